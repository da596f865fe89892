// Stand-in for the configuration engine: the validator of a field in the window metadata.
package pnm.config.configwindow;

public interface FieldValidatorIfc {
    /** Returns {Boolean pass, String message}. */
    Object[] validate(Object oldValue, Object newValue, String fieldName);
}
