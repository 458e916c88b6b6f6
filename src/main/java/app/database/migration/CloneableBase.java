/*
 * Empty abstract base whose only effect is making subclasses Cloneable, so Object.clone works on
 * them.
 */
package app.database.migration;

public abstract class CloneableBase implements Cloneable {
}
