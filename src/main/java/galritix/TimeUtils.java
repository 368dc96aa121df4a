package galritix;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats the current time. After a server time is set via {@link #setServerTime(long)},
 * the current time is derived from that server time and the elapsed realtime.
 *
 * <pre class="prettyprint">
 * String currentTime = TimeUtils.getCurrentTime();
 * </pre>
 *
 * <pre class="prettyprint">
 * long serverTime;
 * TimeUtils.setServerTime(serverTime);
 * </pre>
 */
public final class TimeUtils {

  /**
   * Offset between server time and elapsed realtime since boot.
   */
  private static long timeOffset = 0;

  /**
   * Current time mode: 0 uses {@link System#currentTimeMillis()}, 1 uses
   * {@link android.os.SystemClock#elapsedRealtime()} plus {@link #timeOffset}.
   */
  private static int timeMode = 0;

  /**
   * Formated current time.
   * 
   * @return current string time
   */
  public static String getCurrentTime () {
    // A new formatter per call, since SimpleDateFormat is not thread-safe. It uses the default
    // time zone.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long currentTime;
    if (timeMode == 0) {
      currentTime = System.currentTimeMillis();
    } else {
      // Elapsed realtime is not moved by wall-clock changes. Example: an offset of 800000 with
      // elapsed 260000 gives 1060000 ms.
      currentTime = SystemClock.elapsedRealtime() + timeOffset;
    }
    return format.format(new Date(currentTime));
  }

  /**
   * Set server time, then will use server time to fulfill sdk time. Passing 0 switches back
   * to the system clock.
   * 
   * @param time server time
   */
  public static void setServerTime (final long time) {
    // A server time of 0 cannot be set: 0 always switches back to the system clock.
    if (time == 0) {
      timeOffset = 0;
      timeMode = 0;
    } else {
      // Example: time 1000000 and elapsed 200000 give an offset of 800000.
      timeOffset = time - SystemClock.elapsedRealtime();
      timeMode = 1;
    }
  }
}
