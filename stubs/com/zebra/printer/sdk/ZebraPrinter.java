// Stand-in for the Zebra printer SDK, which no registry here serves: it speaks CPCL to the stand-in
// printer (standin.BluetoothPrinter). Each call answers 0 for success or a negative error code.
package com.zebra.printer.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import standin.BluetoothPrinter;

public final class ZebraPrinter {
    private static final int ERROR_NOT_OPEN = -1;
    private static final int ERROR_NO_PRINTER = -2;
    private static final int ERROR_ARGUMENT = -3;
    private static final int ERROR_WRITE = -4;
    private static final Charset GB18030 = Charset.forName("GB18030");
    private static final String[] TEXT_COMMANDS = {"TEXT", "TEXT90", "TEXT180", "TEXT270"};
    private static final String[] BARCODE_TYPES = {"UPCA", "UPCE", "EAN13", "EAN8", "I2OF5", "CODABAR", "39", "93", "128", "MSI"};
    private static final String[] ECC_LEVELS = {"L", "M", "Q", "H"};
    private static final ByteArrayOutputStream label = new ByteArrayOutputStream();
    private static BluetoothPrinter printer;
    private static int logLevel = Log.DEBUG;

    /** Opens the printer at mac; the port argument is not used by the stand-in. */
    public static int Open(int port, String mac) {
        printer = BluetoothPrinter.find(mac);
        return printer == null ? ERROR_NO_PRINTER : 0;
    }

    public static int Close() {
        if (printer == null) {
            return ERROR_NOT_OPEN;
        }
        printer = null;
        return 0;
    }

    public static int GetPrinterState() {
        if (printer == null) {
            return ERROR_NOT_OPEN;
        }
        return printer.isReachable() ? 0 : ERROR_NO_PRINTER;
    }

    /** Sets the android.util.Log priority at which what is sent is logged. */
    public static void SetLog(int level) {
        logLevel = level;
    }

    public static int CPCL_PrinterInit() {
        label.reset();
        return GetPrinterState();
    }

    public static int CPCL_CreateLabel(int offset, int height, int quantity) {
        return add("! " + offset + " 200 200 " + height + " " + quantity, null);
    }

    public static int CPCL_PrintText(String font, int size, int x, int y, int rotation, String data) {
        if (rotation < 0 || rotation > 3 || data == null) {
            return ERROR_ARGUMENT;
        }
        return add(TEXT_COMMANDS[rotation] + " " + font + " " + size + " " + x + " " + y + " " + data, null);
    }

    public static int CPCL_PrintBarcode(int type, int width, int ratio, int height, int x, int y, int rotation, byte[] data) {
        if (type < 0 || type >= BARCODE_TYPES.length || data == null) {
            return ERROR_ARGUMENT;
        }
        String command = rotation % 2 == 1 ? "VBARCODE " : "BARCODE ";
        return add(command + BARCODE_TYPES[type] + " " + width + " " + ratio + " " + height + " " + x + " " + y + " ", data);
    }

    /** type is the QR model and width the module size. */
    public static int CPCL_PrintQRCode(int x, int y, int type, int width, int eccLevel, int rotation, byte[] data) {
        if (eccLevel < 0 || eccLevel >= ECC_LEVELS.length || data == null) {
            return ERROR_ARGUMENT;
        }
        String command = rotation % 2 == 1 ? "VBARCODE QR " : "BARCODE QR ";
        int code = add(command + x + " " + y + " M " + type + " U " + width + "\r\n" + ECC_LEVELS[eccLevel] + "A,", data);
        return code != 0 ? code : add("ENDQR", null);
    }

    public static int CPCL_SetBarcodeText(boolean show, int font, int size, int offset) {
        return add(show ? "BARCODE-TEXT " + font + " " + size + " " + offset : "BARCODE-TEXT OFF", null);
    }

    public static int CPCL_SetDensity(int density) {
        return add("TONE " + density, null);
    }

    public static int CPCL_SetPageWidth(int width) {
        return add("PAGE-WIDTH " + width, null);
    }

    public static int CPCL_SetTextSpace(int space) {
        return add("SETSP " + space, null);
    }

    public static int CPCL_SetTextBold(int bold) {
        return add("SETBOLD " + bold, null);
    }

    /** Ends the label with PRINT and sends it; the next label starts empty. */
    public static int CPCL_Print() {
        int code = add("PRINT", null);
        if (code != 0) {
            return code;
        }
        byte[] data = label.toByteArray();
        label.reset();
        return WriteData(data);
    }

    public static int WriteData(byte[] data) {
        int state = GetPrinterState();
        if (state != 0) {
            return state;
        }
        if (data == null) {
            return ERROR_ARGUMENT;
        }
        try {
            printer.receive(data);
        } catch (IOException e) {
            return ERROR_WRITE;
        }
        Log.println(logLevel, "ZebraPrinter", new String(data, GB18030));
        return 0;
    }

    /** Adds one CPCL line, the command in GB18030 followed by the raw data, to the label. */
    private static int add(String command, byte[] data) {
        int state = GetPrinterState();
        if (state != 0) {
            return state;
        }
        label.writeBytes(command.getBytes(GB18030));
        if (data != null) {
            label.writeBytes(data);
        }
        label.writeBytes("\r\n".getBytes(GB18030));
        return 0;
    }
}
