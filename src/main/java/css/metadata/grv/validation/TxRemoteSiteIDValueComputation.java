/*
 * Refreshes the Tx remote site ID fields of all subsites when the comparator mode changes. In
 * analog mode, every field the wrapper gathers from the configuration window is set to 255 and
 * locked. Otherwise, each row of the subsite group becomes editable unless its subsite link is
 * DISABLED. Digital mode changes only configurability here and leaves stored values alone. The
 * result is the comparator mode field's own response.
 */
package css.metadata.grv.validation;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.SubsiteLink;

import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.FieldsTable;
import pnm.config.configwindow.XWindow;

public class TxRemoteSiteIDValueComputation implements ComputationIfc {
    private static final String TX_REMOTE_SITE_ID_FIELD_NAME = "cmTxRemoteSiteID";
    private static final String SUBSITE_CONFIGURATION_WINDOW_NAME = "grv_configuration";
    private static final String SUBSITES_GROUP_NAME = "grv_subsite_config_default_gr";
    private static final Integer DISABLED = new Integer(255);

    @Override
    public Object[] compute(Vector<String> args, Object target) {
        UnifiedField<ComparatorMode> field = ComparatorMode.getField();
        if (field.getCurrentValue() == ComparatorMode.ANALOG) {
            UnifiedField.wrap(CSSUtilities.getFieldInTable(SUBSITE_CONFIGURATION_WINDOW_NAME, TX_REMOTE_SITE_ID_FIELD_NAME), UnifiedWrappers.stringToInteger())
                .forEach(f ->
                    f
                        .setCurrentValue(DISABLED, true)
                        .setConfigurable(false, true)
                );
        } else {
            ((XWindow) target).getFieldsTable(SUBSITES_GROUP_NAME).asList().forEach(row -> updateTxRemoteSiteIdState(row));
        }
        return field.getResponse().generateSuitableValue();
    }

    private void updateTxRemoteSiteIdState(FieldsTable.FieldsRow row) {
        UnifiedField<Integer> field = UnifiedField.wrap(row.getFieldByName(TX_REMOTE_SITE_ID_FIELD_NAME), UnifiedWrappers.stringToInteger());
        UnifiedField<SubsiteLink> subsiteLink = SubsiteLink.getField(row);
        // Only DISABLED locks the field; any other link value makes it editable.
        if (subsiteLink.getCurrentValue() == SubsiteLink.DISABLED) {
            field.setConfigurable(false, true);
        } else {
            field.setConfigurable(true, true);
        }
    }
}
