// Stand-in for the GP printer SDK's port: a connection to one printer.
package com.gprinter.io;

import com.gprinter.utils.Command;

import java.io.IOException;
import java.util.Vector;

public abstract class PortManager {
  public abstract boolean openPort();

  public abstract boolean closePort();

  public abstract boolean getConnectStatus();

  /** Sends the bytes to the printer and answers whether they went. */
  public abstract boolean writeDataImmediately(byte[] data) throws IOException;

  public boolean writeDataImmediately(Vector<Byte> data) throws IOException {
    byte[] bytes = new byte[data.size()];
    for (int i = 0; i < bytes.length; i++) {
      bytes[i] = data.get(i);
    }
    return writeDataImmediately(bytes);
  }

  public abstract int getPrinterStatus(Command command) throws IOException;

  public abstract int getPower() throws IOException;

  public abstract Command getCommand();

  public abstract void setCommand(Command command);
}
