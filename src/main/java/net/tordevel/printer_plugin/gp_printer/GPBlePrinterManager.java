/*
 * Holds one process-wide Bluetooth printer port in a static field and exposes static calls over
 * it. connect runs on the ThreadPoolManager pool: it closes any existing port, waits two seconds,
 * then opens a BluetoothPort for the given device and reports through OnBleConnectCompleted. The
 * send, status and command methods all act on that shared port, so they only work between a
 * connect that sets it and a close that clears it.
 */
package net.tordevel.printer_plugin.gp_printer;

import android.util.Log;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.io.BluetoothPort;
import com.gprinter.io.PortManager;
import com.gprinter.utils.Command;

import java.io.IOException;
import java.util.Vector;

public class GPBlePrinterManager {

  public static     GPBlePrinterManager instance;
  public static     PortManager         portManager;

  private GPBlePrinterManager() {
  }

  public static GPBlePrinterManager getInstance() {
    if (instance == null) {
      instance = new GPBlePrinterManager();
    }
    return instance;
  }

  public static PortManager getPortManager() {
    return portManager;
  }

  /**
   * Like getPrinterState, getPower and getPrinterCommand, this dereferences portManager without a
   * null check, so it must follow a connect that set the port.
   */
  public static boolean getConnectState() {
    return portManager.getConnectStatus();
  }

  public static void connect(final PrinterDevices devices, final OnBleConnectCompleted onConnectCompleted) {
    ThreadPoolManager.getInstance().addTask(new Runnable() {
      @Override
      public void run() {
        if (portManager != null) {
          close();
          try {
            // An interrupt only cuts the two-second wait short; the connect still goes ahead.
            Thread.sleep(2000);
          } catch (InterruptedException e) {
          }
        }
        if (devices != null) {
          Log.d("OnConnect", "device != null");
          Log.d("OnConnect", "device == " + devices.getMacAddress());
          portManager = new BluetoothPort(devices);
          portManager.openPort();
        }
        // The reply depends only on whether a port object exists, not on what openPort returned:
        // with null devices, the earlier close leaves portManager null and onFailed fires.
        if (portManager == null) {
          onConnectCompleted.onFailed();
        } else {
          onConnectCompleted.onSuccess();
        }
      }
    });
  }

  public static boolean sendDataToPrinter(byte[] datas) throws IOException {
    if (portManager == null) return false;
    return portManager.writeDataImmediately(datas);
  }

  public static int getPrinterState(Command command) throws IOException {
    return portManager.getPrinterStatus(command);
  }

  public static int getPower() throws IOException {
    return portManager.getPower();
  }

  public static Command getPrinterCommand() {
    return portManager.getCommand();
  }

  public static void setPrinterCommand(Command cmd) {
    if (portManager == null) return;
    portManager.setCommand(cmd);
  }

  public static boolean sendDataToPrinter(Vector<Byte> datas) throws IOException {
    if (portManager == null) return false;
    return portManager.writeDataImmediately(datas);
  }

  public static void close() {
    if (portManager != null) {
      portManager.closePort();
      portManager = null;
    }

  }
}
