/*
 * Off and on states coded 0 and 1; WRAPPER maps "0" and "1" to them and any other string to null,
 * and writes a constant back as its code.
 */
package css.metadata.grv.validation.attribute.value;

import css.metadata.common.crossplatform.field.UnifiedWrapper;
import css.metadata.common.crossplatform.field.UnifiedWrappers;

/**
 * Radio button codes.
 */
public enum RadioButton {
    DISABLED(0), ENABLED(1);

    public static final UnifiedWrapper<RadioButton> WRAPPER = UnifiedWrappers.code(values(), constant -> constant.code);

    public final int code;

    RadioButton(int code) {
        this.code = code;
    }
}
