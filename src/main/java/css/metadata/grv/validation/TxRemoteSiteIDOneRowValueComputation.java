/*
 * Sets the Tx remote site ID field of one subsite row. The row is located from the argument
 * vector, where the token after the subsite number name is a 1-based row number. In analog
 * comparator mode, or in digital mode with the subsite link not enabled, the field is forced to
 * 255 and locked. In digital mode with the link enabled, the field becomes editable and takes the
 * subsite number when the user has just changed the link. When it does not throw, compute returns
 * an ABORT-dependency response whose values are empty strings.
 */
package css.metadata.grv.validation;

import css.core.util.CssLogger;
import css.metadata.common.crossplatform.field.ComputedResponse;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.SubsiteLink;

import java.util.Vector;
import java.util.regex.Pattern;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.FieldsTable;
import pnm.config.configwindow.XWindow;

public class TxRemoteSiteIDOneRowValueComputation implements ComputationIfc {
    private static final CssLogger LOG = CssLogger.getCssLogger(TxRemoteSiteIDOneRowValueComputation.class);
    private static final String SUBSITE_NUMBER_FIELD_NAME = "cmSubSiteNum";
    private static final String TX_REMOTE_SITE_ID_FIELD_NAME = "cmTxRemoteSiteID";
    private static final String SUBSITES_GROUP_NAME = "grv_subsite_config_default_gr";
    private static final Integer DISABLED = new Integer(255);
    /**
     * Matches whole strings of ASCII digits only, so signs and blanks are refused; a digit string
     * too long for an int still passes here and makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    @Override
    public Object[] compute(Vector<String> args, Object target) {
        // A null row means a wrong target or null args, and compute then only logs; a missing or
        // non-numeric row number instead throws IllegalArgumentException out of compute.
        FieldsTable.FieldsRow row = findRow(args, target);
        if (row == null) {
            LOG.error("Could not find row");
        } else {
            UnifiedField<Integer> field = UnifiedField.wrap(row.getFieldByName(TX_REMOTE_SITE_ID_FIELD_NAME), UnifiedWrappers.stringToInteger());
            if (ComparatorMode.getField().getCurrentValue() == ComparatorMode.DIGITAL) {
                setTxRemoteSiteIdForDigital(row, field);
            } else {
                setTxRemoteSiteIdForAnalog(field);
            }
        }
        return new ComputedResponse(i -> "").setDependencyType(ComputedResponse.DependencyType.ABORT).generateSuitableValue();
    }

    private void setTxRemoteSiteIdForAnalog(UnifiedField<Integer> field) {
        field
            .setCurrentValue(DISABLED, true)
            .setConfigurable(false, true);
    }
    
    private void setTxRemoteSiteIdForDigital(FieldsTable.FieldsRow row, UnifiedField<Integer> field) {
        UnifiedField<Integer> subsiteNum = UnifiedField.wrap(row.getFieldByName(SUBSITE_NUMBER_FIELD_NAME), UnifiedWrappers.stringToInteger());
        UnifiedField<SubsiteLink> subsiteLink = SubsiteLink.getField(row);
        if (subsiteLink.getCurrentValue() == SubsiteLink.ENABLED) {
            field.setConfigurable(true, true);
            // The subsite number is copied only when the user changed the link field itself;
            // otherwise any value already in the field is left as it is.
            if (subsiteLink.isFieldChangedByUser()) {
                field.setCurrentValue(subsiteNum.getCurrentValue(), true);
            }
        } else {
            field
                .setCurrentValue(DISABLED, true)
                .setConfigurable(false, true);
        }
        
    }

    private FieldsTable.FieldsRow findRow(Vector<String> args, Object target) {
        if (!(target instanceof XWindow) || args == null) {
            LOG.error("Could not recognize window");
            return null;
        }
        // Row numbers in args are 1-based: args ["cmSubSiteNum", "3"] selects index 2 of the
        // subsite table.
        return ((XWindow) target).getFieldsTable(SUBSITES_GROUP_NAME).getRow(getRowId(args) - 1);
    }

    private int getRowId(Vector<String> args) {
        int index = args.indexOf(args.stream()
            .filter(s -> SUBSITE_NUMBER_FIELD_NAME.equals(s))
            .findFirst()
            .orElseThrow(() -> new IllegalArgumentException("Illegal arguments - could not find subsite number"))
        ) + 1;
        String value;
        // The number must follow the name directly: ["cmSubSiteNum"] gives index 1 with size 1 and
        // throws, as does a null or non-digit token.
        if (args.size() > index && (value = args.get(index)) != null && NUMBER.matcher(value).matches()) {
            return Integer.parseInt(value);
        } else {
            throw new IllegalArgumentException("Illegal arguments - could not find subsite number");
        }
    }
}
