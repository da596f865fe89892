// Stand-in for the configuration engine: a computation bound to a field in the window metadata.
package pnm.config.configwindow;

import java.util.Vector;

public interface ComputationIfc {
    /** Returns {String value, Boolean abort}. */
    Object[] compute(Vector<String> changedFields, Object context);
}
