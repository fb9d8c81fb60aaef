package app.flow2

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/**
 * Continuation that passes results on to [delegate] but reports [context] as its own.
 */
class ContextContinuation<T>(val delegate: Continuation<T>,
                             override val context: CoroutineContext): Continuation<T>,
    CoroutineStackFrame {
    /**
     * Linking to the delegate's frame keeps coroutine stack traces continuous through this
     * wrapper.
     */
    override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    /**
     * Null means this frame adds no entry of its own to the trace.
     */
    override fun getStackTraceElement(): StackTraceElement? {
        return null
    }

    public override fun resumeWith(result: Result<T>) {
        delegate.resumeWith(result)
    }
}
