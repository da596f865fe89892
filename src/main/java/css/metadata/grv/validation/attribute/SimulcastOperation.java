/*
 * Finds the simulcast operation field of the site window at each call and views its code as a
 * RadioButton, 0 disabled and 1 enabled, any other code null.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.grv.validation.GrvConstants;
import css.metadata.grv.validation.attribute.value.RadioButton;

/**
 * Simulcast operation of the site screen.
 */
public class SimulcastOperation {
    public static UnifiedField<RadioButton> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_SITE_WINDOW, GrvConstants.SIMULCAST_OPERATION_FLD), RadioButton.WRAPPER);
    }
}
