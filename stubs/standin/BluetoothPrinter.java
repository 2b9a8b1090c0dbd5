// Stand-in for a Bluetooth label printer, a device that is not rebuilt here: the printer with MAC
// address M is on and in range while a file named M exists in the folder that the system property
// printer.dir names (by default "printers" under java.io.tmpdir). What is sent to it is appended
// to that file. Both printer SDK stand-ins in stubs/ talk to it.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public final class BluetoothPrinter {
  private final File file;

  private BluetoothPrinter(File file) {
    this.file = file;
  }

  /** The printer with this MAC address, or null when none is on and in range. */
  public static BluetoothPrinter find(String mac) {
    String folder = System.getProperty("printer.dir", new File(System.getProperty("java.io.tmpdir"), "printers").getPath());
    File file = new File(folder, mac);
    return file.isFile() ? new BluetoothPrinter(file) : null;
  }

  public boolean isReachable() {
    return file.isFile();
  }

  /** Fails when the printer has gone off or out of range. */
  public void receive(byte[] data) throws IOException {
    Files.write(file.toPath(), data, StandardOpenOption.APPEND);
  }
}
