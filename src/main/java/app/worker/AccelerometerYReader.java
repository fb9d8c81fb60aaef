package app.worker;

import ai.velteren.sdk.ppg_data.AccelerometerData;

import java.util.function.ToDoubleFunction;

/**
 * Stateless shared instance; input that isn't AccelerometerData throws ClassCastException.
 */
public final class AccelerometerYReader implements ToDoubleFunction {
    public static final AccelerometerYReader INSTANCE = new AccelerometerYReader();

    @Override
    public final double applyAsDouble(Object value) {
        return ((AccelerometerData) value).getY();
    }
}
