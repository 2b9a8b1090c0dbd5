/*
 * Callback pair through which GPBlePrinterManager.connect reports its outcome.
 */
package net.tordevel.printer_plugin.gp_printer;

public interface OnBleConnectCompleted {
  void onSuccess();

  void onFailed();
}
