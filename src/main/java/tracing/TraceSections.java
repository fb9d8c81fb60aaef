/*
 * Static pass-throughs to android.os.Trace async-section and counter methods, limited to API 29
 * and above. A begin call is matched to its end call by equal section name and cookie.
 */
package tracing;

import android.os.Trace;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(29)
public final class TraceSections {
    public static void beginAsyncSection(@NonNull String sectionName, int cookie) {
        Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void endAsyncSection(@NonNull String sectionName, int cookie) {
        Trace.endAsyncSection(sectionName, cookie);
    }

    public static void setCounter(@NonNull String counterName, int counterValue) {
        Trace.setCounter(counterName, counterValue);
    }
}
