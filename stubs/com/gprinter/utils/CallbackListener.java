// Stand-in for the GP printer SDK's connection callbacks, which a port calls as it opens and closes.
package com.gprinter.utils;

import com.gprinter.bean.PrinterDevices;

public interface CallbackListener {
  void onConnecting();

  void onCheckCommand();

  void onSuccess(PrinterDevices printerDevices);

  void onReceive(byte[] bytes);

  void onFailure();

  void onDisconnect();
}
