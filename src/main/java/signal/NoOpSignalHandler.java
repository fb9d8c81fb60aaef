/*
 * Signal handler whose handle method returns at once, so a signal it is registered for is
 * swallowed.
 */
package signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class NoOpSignalHandler implements SignalHandler
{
    /**
     * One shared instance, since the handler holds no state.
     */
    public static final NoOpSignalHandler instance = new NoOpSignalHandler();

    @Override
    public void handle(Signal signal)
    {
    }
}
