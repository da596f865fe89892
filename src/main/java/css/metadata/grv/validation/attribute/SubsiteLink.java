/*
 * Link state of one subsite row, coded 0 and 1; unlike the window-wide attributes, getField reads
 * the field named CM_SUB_SITE_TYPE inside the row it is given, so each row has its own view.
 */
package css.metadata.grv.validation.attribute;

import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.GrvConstants;

import pnm.config.configwindow.FieldsTable;

/**
 * Link of a subsite row of the configuration screen.
 */
public enum SubsiteLink {
    DISABLED(0), ENABLED(1);

    public final int code;

    SubsiteLink(int code) {
        this.code = code;
    }

    public static UnifiedField<SubsiteLink> getField(FieldsTable.FieldsRow row) {
        return UnifiedField.wrap(row.getFieldByName(GrvConstants.CM_SUB_SITE_TYPE),
                UnifiedWrappers.code(values(), link -> link.code));
    }
}
