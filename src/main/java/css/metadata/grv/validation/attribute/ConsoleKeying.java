/*
 * Looks up the first console keying field of the infrastructure window at each call and reads its
 * code as a KeyingMethod, so codes other than 1 to 3 read as null.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.grv.validation.GrvConstants;
import css.metadata.grv.validation.attribute.value.KeyingMethod;

/**
 * Console keying method of the infrastructure screen.
 */
public class ConsoleKeying {
    public static UnifiedField<KeyingMethod> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_INFRASTRUCTURE, GrvConstants.GRV_CONSOLE_KEYING_METHOD), KeyingMethod.WRAPPER);
    }
}
