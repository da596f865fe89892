/*
 * Keying methods with their field codes 1 to 3; WRAPPER turns a code string into its constant, or
 * into null when no code prints as that string.
 */
package css.metadata.grv.validation.attribute.value;

import css.metadata.common.crossplatform.field.UnifiedWrapper;
import css.metadata.common.crossplatform.field.UnifiedWrappers;

/**
 * Keying method codes.
 */
public enum KeyingMethod {
    TRC(1), EM(2), DIGITAL(3);

    public static final UnifiedWrapper<KeyingMethod> WRAPPER = UnifiedWrappers.code(values(), constant -> constant.code);

    public final int code;

    KeyingMethod(int code) {
        this.code = code;
    }
}
