/*
 * Drives a PrinterPlugin the way the engine and a Dart caller would. The constructor attaches the
 * plugin to a fresh messenger. call packs the arguments into a Map, sends them on the
 * printer_plugin channel and turns whichever Result method fires into a string. detach hands the
 * binding back, after which the tests expect the channel to have no handler. The messenger accepts
 * replies only on the main looper, so call pumps that looper while it waits, and each FlutterApp
 * must be used from the test's main thread.
 */
package net.tordevel.printer_plugin;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

/**
 * Does the engine's and the Flutter app's part for the tests and the example: attaches a new
 * PrinterPlugin and sends calls on its channel as an app would.
 */
class FlutterApp {
  /**
   * Package-visible so a test can send on the channel directly, bypassing call, for example with a
   * null Result after detach.
   */
  final BinaryMessenger messenger = new BinaryMessenger();
  private final PrinterPlugin plugin = new PrinterPlugin();
  private final FlutterPluginBinding binding;

  FlutterApp(Context applicationContext) {
    binding = new FlutterPluginBinding(applicationContext, messenger);
    plugin.onAttachedToEngine(binding);
  }

  void detach() {
    plugin.onDetachedFromEngine(binding);
  }

  /** Sends method with its arguments given as key, value pairs and waits up to 10 s for the reply. */
  String call(String method, Object... keysAndValues) throws InterruptedException {
    Map<String, Object> arguments = new HashMap<>();
    // Arguments alternate key then value. An odd count throws ArrayIndexOutOfBoundsException at
    // the last key, and a non-String key throws ClassCastException.
    for (int i = 0; i < keysAndValues.length; i += 2) {
      arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    CountDownLatch replied = new CountDownLatch(1);
    // A one-slot array lets the anonymous Result store the reply, and the latch's countDown and
    // await make that write visible to this thread.
    String[] reply = new String[1];
    MethodChannel.Result result = new MethodChannel.Result() {
      @Override
      public void success(Object value) {
        reply[0] = "success " + value;
        replied.countDown();
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply[0] = "error " + errorCode + " " + errorMessage;
        replied.countDown();
      }

      @Override
      public void notImplemented() {
        reply[0] = "not implemented";
        replied.countDown();
      }
    };
    // send returns false when nothing is registered under the name, for example after detach.
    if (!messenger.send("printer_plugin", new MethodCall(method, arguments), result)) {
      return "no handler";
    }
    // This is the main thread, so replies posted to it from other threads run while it idles here.
    long end = System.currentTimeMillis() + 10000;
    // Waits in 10 ms slices and runs queued main-looper work between them. A reply posted there
    // counts the latch down during idleMainLooper, and the loop stops after about 10 s.
    while (!replied.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
      ShadowLooper.idleMainLooper();
    }
    // The latch count is read again rather than trusting the loop's last await, because the reply
    // may arrive during the final idle. "no reply" means that no Result method ran in time.
    return replied.getCount() == 0 ? reply[0] : "no reply";
  }
}
