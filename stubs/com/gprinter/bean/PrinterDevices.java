// Stand-in for the GP printer SDK's device description, made with its builder PrinterDevices.Build.
package com.gprinter.bean;

import android.content.Context;

import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.ConnMethod;

public class PrinterDevices {
  private String macAddress;
  private Command command;
  private CallbackListener callbackListener;

  public String getMacAddress() {
    return macAddress;
  }

  public Command getCommand() {
    return command;
  }

  public CallbackListener getCallbackListener() {
    return callbackListener;
  }

  public static class Build {
    private final PrinterDevices devices = new PrinterDevices();

    /** The stand-in reaches its printer without a context, and Bluetooth is its only way. */
    public Build setContext(Context context) {
      return this;
    }

    public Build setConnMethod(ConnMethod connMethod) {
      return this;
    }

    public Build setMacAddress(String macAddress) {
      devices.macAddress = macAddress;
      return this;
    }

    public Build setCommand(Command command) {
      devices.command = command;
      return this;
    }

    public Build setCallbackListener(CallbackListener callbackListener) {
      devices.callbackListener = callbackListener;
      return this;
    }

    public PrinterDevices build() {
      return devices;
    }
  }
}
