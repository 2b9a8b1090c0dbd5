/*
 * Keeps one process-wide application context: the single instance is created with the class, and
 * its context is null until setContext is called, which PrinterPluginTest expects attaching the
 * plugin to do.
 */
package net.tordevel.printer_plugin;

import android.content.Context;

/**
 * Shared holder of the application context, set when the plugin is attached to the engine.
 */
public class BlePrinterPluginApplication {
  private static final BlePrinterPluginApplication instance = new BlePrinterPluginApplication();
  private Context context;

  private BlePrinterPluginApplication() {
  }

  public static BlePrinterPluginApplication getInstance() {
    return instance;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
