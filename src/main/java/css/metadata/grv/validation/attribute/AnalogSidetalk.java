/*
 * Looks up the first analog sidetalk field of the conventional window at each call and views it as
 * an Integer, so reading a non-numeric value throws.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.GrvConstants;

/**
 * Analog sidetalk of the conventional screen.
 */
public class AnalogSidetalk {
    public static UnifiedField<Integer> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_CONV_WINDOW, GrvConstants.ANALOG_SIDE_TALK), UnifiedWrappers.stringToInteger());
    }
}
