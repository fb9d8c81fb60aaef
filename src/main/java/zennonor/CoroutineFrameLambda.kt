package zennonor

import kotlin.sequences.SequenceScope
import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl
import kotlinx.coroutines.debug.internal.StackTraceFrame

class CoroutineFrameLambda(
    private val debugInfo: DebugCoroutineInfoImpl,
    private val stackFrame: StackTraceFrame
) {
    // yields the frames above the given stack frame into the sequence
    suspend operator fun SequenceScope<Any?>.invoke() {
        // Starts at the caller of stackFrame, so stackFrame itself is never yielded.
        debugInfo.yieldFrames(this, stackFrame.callerFrame)
    }
}
