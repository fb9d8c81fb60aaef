package app.worker;

import ai.velteren.sdk.ppg_data.AccelerometerData;

import java.util.function.ToDoubleFunction;

/**
 * Stateless shared instance; input that isn't AccelerometerData throws ClassCastException.
 */
public final class AccelerometerXReader implements ToDoubleFunction {
    public static final AccelerometerXReader INSTANCE = new AccelerometerXReader();

    @Override
    public final double applyAsDouble(Object value) {
        return ((AccelerometerData) value).getX();
    }
}
