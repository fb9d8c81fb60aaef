package app.worker;

import ai.velteren.sdk.ppg_data.GyroscopeData;

import java.util.function.ToDoubleFunction;

/**
 * Stateless shared instance; non-GyroscopeData input throws ClassCastException.
 */
public final class GyroscopeYReader implements ToDoubleFunction{
    public static final GyroscopeYReader INSTANCE = new GyroscopeYReader();

    @Override
    public final double applyAsDouble(Object value) {
        return ((GyroscopeData) value).getY();
    }
}
