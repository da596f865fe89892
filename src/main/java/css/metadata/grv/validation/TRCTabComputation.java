/*
 * Applies the same comparator mode and console keying rules as ConsoleKeyingComputation, but to
 * every displayed field of the infrastructure window instead of a fixed list. compute collects the
 * fields through isComputationEnabled, which leaves out the infrastructure interface field and
 * both keying method fields. Analog mode with TRC keying enables the fields. Analog mode with EM
 * or digital keying disables them and sets their defaults, except the TX notch filter and
 * automatic level control fields, which get 2. Digital mode disables them and sets their defaults.
 * Values are not written during a save or read, and compute always returns the abort value.
 */
package css.metadata.grv.validation;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.ComputedResponse;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.ConsoleKeying;
import css.metadata.grv.validation.attribute.value.KeyingMethod;

import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.XField;
import pnm.util.EngineUtilities;

public class TRCTabComputation implements ComputationIfc {
    /**
     * These are literal copies of GrvConstants values and must stay equal to them for the
     * exclusions and lookups to match.
     */
    private static final String INFRASTRUCTURE_WINDOW_NAME = "grv_infrastructure";
    private static final String INFRASTRUCTURE_INTERFACE_FIELD_NAME = "convCMGen2InfrastructureInterface";
    private static final String GRV_CONSOLE_KEYING_METHOD = "grvConsoleKeingMethod";
    private static final String GRV_STATION_KEYING_METHOD = "grvStationKeingMethod";
    /**
     * This integer is written to the notch filter and level control fields in the case of analog
     * mode with EM or digital keying.
     */
    private static final int DISABLED = 2;

    public Object[] compute(Vector<String> changedFields, Object context) {
        // The list is rebuilt from the window's field enumeration on every call, so each field's
        // display flag is checked again each time.
        List<UnifiedField<Integer>> fieldsToChange = UnifiedField.wrap(Collections.list(CSSUtilities.getWindow(
                        INFRASTRUCTURE_WINDOW_NAME).getFieldsInWindow()).stream().
                filter(xField -> isComputationEnabled(xField)).collect(Collectors.toList()),
                UnifiedWrappers.stringToInteger());

        UnifiedField comparatorModeField = ComparatorMode.getField();
        UnifiedField consoleKeyingField = ConsoleKeying.getField();


        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG  && consoleKeyingField.getCurrentValue() == KeyingMethod.TRC) {
            fieldsToChange.forEach(fieldToChange ->
                    fieldToChange.setConfigurable(true, true));
        } else if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG  && (consoleKeyingField.getCurrentValue() == KeyingMethod.EM ||
                consoleKeyingField.getCurrentValue() == KeyingMethod.DIGITAL)) {
            fieldsToChange.forEach(fieldToChange ->
                    setFieldStateAndValue(fieldToChange, false,
                            getValueForComparatorModeAnalogAndConsoleKeyingMethodEMOrDigital(fieldToChange)));
        } else if (comparatorModeField.getCurrentValue() == ComparatorMode.DIGITAL) {
            fieldsToChange.forEach(fieldToChange ->
                    setFieldStateAndValue(fieldToChange, false, fieldToChange.getDefaultValue()));
        }

        return ComputedResponse.generateAbortValue();
    }

    /** Only displayed fields of the infrastructure screen are changed,
     except the infrastructure interface, console keying method and station keying method fields. */
    private boolean isComputationEnabled(XField xFieldValue) {
        // A field whose display flag is any value other than 1 is skipped.
        return (xFieldValue.get_display() == 1) &&
                !xFieldValue.get_field_name().equals(INFRASTRUCTURE_INTERFACE_FIELD_NAME) &&
                !xFieldValue.get_field_name().equals(GRV_CONSOLE_KEYING_METHOD) &&
                !xFieldValue.get_field_name().equals(GRV_STATION_KEYING_METHOD);
    }

    /** Get value for comparator mode as analog and console keying method is EM or DIGITAL. **/
    private Integer getValueForComparatorModeAnalogAndConsoleKeyingMethodEMOrDigital(UnifiedField<Integer> fieldToChange) {
        // For example, convCMGen2AutomaticLevelControl receives 2, and any other selected field
        // receives its default value.
        return (!fieldToChange.getName().equals(GrvConstants.GRV_TX_NOTCH_FILTER)) && (!fieldToChange.getName().equals(GrvConstants.GRV_AUTO_LEVEL_CONTROL)) ?
                fieldToChange.getDefaultValue() : DISABLED;
    }

    /** Set whether the field is configurable, and if not Save/Read operation, set the value of the field.*/
    private void setFieldStateAndValue(UnifiedField<Integer> field, boolean configurable, Integer value) {
        // The configurable state changes even during a save or read, and only the value write is
        // skipped.
        field.setConfigurable(configurable, true);
        if (!EngineUtilities.isSaveOperation() && !EngineUtilities.isReadOperation()) {
            field.setCurrentValue(value, true);
        }
    }

}
