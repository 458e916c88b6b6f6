/*
 * Bundles throwables into one checked exception; the getter returns the stored list itself, not a
 * copy.
 */
package app.errors;

import java.util.Arrays;
import java.util.List;

public class MultiException extends Exception {

    public final List exceptions;

    public MultiException(List exceptions) {
        this.exceptions = exceptions;
    }

    public MultiException(Throwable exception) {
        // Arrays.asList gives a fixed-size one-element list, so adding or removing entries throws
        // UnsupportedOperationException.
        this(Arrays.asList(exception));
    }

    public List getExceptions() {
        return exceptions;
    }

}
