/*
 * Models a half-open interval of floats, [start, endExclusive), under Kotlin's OpenEndRange
 * contract. Each Comparable argument is cast to Number and narrowed to float before it is
 * compared. A range is empty unless start is strictly below endExclusive. Empty ranges all compare
 * equal and hash to -1, and toString uses the ..< form.
 */
package app.ranges;

import kotlin.ranges.OpenEndRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenEndFloatRange implements OpenEndRange {
    public final float start;
    public final float endExclusive;

    @Override
    public final boolean contains(Comparable comparable) {
        float floatValue = ((Number) comparable).floatValue();
        // The argument is narrowed to float first, so a double just below endExclusive can round
        // up to it and be excluded.
        return floatValue >= this.start && floatValue < this.endExclusive;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj instanceof OpenEndFloatRange) {
            // Bounds matter only if at least one range is non-empty; two empty ranges are always
            // equal.
            if (!isEmpty() || !((OpenEndFloatRange) obj).isEmpty()) {
                if (this.start != ((OpenEndFloatRange) obj).start || this.endExclusive != ((OpenEndFloatRange) obj).endExclusive) {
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
        // All empty ranges return -1, consistent with equals.
        return isEmpty() ? -1 : (Float.hashCode(this.start) * 31) + Float.hashCode(this.endExclusive);
    }

    @Override
    public final boolean isEmpty() {
        // A start equal to the end, as in 3f..<3f, or any NaN bound, makes the range empty.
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

    public OpenEndFloatRange(float start, float endExclusive) {
        this.start = start;
        this.endExclusive = endExclusive;
    }
}
