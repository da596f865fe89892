package css.metadata.common.crossplatform.field;

/**
 * Converts a field's string value to and from a typed value.
 */
public interface UnifiedWrapper<T> {
    /**
     * Turns the field's string into T; unwrap must give back a string the field accepts.
     */
    T wrap(String value);

    String unwrap(T value);
}
