/*
 * Flutter plugin entry that stores the application context in a shared singleton and opens the
 * "printer_plugin" method channel. It routes each incoming call by method-name prefix: "Zebra_"
 * calls go to the static Zebra handler, "GP_" calls go to the GP singleton, and anything else is
 * answered as not implemented.
 */
package net.tordevel.printer_plugin;

import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import net.tordevel.printer_plugin.gp_printer.GPBlePrinterPlugin;

public class PrinterPlugin implements FlutterPlugin, MethodCallHandler {
  private MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // The context is stored before the handler is registered, so it is already set when the first
    // method call can be dispatched.
    BlePrinterPluginApplication.getInstance().setContext(flutterPluginBinding.getApplicationContext());
    // 设置flutter通道
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "printer_plugin");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    Log.d("PrinterPluginMethod", call.method);
    // The prefix check is case-sensitive, and the full method name, prefix included, is passed on;
    // the Zebra handler matches it again in its own switch.
    if (call.method.startsWith("Zebra_")) {
      // 调用斑马打印机api
      ZebraBlePrinterPlugin.onFlutterChannelMethodCall(call, result);
    } else if (call.method.startsWith("GP_")) {
      // 调用GP打印机api
      GPBlePrinterPlugin.getInstance().onFlutterChannelMethodCall(call, result);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Clearing the handler stops further calls reaching this instance, while the channel object
    // stays in the field.
    channel.setMethodCallHandler(null);
  }
}
