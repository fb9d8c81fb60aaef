/*
 * Models a closed interval of double values under Kotlin's ClosedFloatingPointRange contract.
 * Membership, emptiness, equality and hashing all work on the two primitive fields. Each
 * Comparable argument is cast to Number and read as a double, so a non-Number argument throws
 * ClassCastException. All empty ranges, where start exceeds endInclusive or a bound is NaN, are
 * equal to one another and share a single hash.
 */
package app.ranges;

import kotlin.ranges.ClosedFloatingPointRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClosedDoubleRange implements ClosedFloatingPointRange {
    public final double start;
    public final double endInclusive;

    @Override
    public final boolean contains(Comparable comparable) {
        // A NaN argument fails both comparisons, so it is never contained.
        double doubleValue = ((Number) comparable).doubleValue();
        return doubleValue >= this.start && doubleValue <= this.endInclusive;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof ClosedDoubleRange) {
            // Bounds are compared only when at least one side is non-empty, so two empty ranges
            // such as 5.0..1.0 and 3.0..2.0 are equal whatever their bounds.
            if (!isEmpty() || !((ClosedDoubleRange) obj).isEmpty()) {
                if (this.start != ((ClosedDoubleRange) obj).start || this.endInclusive != ((ClosedDoubleRange) obj).endInclusive) {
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
        // Every empty range hashes to -1, which keeps hashCode consistent with equals treating all
        // empty ranges as equal.
        return isEmpty() ? -1 : (Double.hashCode(this.start) * 31) + Double.hashCode(this.endInclusive);
    }

    @Override
    public final boolean isEmpty() {
        // The negated <= makes a NaN bound count as empty: for 1.0..NaN, start <= end is false, so
        // this returns true.
        return !(this.start <= this.endInclusive);
    }

    @Override
    public final boolean lessThanOrEquals(Comparable comparable, Comparable comparable2) {
        // Both arguments are read as doubles, so any Number subtypes can be compared with one
        // another.
        return ((Number) comparable).doubleValue() <= ((Number) comparable2).doubleValue();
    }

    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.start);
        sb.append("..");
        sb.append(this.endInclusive);
        return sb.toString();
    }

    public ClosedDoubleRange(double start, double endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }
}
