/*
 * Exposes an int mask and an int value for implementing types.
 */
package app.window;

public interface MaskValue {
    int getMask();
    int getValue();
}
