/*
 * Modes of the site window's comparator field, coded 1 and 2; getField finds the field by its
 * literal name at each call, and a stored code matching neither reads as null.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.GrvConstants;

/**
 * Comparator mode of the site screen.
 */
public enum ComparatorMode {
    ANALOG(1), DIGITAL(2);

    public final int code;

    ComparatorMode(int code) {
        this.code = code;
    }

    public static UnifiedField<ComparatorMode> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_SITE_WINDOW, "convCMGen2GRVMode"),
                UnifiedWrappers.code(values(), mode -> mode.code));
    }
}
