/*
 * Counts nested connection locks in one static counter, so the connection reads as locked until
 * each lock has had its unlock.
 */
package xes.javalib.connection;

public class ScannerLock {

  private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

  private static int locked = 0;

  public static boolean isLocked() {
    return locked > 0;
  }

  public static void lockConnection() {
    locked++;
  }

  public static void unlockConnection() {
    // Extra unlocks are ignored, which keeps the count at zero or above.
    if (locked > 0)
      locked--;
  }
}
