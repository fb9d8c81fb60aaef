package app.util;

/**
 * Base of the bit helpers of this package (BitRotation); holds no state.
 */
public class DateTimeOkClickListener {
}
