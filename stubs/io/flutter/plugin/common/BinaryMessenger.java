// Stand-in for the Flutter embedding's BinaryMessenger: channels register their handlers on it by
// name, and the host delivers each call from the Flutter app through send. As in the engine, a reply
// is taken only on the main thread; one sent from another thread throws and never reaches the app.
package io.flutter.plugin.common;

import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  /** Delivers the call to the channel's handler; false when no handler is registered. */
  public boolean send(String channel, MethodCall call, final MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      // The engine's messenger answers a message to a channel without a handler with an empty
      // reply, while this one reports it through the return value.
      return false;
    }
    handler.onMethodCall(call, new MethodChannel.Result() {
      @Override
      public void success(Object value) {
        onMainThread();
        result.success(value);
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        onMainThread();
        result.error(errorCode, errorMessage, errorDetails);
      }

      @Override
      public void notImplemented() {
        onMainThread();
        result.notImplemented();
      }
    });
    return true;
  }

  private static void onMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Reply sent off the main thread: " + Thread.currentThread().getName());
    }
  }
}
