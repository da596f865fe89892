/*
 * Finds the anti-lockup timer duration field of the conventional window at each call and views it
 * as an Integer, so reading a non-numeric value throws NumberFormatException.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.GrvConstants;

/**
 * MDC1200 anti-lockup timer duration of the conventional screen.
 */
public class MDCLockupTimerDuration {
    public static UnifiedField<Integer> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_CONV_WINDOW, GrvConstants.MDC_ANTILOCKUP_TIMER_DURATION), UnifiedWrappers.stringToInteger());
    }
}
