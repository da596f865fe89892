/*
 * Enables or disables the station HLGT frequency and default function tone fields of the
 * infrastructure window, based on the shared comparator mode and station keying fields. Analog
 * mode with TRC keying enables both fields. Analog mode with EM keying disables both and keeps
 * their values. Digital mode disables both and, outside a save or read, resets them to their
 * defaults. Other keying values in analog mode leave the fields unchanged, and compute always
 * returns the abort value.
 */
package css.metadata.grv.validation;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.ComputedResponse;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.StationKeying;
import css.metadata.grv.validation.attribute.value.KeyingMethod;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.util.EngineUtilities;

public class StationKeyingComputation implements ComputationIfc {
    /**
     * This has the same value as GrvConstants.GRV_INFRASTRUCTURE, written as a literal.
     */
    private static final String INFRASTRUCTURE_WINDOW_NAME = "grv_infrastructure";

    public Object[] compute(Vector<String> changedFields, Object context) {
        // Both fields are wrapped with the string-to-integer wrapper, so their default and current
        // values are handled as Integer.
        UnifiedField stationHLGTFreq = UnifiedField.wrap(CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_HLGT_FREQUENCY),
                UnifiedWrappers.stringToInteger());
        UnifiedField defaultFunctionTone = UnifiedField.wrap(CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_DEFAULT_FUNCTION_TONE),
                UnifiedWrappers.stringToInteger());
        UnifiedField stationKeyingField = StationKeying.getField();
        UnifiedField comparatorModeField = ComparatorMode.getField();

        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG) {
            if ((stationKeyingField.getCurrentValue()) == KeyingMethod.TRC) {
                stationHLGTFreq.setConfigurable(true, true);
                defaultFunctionTone.setConfigurable(true, true);
            } else if ((stationKeyingField.getCurrentValue()) == KeyingMethod.EM) {
                // In EM keying the fields are disabled without resetting their values, unlike the
                // digital branch.
                stationHLGTFreq.setConfigurable(false, true);
                defaultFunctionTone.setConfigurable(false, true);
            }
        } else if (comparatorModeField.getCurrentValue() == ComparatorMode.DIGITAL) {
            stationHLGTFreq.setConfigurable(false, true);
            defaultFunctionTone.setConfigurable(false, true);

            if (!EngineUtilities.isSaveOperation() && !EngineUtilities.isReadOperation()) { // do not set field values during save or read
                stationHLGTFreq.setCurrentValue(stationHLGTFreq.getDefaultValue(), true);
                defaultFunctionTone.setCurrentValue(defaultFunctionTone.getDefaultValue(), true);
            }
        }

        return ComputedResponse.generateAbortValue();
    }

}
