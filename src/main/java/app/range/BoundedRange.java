/*
 * Exposes raw Comparable bounds and an emptiness test for a range.
 */
package app.range;

/**
 * A range with a start and an inclusive end.
 */
public interface BoundedRange {
    public Comparable getStart();
    public Comparable getEndInclusive();
    public boolean isEmpty();
}
