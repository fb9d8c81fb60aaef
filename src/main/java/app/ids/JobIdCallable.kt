/*
 * Draws the next job-scheduler id and keeps it inside the inclusive range from minimumValue to
 * maximumValue.
 */
package app.ids

import androidx.work.impl.utils.IdGenerator
import androidx.work.impl.utils.nextId
import androidx.work.impl.utils.updatePreference
import java.util.concurrent.Callable

class JobIdCallable(
    private val idGenerator: IdGenerator,
    private val minimumValue: Int,
    private val maximumValue: Int,
) : Callable<Int> {
    override fun call(): Int {
        val database = idGenerator.a
        val identifier = nextId(database, "next_job_scheduler_id")

        // For example, with the range 0 to 100 and a drawn id of 101, the stored counter is set to
        // 1 and 0 is returned.
        return if (minimumValue <= identifier && identifier <= maximumValue) {
            identifier
        } else {
            // Out of range: restart the sequence just after the minimum
            updatePreference(database, "next_job_scheduler_id", minimumValue + 1)
            minimumValue
        }
    }
}
