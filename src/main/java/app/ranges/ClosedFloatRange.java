/*
 * Models a closed interval of float values under Kotlin's ClosedFloatingPointRange contract,
 * comparing the two primitive fields directly. Each Comparable argument is cast to Number and
 * narrowed to float before it is compared. Because of that narrowing, a double argument can match
 * a bound it does not exactly equal. All empty ranges, where start exceeds endInclusive or a bound
 * is NaN, are equal to one another and hash to -1.
 */
package app.ranges;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClosedFloatRange implements ClosedFloatingPointRange {
    public final float start;
    public final float endInclusive;

    @Override
    public final boolean contains(Comparable comparable) {
        // Narrowing can round: contains(1.00000001) on 1.0f..1.0f reads the argument as 1.0f and
        // returns true.
        float floatValue = ((Number) comparable).floatValue();
        return floatValue >= this.start && floatValue <= this.endInclusive;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof ClosedFloatRange) {
            // Two empty ranges are equal whatever their bounds; bounds decide equality only when
            // at least one side is non-empty.
            if (!isEmpty() || !((ClosedFloatRange) obj).isEmpty()) {
                if (this.start != ((ClosedFloatRange) obj).start || this.endInclusive != ((ClosedFloatRange) obj).endInclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Comparable getEndInclusive() {
        return this.endInclusive;
    }

    @Override
    public final Comparable getStart() {
        return this.start;
    }

    @Override
    public final int hashCode() {
        // Empty ranges all return -1, matching equals, which ignores the bounds of empty ranges.
        return isEmpty() ? -1 : (Float.hashCode(this.start) * 31) + Float.hashCode(this.endInclusive);
    }

    @Override
    public final boolean isEmpty() {
        // Written as a negated <= so that a NaN start or end makes the range empty.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public final boolean lessThanOrEquals(Comparable comparable, Comparable comparable2) {
        // Both values are narrowed to float first, so two doubles that round to the same float
        // compare as equal.
        return ((Number) comparable).floatValue() <= ((Number) comparable2).floatValue();
    }

    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.start);
        sb.append("..");
        sb.append(this.endInclusive);
        return sb.toString();
    }

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }
}
