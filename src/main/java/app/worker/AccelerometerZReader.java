package app.worker;

import ai.velteren.sdk.ppg_data.AccelerometerData;

import java.util.function.ToDoubleFunction;

/**
 * Stateless shared instance; input that isn't AccelerometerData throws ClassCastException.
 */
public final class AccelerometerZReader implements ToDoubleFunction {
    public static final AccelerometerZReader INSTANCE = new AccelerometerZReader();

    @Override
    public final double applyAsDouble(Object value) {
        return ((AccelerometerData) value).getZ();
    }
}
