/*
 * Runs one of three two-argument actions chosen by kind, casting first and second to the types
 * each action needs.
 */
package app.tasks

import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import androidx.work.impl.workers.setRetry

import com.google.common.util.concurrent.ListenableFuture
import com.opentok.android.OpentokError
import com.opentok.android.Session

public class PairedRunnable(val first: Any,val second: Any,val kind: Int) : Runnable {
   override fun run() {

    when (kind) {
        1 -> (first as ConstraintTrackingWorker).apply {
            // Under the lock on f, g decides whether h is marked for retry or completed from the
            // future in second.
            synchronized(f) {
                if (g) {
                    h.setRetry()
                } else {
                    h.setFuture(second as ListenableFuture<ListenableWorker.Result>)
                }
            }
        }
        0 -> (first as androidx.appcompat.app.e_2.a_2).let { executor ->
            try {
                (second as Runnable).run()
            } finally {
                // executor.a() runs in finally, so it follows second even when second throws.
                executor.a()
            }
        }
        else -> Session.m(first as Session,second as OpentokError)

    }
   }
}
