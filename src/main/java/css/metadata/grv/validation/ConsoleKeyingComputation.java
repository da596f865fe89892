/*
 * Sets the configurable state and values of six integer fields on the infrastructure window, based
 * on the shared comparator mode and console keying fields. compute reads both fields, fetches the
 * six fields again through getFieldsToChange, and applies one of three rules. Analog mode with TRC
 * keying enables the fields. Analog mode with EM or digital keying disables them and resets their
 * values. Digital mode disables them and restores their defaults. Value writes go through
 * setFieldStateAndValue, which leaves values untouched during an engine save or read. Any other
 * combination changes nothing, and compute always returns the abort value.
 */
package css.metadata.grv.validation;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.ComputedResponse;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.ConsoleKeying;
import css.metadata.grv.validation.attribute.value.KeyingMethod;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.XField;
import pnm.util.EngineUtilities;

public class ConsoleKeyingComputation implements ComputationIfc  {
    private static final String INFRASTRUCTURE_WINDOW_NAME = GrvConstants.GRV_INFRASTRUCTURE;
    /**
     * This integer is written, instead of the default, to the TX notch filter and automatic level
     * control fields when analog mode is paired with EM or digital keying. It is separate from the
     * string DISABLED in GrvConstants.
     */
    private static final int DISABLED = 2;

    public Object[] compute(Vector<String> changedFields, Object context) {
        UnifiedField consoleKeyingField = ConsoleKeying.getField();
        UnifiedField comparatorModeField = ComparatorMode.getField();

        // The values are compared by reference against the constant objects from ComparatorMode
        // and KeyingMethod.
        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG  && consoleKeyingField.getCurrentValue() == KeyingMethod.TRC) {
            // Only the configurable flag changes here, so values the user already entered stay as
            // they are.
            getFieldsToChange().forEach(fieldToChange ->
                    fieldToChange.setConfigurable(true, true));
        } else if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG  && (consoleKeyingField.getCurrentValue() == KeyingMethod.EM ||
                consoleKeyingField.getCurrentValue() == KeyingMethod.DIGITAL)) {
            getFieldsToChange().forEach(fieldToChange ->
                    setFieldStateAndValue(fieldToChange, false,
                            getValueForComparatorModeAnalogAndConsoleKeyingMethodEMOrDigital(fieldToChange)));
        } else if (comparatorModeField.getCurrentValue() == ComparatorMode.DIGITAL) {
            getFieldsToChange().forEach(fieldToChange ->
                    setFieldStateAndValue(fieldToChange, false, fieldToChange.getDefaultValue()));
        }

        return ComputedResponse.generateAbortValue();
    }

    /** Set whether the field is configurable, and if not Save/Read operation, set the value of the field.*/
    private void setFieldStateAndValue(UnifiedField<Integer> field, boolean configurable, Integer value) {
        // The configurable flag is set even during a save or read, so the enabled state follows
        // the mode while stored values are left alone.
        field.setConfigurable(configurable, true);
        if (!EngineUtilities.isSaveOperation() && !EngineUtilities.isReadOperation()) {
            field.setCurrentValue(value, true);
        }
    }

    /** Get value for comparator mode as analog and console keying method is EM or DIGITAL. **/
    private Integer getValueForComparatorModeAnalogAndConsoleKeyingMethodEMOrDigital(UnifiedField<Integer> fieldToChange) {
        // For example, grvTXNotchFilter gets 2, while grvConsoleHLGTFrequency gets its default
        // value.
        return (!fieldToChange.getName().equals(GrvConstants.GRV_TX_NOTCH_FILTER)) && (!fieldToChange.getName().equals(GrvConstants.GRV_AUTO_LEVEL_CONTROL)) ?
                fieldToChange.getDefaultValue() : DISABLED;
    }

    /** Fields are grvConsoleHLGTFrequency, grvTXNotchFilter, convCMGen2FunctionTonesDetected, convCMGen2TRCDetection, grvLLGTUndetectTime and convCMGen2AutomaticLevelControl. **/
    private List<UnifiedField<Integer>> getFieldsToChange() {
        // Each call looks up the six fields again and wraps them with the string-to-integer
        // wrapper, so the list holds the window's current field objects.
        return UnifiedField.wrap(Arrays.asList(
                        CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_CONSOLE_HLGT_FREQ),
                        CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_TX_NOTCH_FILTER),
                        CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_FUNCTION_TONES_DETECTED),
                        CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_TRC_DETECTION),
                        CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_LLGT_UNDETECTIME),
                        CSSUtilities.getField(INFRASTRUCTURE_WINDOW_NAME, GrvConstants.GRV_AUTO_LEVEL_CONTROL)),
                UnifiedWrappers.stringToInteger());
    }
}
