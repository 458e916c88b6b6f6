/*
 * The long counterpart of IntRangeIterator, yielding start, start+step and so on through end, such
 * as 10, 8, 6 for start 10, end 6 and step -2.
 */
package app.range;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends LongIterator {
    public final long step;
    public final long end;
    public boolean hasNextValue;
    public long nextValue;

    public LongRangeIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        this.hasNextValue = step > 0 ? start <= end : start >= end;
        // For an empty range, nextValue is set to end and hasNextValue to false, so the first
        // nextLong throws.
        this.nextValue = hasNextValue ? start : end;
    }

    @Override
    public boolean hasNext() {
        return hasNextValue;
    }

    @Override
    public long nextLong() {
        long value = nextValue;
        // The value equal to end is the last one returned, which needs end reachable from start in
        // whole steps.
        if (value == end) {
            if (!hasNextValue) {
                throw new NoSuchElementException();
            }

            hasNextValue = false;
        } else {
            nextValue = (nextValue + step);
        }

        return value;
    }
}
