/*
 * Gives one engine field a typed face: each getter reads one of the field's strings (current,
 * commit, saved or default) through the wrapper, and each setter unwraps a value, writes it to the
 * field and returns the same object so calls can chain. Broadcasting happens only when asked for,
 * through broadcast() or the overloads whose flag is true.
 */
package css.metadata.common.crossplatform.field;

import java.util.List;
import java.util.stream.Collectors;

import pnm.config.configwindow.XField;

/**
 * Typed view of one engine field; the setters return the field for chaining.
 */
public class UnifiedField<T> {
    private final XField field;
    private final UnifiedWrapper<T> wrapper;

    private UnifiedField(XField field, UnifiedWrapper<T> wrapper) {
        this.field = field;
        this.wrapper = wrapper;
    }

    public static <T> UnifiedField<T> wrap(XField field, UnifiedWrapper<T> wrapper) {
        return new UnifiedField<>(field, wrapper);
    }

    /**
     * One view per engine field, in list order, all sharing the one wrapper.
     */
    public static <T> List<UnifiedField<T>> wrap(List<XField> fields, UnifiedWrapper<T> wrapper) {
        return fields.stream().map(field -> wrap(field, wrapper)).collect(Collectors.toList());
    }

    public String getName() {
        return field.get_field_name();
    }

    public T getCurrentValue() {
        return wrapper.wrap(field.get_value());
    }

    public T getCommitValue() {
        return wrapper.wrap(field.get_commit_value());
    }

    public T getSavedValue() {
        return wrapper.wrap(field.get_saved_value());
    }

    public T getDefaultValue() {
        return wrapper.wrap(field.get_default_value());
    }

    public UnifiedField<T> setCurrentValue(T value) {
        field.set_value(wrapper.unwrap(value));
        return this;
    }

    public UnifiedField<T> setCurrentValue(T value, boolean broadcast) {
        setCurrentValue(value);
        return broadcast ? broadcast() : this;
    }

    public UnifiedField<T> setConfigurable(boolean configurable) {
        field.set_configurable(configurable);
        return this;
    }

    public UnifiedField<T> setConfigurable(boolean configurable, boolean broadcast) {
        setConfigurable(configurable);
        return broadcast ? broadcast() : this;
    }

    public UnifiedField<T> broadcast() {
        field.broadcast();
        return this;
    }

    public boolean isFieldChangedByUser() {
        return field.is_changed_by_user();
    }

    /** The field's current value, as a VALUE response. */
    public ComputedResponse getResponse() {
        // The function ignores its argument and reads the field each time it is applied, so the
        // response follows later changes; the value goes through wrap then unwrap, so with the
        // Integer wrapper a stored "007" is answered as "7".
        return new ComputedResponse(i -> wrapper.unwrap(getCurrentValue()));
    }
}
