/*
 * Decides whether the station keying field can be edited, based on the comparator mode and
 * simulcast operation fields. In analog mode the field is editable only when simulcast is
 * disabled. When simulcast is in any other state, the field is locked and set to EM keying.
 * Outside analog mode the field is locked and reset to its default. Unlike the other computations
 * in this package, compute returns the value built from the field's response instead of an abort
 * value.
 */
package css.metadata.grv.validation;

import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.SimulcastOperation;
import css.metadata.grv.validation.attribute.StationKeying;
import css.metadata.grv.validation.attribute.value.KeyingMethod;
import css.metadata.grv.validation.attribute.value.RadioButton;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;

public class StationKeyingComputedResponse implements ComputationIfc {

    public Object[] compute(Vector<String> changedFields, Object context) {
        final UnifiedField stationKeyingField = StationKeying.getField();
        final UnifiedField comparatorModeField = ComparatorMode.getField();
        final UnifiedField simulcastOperationField = SimulcastOperation.getField();

        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG) {
            if(simulcastOperationField.getCurrentValue() == RadioButton.DISABLED) {
                // Each branch runs the setters first and then returns generateSuitableValue from
                // the station keying field's response.
                return stationKeyingField.setConfigurable(true, true).getResponse().generateSuitableValue();
            } else {
                return stationKeyingField.setConfigurable(false, true).
                        setCurrentValue(KeyingMethod.EM, true).getResponse().generateSuitableValue();
            }
        } else {
            return stationKeyingField.setConfigurable(false, true).setCurrentValue(stationKeyingField.getDefaultValue(), true).
                    getResponse().generateSuitableValue();
        }
    }

}
