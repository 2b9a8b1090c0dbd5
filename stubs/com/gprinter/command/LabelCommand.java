// Stand-in for the GP printer SDK's label command list: user commands are added as GB18030 bytes.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class LabelCommand {
  private final Vector<Byte> command = new Vector<>();

  public void clrCommand() {
    command.clear();
  }

  public void addUserCommand(String text) {
    for (byte b : text.getBytes(Charset.forName("GB18030"))) {
      command.add(b);
    }
  }

  public Vector<Byte> getCommand() {
    return command;
  }
}
