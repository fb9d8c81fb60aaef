/*
 * Integer flow on SharedFlowImpl with a replay of one, seeded by the constructor; reads and
 * increments synchronize on the instance.
 */
package app.flow2;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.SharedFlowImpl;
import kotlinx.coroutines.flow.StateFlow;

public final class IntStateFlow extends SharedFlowImpl<Integer> implements StateFlow {
    @Override
    public final Object getValue() {
        Integer value;
        synchronized (this) {
            value = ((Number) l()).intValue();
        }
        return value;
    }

    public final boolean addAndEmit(int delta) {
        synchronized (this) {
            // One monitor covers both the read and the emit, so concurrent addAndEmit calls cannot
            // interleave; with l() at 5 and delta -2, 3 is emitted.
            return tryEmit(((Number) l()).intValue() + delta);
        }
    }

    public IntStateFlow(int initialValue) {
        super(1, Integer.MAX_VALUE, BufferOverflow.DROP_OLDEST);
        tryEmit(initialValue);
    }
}
