/*
 * A bounded range whose members are compared as Comparable values.
 */
package app.range;

public interface ComparableRange extends BoundedRange {
    public boolean lessThanOrEqual(Comparable a, Comparable b);
    public boolean contains(Comparable it);
    @Override
    public boolean isEmpty();
}
