/*
 * Checks the GP_ channel methods end to end. Each test points the printer.dir property at a fresh
 * temporary folder, where a file named after a MAC makes that printer reachable and collects the
 * bytes sent to it. Replies are compared as the strings FlutterApp.call builds, so "success 0" is
 * a success with value 0 and "error 1 ..." is an error with code 1 and the message shown.
 */
package net.tordevel.printer_plugin;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GPBlePrinterPluginTest {
  private static final String MAC = "DC:0D:30:00:00:01";
  private static final String TEMPLATE = "SIZE 40 mm,30 mm\r\nCLS\r\nTEXT 20,20,\"TSS24.BF2\",0,1,1,\"标签\"\r\nPRINT 1\r\n";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private FlutterApp app;

  @Before
  public void setUp() {
    // The printer lookup reads this property on every search, so it must be set before the plugin
    // connects. A test that creates no file under the folder gets an unreachable printer.
    System.setProperty("printer.dir", folder.getRoot().getPath());
    app = new FlutterApp(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() throws Exception {
    // Disconnects so that no connection is left open when the next test attaches a new plugin. The
    // reply is ignored because many tests never connect.
    app.call("GP_disconnect");
    app.detach();
  }

  @Test
  public void connectAndGetConnectState() throws Exception {
    folder.newFile(MAC);
    // Before any connect, the state query answers error code 1 even though the printer file
    // exists.
    assertEquals("error 1 错误", app.call("GP_getConnectState"));
    assertEquals("success 0", app.call("GP_onConnect", "mac", MAC));
    assertEquals("success 0", app.call("GP_getConnectState"));
  }

  @Test
  public void connectToPrinterThatIsOffLeavesNoLink() throws Exception {
    // No file exists for MAC, so the port cannot open. The connect call still replies success 0,
    // and only the state query shows the failure, with a different message from the
    // never-connected case.
    assertEquals("success 0", app.call("GP_onConnect", "mac", MAC));
    assertEquals("error 1 查询错误", app.call("GP_getConnectState"));
  }

  @Test
  public void printTemplateSendsItToThePrinter() throws Exception {
    File printer = folder.newFile(MAC);
    app.call("GP_onConnect", "mac", MAC);
    assertEquals("success 0", app.call("GP_onPrintTemplate", "template", TEMPLATE));
    // The file is decoded as GB18030, so the non-ASCII text in TEMPLATE compares equal only if it
    // was sent in that charset.
    assertEquals(TEMPLATE, new String(Files.readAllBytes(printer.toPath()), Charset.forName("GB18030")));
  }

  @Test
  public void connectToAnotherPrinterPrintsThere() throws Exception {
    File first = folder.newFile(MAC);
    File second = folder.newFile("DC:0D:30:00:00:02");
    app.call("GP_onConnect", "mac", MAC);
    // Connecting with a second MAC must move the link, so the print that follows lands only in the
    // second file and the first stays empty.
    assertEquals("success 0", app.call("GP_onConnect", "mac", second.getName()));
    assertEquals("success 0", app.call("GP_onPrintTemplate", "template", TEMPLATE));
    assertEquals(0, first.length());
    assertEquals(TEMPLATE, new String(Files.readAllBytes(second.toPath()), Charset.forName("GB18030")));
  }

  @Test
  public void printTemplateWithoutConnectionFails() throws Exception {
    assertEquals("error 1 打印失败", app.call("GP_onPrintTemplate", "template", TEMPLATE));
  }

  @Test
  public void disconnectEndsTheConnection() throws Exception {
    folder.newFile(MAC);
    app.call("GP_onConnect", "mac", MAC);
    // After disconnect, the state query gives the same error as before any connect.
    assertEquals("success 0", app.call("GP_disconnect"));
    assertEquals("error 1 错误", app.call("GP_getConnectState"));
  }
}
