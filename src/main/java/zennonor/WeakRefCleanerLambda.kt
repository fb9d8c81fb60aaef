/*
 * Runs the weak-reference queue cleaning loop on DebugProbesImpl.j until the thread is
 * interrupted.
 */
package zennonor

import kotlinx.coroutines.debug.internal.DebugProbesImpl

object WeakRefCleanerLambda : () -> Unit {
    override fun invoke() {
        DebugProbesImpl.j.runWeakRefQueueCleaningLoopUntilInterrupted()
    }
}
