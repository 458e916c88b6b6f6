/*
 * A closed float interval from start to endInclusive, used through ComparableRange by casting
 * boxed values to Number.
 */
package app.range;

public final class FloatRange implements ComparableRange {
    public final float start;
    public final float endInclusive;
    public FloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }
    @Override
    public boolean lessThanOrEqual(Comparable a, Comparable b) {
        return floatLessThanOrEqual(((Number)a).floatValue(), ((Number)b).floatValue());
    }
    public boolean containsFloat(float it) {
        return it >= start && it <= endInclusive;
    }
    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }
    @Override
    public boolean contains(Comparable it) {
        // Throws ClassCastException when the value is not a Number.
        return containsFloat(((Number)it).floatValue());
    }
    @Override
    public Float getStart() {
        return start;
    }

    public boolean floatLessThanOrEqual(float a, float b) {
        return a <= b;
    }

    /**
     * Every empty range equals every other empty range whatever its bounds, so 3..2 equals 5..1,
     * and hashCode agrees by returning -1 for all of them.
     */
    @Override public boolean equals(Object other) {
        return other instanceof FloatRange &&
                (isEmpty() && ((FloatRange)other).isEmpty() ||
                        start == ((FloatRange)other).start && endInclusive == ((FloatRange)other).endInclusive);
    }

    @Override public int hashCode() {
        if (isEmpty()) return -1;
        return Float.hashCode(start) * 31 + Float.hashCode(endInclusive);
    }


    @Override
    public boolean isEmpty() {
        // The negated form makes a NaN bound give an empty range too, because any comparison with
        // NaN is false.
        return !(start <= endInclusive);
    }
    @Override public String toString() {
        return start + ".." + endInclusive;
    }
}
