/*
 * Asks the user to confirm a change to the comparator mode field through an OK/Cancel popup, and
 * puts the field's current value back if the user cancels. It reads both values from the shared
 * field returned by ComparatorMode.getField. The prompt is skipped when the value is unchanged or
 * an engine save or read is running. The returned pair always reports success with an empty
 * message, so a rejection works only through the field reset.
 */
package css.metadata.grv.validation;

import css.core.util.CssLogger;
import css.core.util.popup.ConfirmationPopup;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.grv.validation.attribute.ComparatorMode;

import pnm.config.configwindow.FieldValidatorIfc;
import pnm.util.EngineUtilities;

public class ComparatorModeValidation implements FieldValidatorIfc {
    private static final CssLogger LOG = CssLogger.getCssLogger(ComparatorModeValidation.class);

    @Override
    public Object[] validate(Object oldValue, Object newValue, String fieldName) {
        LOG.enter("validate", new Object[]{oldValue, newValue, fieldName});

        Object[] results = new Object[2];
        results[0] = true;
        results[1] = "";

        UnifiedField comparatorModeField = ComparatorMode.getField();
        // The commit value is compared with the current value to detect a change.
        ComparatorMode selectedComparatorMode = (ComparatorMode) comparatorModeField.getCommitValue();

        // Will by pass the validation if the comparator mode field value is not changed
        // Will by pass the validation when save or read operation occurs
        if (selectedComparatorMode != comparatorModeField.getCurrentValue()
            && !EngineUtilities.isSaveOperation() && !EngineUtilities.isReadOperation()) {
            if (!showOkCancelMessageBox("WildCard tables will be reset to default. " +
                    "Do you wish to continue?")) {
                ComparatorMode savedComparatorModeValue = (ComparatorMode) comparatorModeField.getSavedValue();
                // Cancel restores the commit value, which is the value the current one was
                // compared against. When that is null, the saved value is used instead.
                comparatorModeField.setCurrentValue(selectedComparatorMode == null ? savedComparatorModeValue
                    : selectedComparatorMode, true);
            }
            LOG.exit("validate");
        }

        return results;
    }

    public boolean showOkCancelMessageBox(String message) {
        final ConfirmationPopup popup = new ConfirmationPopup();
        popup.display(message);
        // True lets validate keep the new value, while false makes it reset the field.
        return popup.getStatus();
    }
}
