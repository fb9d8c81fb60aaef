/*
 * Models a half-open interval of doubles, [start, endExclusive), under Kotlin's OpenEndRange
 * contract. A Comparable argument is cast to Number and read as a double. Any range whose start is
 * not strictly below its end counts as empty, and all empty ranges are equal to each other and
 * hash to -1. toString prints the ..< form to mark the open end.
 */
package app.ranges;

import kotlin.ranges.OpenEndRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenEndDoubleRange implements OpenEndRange {
    public final double start;
    public final double endExclusive;

    @Override
    public final boolean contains(Comparable comparable) {
        double doubleValue = ((Number) comparable).doubleValue();
        // The strict < excludes the end itself: 1.0..<2.0 contains 1.999 but not 2.0.
        return doubleValue >= this.start && doubleValue < this.endExclusive;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof OpenEndDoubleRange) {
            // Empty ranges are equal to each other whatever their bounds; a non-empty range needs
            // both bounds to match.
            if (!isEmpty() || !((OpenEndDoubleRange) obj).isEmpty()) {
                if (this.start != ((OpenEndDoubleRange) obj).start || this.endExclusive != ((OpenEndDoubleRange) obj).endExclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final Comparable getEndExclusive() {
        return this.endExclusive;
    }

    @Override
    public final Comparable getStart() {
        return this.start;
    }

    @Override
    public final int hashCode() {
        // -1 is shared by every empty range so that hashCode agrees with equals.
        return isEmpty() ? -1 : (Double.hashCode(this.start) * 31) + Double.hashCode(this.endExclusive);
    }

    @Override
    public final boolean isEmpty() {
        // Strict comparison: 2.0..<2.0 is empty although it shares its bounds with a closed range
        // that holds 2.0. A NaN bound also makes the range empty.
        return !(this.start < this.endExclusive);
    }

    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.start);
        sb.append("..<");
        sb.append(this.endExclusive);
        return sb.toString();
    }

    public OpenEndDoubleRange(double start, double endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }
}
