/*
 * Bridges Flutter method-channel calls to a GPrinter label printer over Bluetooth.
 * onFlutterChannelMethodCall dispatches by method name. Connecting builds a PrinterDevices for the
 * requested MAC, set to TSC commands and with this object as listener, and hands it to
 * GPBlePrinterManager, whose shared port the disconnect, state and print handlers then use.
 * Connect and print run on the thread pool and post their single reply through mainHandler, while
 * disconnect and state queries answer on the calling thread; "0" means success and error code "1"
 * means failure.
 */
package net.tordevel.printer_plugin.gp_printer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.command.LabelCommand;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

import io.flutter.Log;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;

import net.tordevel.printer_plugin.BlePrinterPluginApplication;
import net.tordevel.printer_plugin.BlePrinterUtils;

public class GPBlePrinterPlugin implements CallbackListener {

  private static volatile GPBlePrinterPlugin instance;
  /**
   * Last device built by onInit, reused by later connects to the same MAC.
   */
  private PrinterDevices bluetooth = null;
  // Flutter takes replies only on the main thread, so replies from the pool thread go through here.
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private GPBlePrinterPlugin() {
    
  }

  public static GPBlePrinterPlugin getInstance() {
    if (instance == null) {
      synchronized (GPBlePrinterPlugin.class) {
        instance = new GPBlePrinterPlugin();
      }
    }
    return instance;
  }

  public void onFlutterChannelMethodCall(MethodCall call, MethodChannel.Result result) {
    onLog(call.method);
    switch (call.method) {
      case "GP_onConnect": {
        onConnectBluetoothDevice(call, result);
        break;
      }
      case "GP_disconnect": {
        onDisconnected(result);
        break;
      }
      case "GP_getConnectState": {
        getBleConnectState(result);
        break;
      }
      case "GP_onPrintTemplate": {
        onPrintTemplate(BlePrinterUtils.getArgumentString("template", call), result);
        break;
      }
      default: {
        result.notImplemented();
        break;
      }
    }
  }

  /**
   * Replaces bluetooth with a device for the given MAC; the context comes from
   * BlePrinterPluginApplication, which must already hold an instance before any connect.
   */
  public void onInit(String mac) {
    bluetooth = new PrinterDevices.Build().setContext(BlePrinterPluginApplication.getInstance().getContext())
        .setConnMethod(ConnMethod.BLUETOOTH)
        .setMacAddress(mac)
        .setCommand(Command.TSC)
        .setCallbackListener(this)
        .build();
  }


  public void onConnectBluetoothDevice(MethodCall call, final MethodChannel.Result result) {
    // A missing mac argument yields null, and TextUtils.equals treats two nulls as equal, so
    // repeated null MACs keep the existing device.
    String mac = call.argument("mac");
    onLog(mac);
    // The device is built again only when the mac differs from the last one.
    if (bluetooth == null || !TextUtils.equals(mac, bluetooth.getMacAddress())) {
      onInit(mac);
    }
    // The result is answered later, posted from the pool thread to the main thread.
    GPBlePrinterManager.connect(bluetooth, new OnBleConnectCompleted() {
      @Override
      public void onSuccess() {
        mainHandler.post(() -> result.success("0"));
      }

      @Override
      public void onFailed() {
        mainHandler.post(() -> result.error("1", "错误", null));
      }
    });
  }

  public void onDisconnected(final MethodChannel.Result result) {
    GPBlePrinterManager.close();
    if (GPBlePrinterManager.getPortManager() != null) {
      result.error("1", "错误", null);
    } else {
      result.success("0");
    }
  }


  /**
   * Replies with an error when no port exists or when the port reports itself disconnected, and
   * with success only when a port exists and getConnectStatus is true.
   */
  public void getBleConnectState(MethodChannel.Result result) {
    if (GPBlePrinterManager.getPortManager() == null) {
      result.error("1", "错误", null);
    } else {
      if (GPBlePrinterManager.getConnectState()) {
        result.success("0");
      } else {
        result.error("1", "查询错误", null);
      }
    }
  }

  public void onPrintTemplate(String template, MethodChannel.Result result) {

    ThreadPoolManager.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        boolean isSend = false;
        try {
          onLog(template);
          // Returning here still runs the finally block with isSend false, so an unconnected
          // printer gets the print-failed error reply.
          if (GPBlePrinterManager.getPortManager() == null) {
            Log.d("GP_PRINT", "打印机未连接");
            return;
          }
          LabelCommand command = new LabelCommand();
          command.clrCommand();//清楚 command 命令集合

          // The template is sent verbatim as a user command; an empty or null template sends only
          // what a cleared LabelCommand yields.
          if (!TextUtils.isEmpty(template)) {
            command.addUserCommand(template);
          }
          // When the port reports itself disconnected, sending is skipped, isSend stays false and
          // the error reply follows.
          if (GPBlePrinterManager.getPortManager().getConnectStatus()) {
            isSend = GPBlePrinterManager.sendDataToPrinter(command.getCommand());
          }
        } catch (IOException e) {
          onLog("打印失败" + e.getMessage());
        } catch (Exception e) {
          onLog("打印失败" + e.getMessage());
        } finally {
          if (GPBlePrinterManager.getPortManager() == null) {
            GPBlePrinterManager.close();
          }
          // Exactly one reply per call, whether the print succeeded, failed or threw, posted to the
          // main thread.
          if (isSend) {
            mainHandler.post(() -> result.success("0"));
          } else {
            mainHandler.post(() -> result.error("1", "打印失败", null));
          }
        }
      }
    });
  }


  private void onLog(String msg) {
    Log.d("GP_PRINTER", msg);
  }

  /**
   * The SDK's CallbackListener events are only logged; connect results reach Flutter through
   * OnBleConnectCompleted instead.
   */
  @Override
  public void onConnecting() {
    onLog("onConnecting");
  }

  @Override
  public void onCheckCommand() {
    onLog("onCheckCommand");
  }

  @Override
  public void onSuccess(PrinterDevices printerDevices) {
    onLog("onSuccess");
  }

  @Override
  public void onReceive(byte[] bytes) {
    onLog("onReceive");
  }

  @Override
  public void onFailure() {
    onLog("onFailure");
  }

  @Override
  public void onDisconnect() {
    onLog("onDisconnect");
  }
}
