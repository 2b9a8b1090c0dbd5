/*
 * Makes one printer file per SDK under a fresh temporary folder, calls every Zebra_ method and
 * then every GP_ method through a FlutterApp, and logs each reply. It finishes by dumping both
 * files decoded as GB18030. It asserts nothing, so a wrong reply shows only in the output.
 */
package net.tordevel.printer_plugin;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs every channel method once as a Flutter app would, against one stand-in printer for each
 * SDK, and prints each reply and what the printers received:
 * mvn -q test -Dtest=PrinterPluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterPluginExample {
  private FlutterApp app;

  @Test
  public void run() throws Exception {
    File printers = Files.createTempDirectory("printers").toFile();
    // The printer lookup reads this property each time, so it must be set before the first open.
    // It stays set for any later test in the same JVM that does not set its own.
    System.setProperty("printer.dir", printers.getPath());
    File zebra = new File(printers, "00:0C:BF:12:34:56");
    File gp = new File(printers, "DC:0D:30:AB:CD:EF");
    zebra.createNewFile();
    gp.createNewFile();
    app = new FlutterApp(RuntimeEnvironment.getApplication());

    // The Zebra calls run in a fixed order. Open comes first because every label call checks the
    // printer state. Init then clears any earlier label, CreateLabel starts the label, the element
    // calls fill it, and Print sends it.
    send("Zebra_Open", "mac", zebra.getName());
    send("Zebra_GetState");
    send("Zebra_SetLog", "logLevel", 4);
    send("Zebra_CPCL_Init");
    send("Zebra_CPCL_CreateLabel", "offset", 0, "height", 400, "quantity", 1);
    send("Zebra_CPCL_PrintText", "font", "4", "size", 0, "xPos", 30, "yPos", 40, "rotation", 0, "data", "收货人 Li Lei");
    // Barcode and QR data travel over the channel as byte arrays, while text data is a String.
    send("Zebra_CPCL_PrintBarcode", "type", 8, "height", 50, "xPos", 30, "yPos", 100, "data", "SF1234567890".getBytes());
    send("Zebra_CPCL_PrintQRCode", "width", 6, "xPos", 30, "yPos", 200, "data", "https://example.com/t/SF1234567890".getBytes());
    send("Zebra_CPCL_Print");
    // Raw CPCL with a count. ZebraBlePrinterPluginTest expects count back-to-back copies of data.
    send("Zebra_WriteData", "data", "! 0 200 200 100 1\r\nTEXT 4 0 30 30 再打印\r\nPRINT\r\n", "count", 2);
    send("Zebra_Test_Template1", "data", "SF1234567890");
    send("Zebra_Test_Template2", "data", "https://example.com");
    send("Zebra_Test_PrintText", "data", "测试文本");
    // Closes the Zebra side before the GP calls, which use their own connection and the other
    // file.
    send("Zebra_Close");

    send("GP_onConnect", "mac", gp.getName());
    send("GP_getConnectState");
    send("GP_onPrintTemplate", "template", "SIZE 40 mm,30 mm\r\nCLS\r\nTEXT 20,20,\"TSS24.BF2\",0,1,1,\"标签\"\r\nPRINT 1\r\n");
    send("GP_disconnect");

    System.out.println("--- Zebra printer " + zebra.getName() + " received:");
    System.out.println(new String(Files.readAllBytes(zebra.toPath()), Charset.forName("GB18030")));
    System.out.println("--- GP printer " + gp.getName() + " received:");
    System.out.println(new String(Files.readAllBytes(gp.toPath()), Charset.forName("GB18030")));
    // The GP link was already closed by GP_disconnect, so detach is the last step.
    app.detach();
  }

  private void send(String method, Object... keysAndValues) throws InterruptedException {
    System.out.println(method + " -> " + app.call(method, keysAndValues));
  }
}
