/*
 * Runnable that holds a log site map and a key and, when run, calls remove with that key on the
 * map's field a.
 */
package app.logging;

import com.google.common.flogger.LogSiteKey;
import com.google.common.flogger.LogSiteMap;

/** Removes a key from a log site map. */
public final class LogSiteRemover implements Runnable {
  public final LogSiteMap map;
  public final LogSiteKey key;

  public LogSiteRemover(LogSiteMap map, LogSiteKey key) {
    this.map = map;
    this.key = key;
  }

  @Override
  public final void run() {
    map.a.remove(key);
  }
}
