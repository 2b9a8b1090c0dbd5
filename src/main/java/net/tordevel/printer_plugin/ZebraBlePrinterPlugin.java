/*
 * Turns "Zebra_" method-channel calls into calls on the ZebraPrinter SDK. Each case reads its
 * arguments with the BlePrinterUtils helpers, invokes the SDK and passes the integer status to
 * displayZebraCodeResult, where 0 means success and any other value becomes a Flutter error
 * carrying that number. A CPCL label is built from separate calls (init, create label, drawing
 * commands, then print), which the Flutter side sends one by one. The test templates run the whole
 * sequence in a single call through initPrinterLabel. WriteData and the test cases query the
 * printer state first and draw only when it is 0.
 */
package net.tordevel.printer_plugin;

import static net.tordevel.printer_plugin.BlePrinterUtils.getArgumentInteger;
import static net.tordevel.printer_plugin.BlePrinterUtils.getArgumentIntegerWithRange;
import static net.tordevel.printer_plugin.BlePrinterUtils.getArgumentString;

import androidx.annotation.NonNull;

import com.zebra.printer.sdk.ZebraPrinter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.UnsupportedEncodingException;

class ZebraBlePrinterPlugin {
    public static void onFlutterChannelMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        switch (call.method) {
            case "Zebra_Open":
                String mac = getArgumentString("mac", call);
                if (mac != null && !mac.isEmpty()) {
                    // Any existing connection is closed first so the new mac replaces it; the
                    // Close status is ignored and only Open's code is reported.
                    ZebraPrinter.Close();
                    int code = ZebraPrinter.Open(0, mac);
                    displayZebraCodeResult(call.method, code, result);
                } else {
                    // A missing or empty mac is answered through success with a text message
                    // instead of "0", so the caller has to compare the returned string to tell
                    // this case apart.
                    result.success("Mac address is null");
                }
                break;
            case "Zebra_Close":
                displayZebraCodeResult(call.method, ZebraPrinter.Close(), result);
                break;
            case "Zebra_GetState":
                try {
                    // The catch turns an SDK exception into a Flutter error instead of letting it
                    // escape the handler.
                    displayZebraCodeResult(call.method, ZebraPrinter.GetPrinterState(), result);
                } catch (Exception ex) {
                    result.error("code unknown", "未能获取打印机状态", ex);
                }
                break;
            case "Zebra_SetLog":
                // An absent logLevel defaults to 3; setLog returns no status, so 0 is reported
                // regardless.
                int logLevel = getArgumentInteger("logLevel", call, 3);
                setLog(logLevel);
                displayZebraCodeResult(call.method, 0, result);
                break;
            case "Zebra_CPCL_Init":
                displayZebraCodeResult(call.method, ZebraPrinter.CPCL_PrinterInit(), result);
                break;
            // 纸张设置
            case "Zebra_CPCL_CreateLabel":
                // A missing offset becomes 0 and a missing height 1, and quantity is capped at 1024.
                int offset = getArgumentIntegerWithRange("offset", call, 0, 65535);
                int height = getArgumentIntegerWithRange("height", call, 1, 65535);
                int quantity = getArgumentIntegerWithRange("quantity", call, 1, 1024);
                displayZebraCodeResult(call.method, ZebraPrinter.CPCL_CreateLabel(offset, height, quantity), result);
                break;
            case "Zebra_CPCL_PrintText":
                String font1 = getArgumentString("font", call);
                String data1 = getArgumentString("data", call);
                // size is not clamped and an absent size becomes 0; font and data may be null and
                // are passed to the SDK as they are.
                int size1 = getArgumentInteger("size", call);
                int xPos1 = getArgumentIntegerWithRange("xPos", call, 0, 65535);
                int yPos1 = getArgumentIntegerWithRange("yPos", call, 0, 65535);
                // rotation is clamped to 0..3, so 5 becomes 3 and -1 becomes 0.
                int rotation1 = getArgumentIntegerWithRange("rotation", call, 0, 3);
                int code1 = ZebraPrinter.CPCL_PrintText(font1, size1, xPos1, yPos1, rotation1, data1);
                displayZebraCodeResult(call.method, code1, result);
                break;
            case "Zebra_CPCL_PrintBarcode":
                // The defaults 6, 2 and 1 apply only when the keys are absent; height is clamped
                // to 1..255, so an absent height gives 1.
                int type1 = getArgumentInteger("type", call, 6);
                int width1 = getArgumentInteger("width", call, 2);
                int ratio1 = getArgumentInteger("ratio", call, 1);
                int height1 = getArgumentIntegerWithRange("height", call, 1, 255);
                int xPos2 = getArgumentIntegerWithRange("xPos", call, 0, 65535);
                int yPos2 = getArgumentIntegerWithRange("yPos", call, 0, 65535);
                int rotation2 = getArgumentIntegerWithRange("rotation", call, 0, 3);
                // data is read directly as a byte array with no default, so it is null when
                // absent.
                byte[] data2 = call.<byte[]>argument("data");
                int code2 = ZebraPrinter.CPCL_PrintBarcode(type1, width1, ratio1, height1, xPos2, yPos2, rotation2, data2);
                displayZebraCodeResult(call.method, code2, result);
                break;
            case "Zebra_CPCL_PrintQRCode":
                int type2 = getArgumentInteger("type", call, 1);
                int width2 = getArgumentInteger("width", call, 32);
                int eccLevel2 = getArgumentInteger("eccLevel", call, 0);
                int xPos3 = getArgumentIntegerWithRange("xPos", call, 0, 65535);
                int yPos3 = getArgumentIntegerWithRange("yPos", call, 0, 65535);
                int rotation3 = getArgumentIntegerWithRange("rotation", call, 0, 3);
                byte[] data3 = call.<byte[]>argument("data");
                // The SDK takes the position first here, unlike CPCL_PrintBarcode, where type and
                // width lead.
                int code3 = ZebraPrinter.CPCL_PrintQRCode(xPos3, yPos3, type2, width2, eccLevel2, rotation3, data3);
                displayZebraCodeResult(call.method, code3, result);
                break;
            case "Zebra_CPCL_Print":
                // 打印
                displayZebraCodeResult(call.method, ZebraPrinter.CPCL_Print(), result);
                break;

            case "Zebra_WriteData":
                String data5 = getArgumentString("data", call);
                int count = getArgumentInteger("count", call, 1);
                // The state is queried before anything is sent; a non-zero state is reported as
                // the error code and nothing is written.
                int printerState = ZebraPrinter.GetPrinterState();
                if (printerState == 0) {
                    if (data5 != null && !data5.isEmpty()) {
                        try {
                            // The string is converted to GB18030 bytes once, and the same array is
                            // written count times.
                            byte[] realData = data5.getBytes("GB18030");
                            // Counting from 1 lets the failure message report i - 1 copies already
                            // written; e.g. count 3 failing on the second write reports 1 printed.
                            // A count of 0 or less skips the loop and still replies success.
                            for (int i = 1; i <= count; ++i) {
                                int code5 = ZebraPrinter.WriteData(realData);
                                if (code5 != 0) {
                                    result.error("-20000", "打印出错" + "，总 " + count + " ，已打印 " + (i - 1) + " 份", null);
                                    return;
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            // On an encoding failure only the stack trace is printed, and control
                            // falls through to the success reply below.
                            e.printStackTrace();
                        }
                    } else {
                        result.error("-20001", "没有打印指令s", null);
                        // break leaves the switch, skipping the success reply below.
                        break;
                    }

                    result.success("0");
                } else {
                    displayZebraCodeResult(call.method, printerState, result);
                }
                break;
            case "Zebra_Test_Template1":
                String message1 = getArgumentString("data", call);
                printerState = ZebraPrinter.GetPrinterState();
                if (printerState == 0) {
                    // A fresh label of page width 576 is opened before drawing; the statuses of
                    // the setup and drawing calls are ignored, and only CPCL_Print's code is
                    // reported.
                    initPrinterLabel(576);
                    ZebraPrinter.CPCL_SetBarcodeText(false, 0, 1, 4);
                    // The barcode bytes come from getBytes() with the platform default charset,
                    // unlike WriteData, which uses GB18030.
                    ZebraPrinter.CPCL_PrintBarcode(8, 3, 2, 60, 160, 64, 0, message1.getBytes());
                    ZebraPrinter.CPCL_PrintText("7", 0, 192, 130, 0, message1);
                    int code5 = ZebraPrinter.CPCL_Print();
                    displayZebraCodeResult(call.method, code5, result);
                } else {
                    displayZebraCodeResult(call.method, printerState, result);
                }
                break;
            case "Zebra_Test_Template2":
                String message2 = getArgumentString("data", call);
                printerState = ZebraPrinter.GetPrinterState();
                if (printerState == 0) {
                    initPrinterLabel(576);
                    ZebraPrinter.CPCL_PrintQRCode(50, 50, 2, 5, 1, 0, message2.getBytes());
                    ZebraPrinter.CPCL_PrintText("7", 0, 100, 250, 0, message2);
                    int code5 = ZebraPrinter.CPCL_Print();
                    displayZebraCodeResult(call.method, code5, result);
                } else {
                    displayZebraCodeResult(call.method, printerState, result);
                }
                break;
            case "Zebra_Test_PrintText":
                String message3 = getArgumentString("data", call);
                int state3 = ZebraPrinter.GetPrinterState();
                if (state3 == 0) {
                    initPrinterLabel(576);
                    ZebraPrinter.CPCL_PrintText("7", 0, 192, 130, 0, message3);
                    int code5 = ZebraPrinter.CPCL_Print();
                    displayZebraCodeResult(call.method, code5, result);
                } else {
                    displayZebraCodeResult(call.method, state3, result);
                }
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * For example, code -3 from Zebra_Open becomes an error with code "-3" and a message naming
     * the method, while 0 becomes success "0".
     */
    public static void displayZebraCodeResult(String method, int code, Result result) {
        if (code == 0) {
            result.success("0");
        } else {
            result.error(Integer.toString(code), "调用" + method + "失败", null);
        }
    }

    public static void setLog(int level) {
        ZebraPrinter.SetLog(level);
    }

    /**
     * Fixed setup shared by the test cases: printer init, a label at offset 0 with height 1650 and
     * one copy, density, the given page width, text spacing and bold. Every status is discarded.
     */
    public static void initPrinterLabel(int width) {
        ZebraPrinter.CPCL_PrinterInit();
        ZebraPrinter.CPCL_CreateLabel(0, 1650, 1);
        ZebraPrinter.CPCL_SetDensity(200);
        ZebraPrinter.CPCL_SetPageWidth(width);
        ZebraPrinter.CPCL_SetTextSpace(2);
        ZebraPrinter.CPCL_SetTextBold(1);
    }
}
