/*
 * Checks how the plugin routes calls on its single channel. Methods starting with Zebra_ and GP_
 * reach their own handlers, which answer their own errors while nothing is connected. Unknown
 * names get notImplemented, attaching sets BlePrinterPluginApplication's context, and detaching
 * removes the handler.
 */
package net.tordevel.printer_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrinterPluginTest {
  private final FlutterApp app = new FlutterApp(RuntimeEnvironment.getApplication());

  @Test
  public void attachedPluginRoutesCallsByPrefix() throws Exception {
    // Nothing is open, so each handler answers its own "not connected" error.
    assertEquals("error -1 调用Zebra_GetState失败", app.call("Zebra_GetState"));
    assertEquals("error 1 错误", app.call("GP_getConnectState"));
    assertEquals(RuntimeEnvironment.getApplication(), BlePrinterPluginApplication.getInstance().getContext());
    app.detach();
  }

  @Test
  public void unknownMethodsAreNotImplemented() throws Exception {
    assertEquals("not implemented", app.call("getPlatformVersion"));
    assertEquals("not implemented", app.call("Zebra_Unknown"));
    assertEquals("not implemented", app.call("GP_Unknown"));
    app.detach();
  }

  @Test
  public void detachedPluginLeavesTheChannelWithoutHandler() {
    app.detach();
    // A null Result works here only because send returns false before it touches the Result.
    assertFalse(app.messenger.send("printer_plugin", new MethodCall("Zebra_GetState", null), null));
  }
}
