/*
 * Steps through start, start+step and so on up to end inclusive, giving 1, 4, 7 for start 1, end 7
 * and step 3.
 */
package app.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public boolean hasNextValue;
    public final int end;
    public int nextValue;

    public IntRangeIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        this.hasNextValue = step > 0 ? start <= end : start >= end;
        // For an empty range, nextValue is parked at end with hasNextValue false, so nextInt
        // throws at once.
        this.nextValue = hasNextValue ? start : end;
    }

    @Override
    public boolean hasNext() {
        return hasNextValue;
    }

    @Override
    public int nextInt() {
        int value = nextValue;
        // Iteration stops only when a value equals end, so end must lie a whole number of steps
        // from start.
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
