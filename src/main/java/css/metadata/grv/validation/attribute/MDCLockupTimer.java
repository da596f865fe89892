/*
 * Finds the anti-lockup timer field of the conventional window at each call and views its 0 or 1
 * code as a RadioButton; any other code reads as null.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.grv.validation.GrvConstants;
import css.metadata.grv.validation.attribute.value.RadioButton;

/**
 * MDC1200 anti-lockup timer of the conventional screen.
 */
public class MDCLockupTimer {
    public static UnifiedField<RadioButton> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_CONV_WINDOW, GrvConstants.MDC_ANTILOCKUP_TIMER), RadioButton.WRAPPER);
    }
}
