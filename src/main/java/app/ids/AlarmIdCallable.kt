/*
 * Hands out the next alarm-manager id from the generator's database.
 */
package app.ids

import androidx.work.impl.utils.IdGenerator
import androidx.work.impl.utils.nextId
import java.util.concurrent.Callable

class AlarmIdCallable(
    private val idGenerator: IdGenerator,
) : Callable<Int> {
    override fun call(): Int {
        val database = idGenerator.a

        return nextId(database, "next_alarm_manager_id")
    }
}
