/*
 * Queues Runnables on one shared daemon thread named gp-printer, which is created with the class.
 * addTask returns at once, and the tasks then run strictly one after another.
 */
package net.tordevel.printer_plugin.gp_printer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs printer tasks off the caller's thread, one at a time in the order added, so a print sent
 * right after a connect runs after the connect has finished. The thread does not keep the JVM
 * alive.
 */
public class ThreadPoolManager {
  private static final ThreadPoolManager instance = new ThreadPoolManager();
  private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "gp-printer");
    thread.setDaemon(true);
    return thread;
  });

  private ThreadPoolManager() {
  }

  public static ThreadPoolManager getInstance() {
    return instance;
  }

  public void addTask(Runnable task) {
    // A task that throws ends its worker thread, but the single-thread executor starts a new one
    // for the next task, so later tasks still run.
    executor.execute(task);
  }
}
