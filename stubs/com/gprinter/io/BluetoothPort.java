// Stand-in for the GP printer SDK's Bluetooth port: it opens the stand-in printer
// (standin.BluetoothPrinter) at the device's MAC address and tells the device's listener.
package com.gprinter.io;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.Command;

import java.io.IOException;

import standin.BluetoothPrinter;

public class BluetoothPort extends PortManager {
  private final PrinterDevices devices;
  private Command command;
  private BluetoothPrinter printer;

  public BluetoothPort(PrinterDevices devices) {
    this.devices = devices;
    this.command = devices.getCommand();
  }

  @Override
  public boolean openPort() {
    devices.getCallbackListener().onConnecting();
    printer = BluetoothPrinter.find(devices.getMacAddress());
    if (printer == null) {
      devices.getCallbackListener().onFailure();
      return false;
    }
    devices.getCallbackListener().onSuccess(devices);
    return true;
  }

  @Override
  public boolean closePort() {
    if (printer == null) {
      return false;
    }
    printer = null;
    devices.getCallbackListener().onDisconnect();
    return true;
  }

  @Override
  public boolean getConnectStatus() {
    return printer != null && printer.isReachable();
  }

  @Override
  public boolean writeDataImmediately(byte[] data) throws IOException {
    if (!getConnectStatus()) {
      return false;
    }
    printer.receive(data);
    return true;
  }

  /** 0 while connected, -1 otherwise. */
  @Override
  public int getPrinterStatus(Command command) {
    return getConnectStatus() ? 0 : -1;
  }

  /** The stand-in printer has no battery: full (100) while connected, -1 otherwise. */
  @Override
  public int getPower() {
    return getConnectStatus() ? 100 : -1;
  }

  @Override
  public Command getCommand() {
    return command;
  }

  @Override
  public void setCommand(Command command) {
    this.command = command;
  }
}
