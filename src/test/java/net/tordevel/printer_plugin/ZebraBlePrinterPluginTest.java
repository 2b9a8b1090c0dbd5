/*
 * Checks the Zebra_ channel methods against a printer file created for MAC in each test's
 * temporary folder, reading back what was sent as GB18030 text. The expected strings spell out the
 * exact CPCL the plugin must produce: a label header, one CRLF-terminated line per element, and
 * PRINT. A change in any default or clamp therefore shows up as a text difference. Error replies
 * carry negative codes, such as -1 once nothing is open and -2 for an unknown printer.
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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZebraBlePrinterPluginTest {
  private static final String MAC = "00:0C:BF:00:00:01";
  /**
   * The header the three Test_ methods write before their own elements. It is a 1650-dot label at
   * offset 0 with quantity 1, followed by density 200, page width 576, text spacing 2 and bold on,
   * as the SDK's CreateLabel, SetDensity, SetPageWidth, SetTextSpace and SetTextBold format them.
   */
  private static final String LABEL_START = "! 0 200 200 1650 1\r\nTONE 200\r\nPAGE-WIDTH 576\r\nSETSP 2\r\nSETBOLD 1\r\n";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private File printer;
  private FlutterApp app;

  @Before
  public void setUp() throws Exception {
    System.setProperty("printer.dir", folder.getRoot().getPath());
    printer = folder.newFile(MAC);
    app = new FlutterApp(RuntimeEnvironment.getApplication());
  }

  @After
  public void tearDown() throws Exception {
    // Closes before detaching because the SDK keeps its open printer in a static field, which
    // would otherwise stay open into the next test.
    app.call("Zebra_Close");
    app.detach();
  }

  private String received() throws Exception {
    // Returns everything sent since the file was created. Sends are appended, so repeated writes
    // accumulate.
    return new String(Files.readAllBytes(printer.toPath()), Charset.forName("GB18030"));
  }

  @Test
  public void openGetStateAndClose() throws Exception {
    assertEquals("success 0", app.call("Zebra_Open", "mac", MAC));
    assertEquals("success 0", app.call("Zebra_GetState"));
    assertEquals("success 0", app.call("Zebra_Close"));
    // After Close the reply carries -1, the not-open code.
    assertEquals("error -1 调用Zebra_GetState失败", app.call("Zebra_GetState"));
  }

  @Test
  public void openWithoutMacOrPrinterFails() throws Exception {
    // An empty or missing mac is answered as a success whose value is a message, not as an error.
    // Only a MAC with no printer file gives an error, with code -2.
    assertEquals("success Mac address is null", app.call("Zebra_Open", "mac", ""));
    assertEquals("success Mac address is null", app.call("Zebra_Open"));
    assertEquals("error -2 调用Zebra_Open失败", app.call("Zebra_Open", "mac", "00:0C:BF:00:00:02"));
  }

  @Test
  public void setLogSetsTheLevelOfWhatIsSent() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    // android.util.Log.WARN is 5. The next write is logged under the tag ZebraPrinter at that
    // priority, which ShadowLog records.
    assertEquals("success 0", app.call("Zebra_SetLog", "logLevel", android.util.Log.WARN));
    app.call("Zebra_WriteData", "data", "PRINT\r\n");
    assertEquals(android.util.Log.WARN, ShadowLog.getLogsForTag("ZebraPrinter").get(0).type);
  }

  @Test
  public void labelIsPrintedWithClampedAndDefaultedValues() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    assertEquals("success 0", app.call("Zebra_CPCL_Init"));
    // offset missing -> 0, height above range -> 65535, quantity below range -> 1.
    assertEquals("success 0", app.call("Zebra_CPCL_CreateLabel", "height", 70000, "quantity", 0));
    // xPos -5 comes out as 0, and rotation 1 selects TEXT90.
    assertEquals("success 0", app.call("Zebra_CPCL_PrintText", "font", "4", "size", 1, "xPos", -5, "yPos", 20, "rotation", 1, "data", "收货人"));
    // Only rotation and data are given. Odd rotation 9 gives VBARCODE, and the rest come out as
    // type 39, width 2, ratio 1, height 1 and position 0,0.
    assertEquals("success 0", app.call("Zebra_CPCL_PrintBarcode", "rotation", 9, "data", "A1".getBytes()));
    // The missing model, module size and ECC level come out as M 1, U 32 and level L.
    assertEquals("success 0", app.call("Zebra_CPCL_PrintQRCode", "xPos", 10, "yPos", 300, "data", "Q".getBytes()));
    assertEquals("success 0", app.call("Zebra_CPCL_Print"));
    // The header carries the clamped height 65535, and each element is one CRLF line. The QR data
    // follows its ECC prefix on a line of its own, and ENDQR closes it.
    assertEquals("! 0 200 200 65535 1\r\nTEXT90 4 1 0 20 收货人\r\nVBARCODE 39 2 1 1 0 0 A1\r\n"
        + "BARCODE QR 10 300 M 1 U 32\r\nLA,Q\r\nENDQR\r\nPRINT\r\n", received());
  }

  @Test
  public void writeDataSendsCountCopies() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    // count 2 sends the same bytes twice, back to back with nothing between them.
    assertEquals("success 0", app.call("Zebra_WriteData", "data", "打印", "count", 2));
    assertEquals("打印打印", received());
  }

  @Test
  public void writeDataFailsWithoutDataOrPrinter() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    // The plugin rejects empty data with its own code, -20001, before anything reaches the
    // printer.
    assertEquals("error -20001 没有打印指令s", app.call("Zebra_WriteData", "data", ""));
    app.call("Zebra_Close");
    // After Close the write fails with the not-open code, and the file stays empty because neither
    // write reached it.
    assertEquals("error -1 调用Zebra_WriteData失败", app.call("Zebra_WriteData", "data", "PRINT"));
    assertEquals("", received());
  }

  @Test
  public void template1PrintsBarcodeAndText() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    assertEquals("success 0", app.call("Zebra_Test_Template1", "data", "SF001"));
    // Template1 turns barcode text off, then places a 128 barcode and the same data as text at
    // fixed positions.
    assertEquals(LABEL_START + "BARCODE-TEXT OFF\r\nBARCODE 128 3 2 60 160 64 SF001\r\nTEXT 7 0 192 130 SF001\r\nPRINT\r\n", received());
  }

  @Test
  public void template2PrintsQrCodeAndText() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    assertEquals("success 0", app.call("Zebra_Test_Template2", "data", "SF002"));
    // Template2 uses a QR code with ECC level M, written as the MA prefix, and puts the text at a
    // different position.
    assertEquals(LABEL_START + "BARCODE QR 50 50 M 2 U 5\r\nMA,SF002\r\nENDQR\r\nTEXT 7 0 100 250 SF002\r\nPRINT\r\n", received());
  }

  @Test
  public void printTextPrintsText() throws Exception {
    app.call("Zebra_Open", "mac", MAC);
    assertEquals("success 0", app.call("Zebra_Test_PrintText", "data", "测试"));
    // PrintText writes only a text line, at the same position Template1 uses for its text.
    assertEquals(LABEL_START + "TEXT 7 0 192 130 测试\r\nPRINT\r\n", received());
  }
}
