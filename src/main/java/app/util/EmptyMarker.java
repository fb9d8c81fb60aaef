/*
 * Declares no members; BitRotation extends it and inherits nothing from it.
 */
package app.util;

public class EmptyMarker {
}
