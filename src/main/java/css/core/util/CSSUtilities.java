package css.core.util;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import pnm.config.configwindow.ConfigEngine;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

/**
 * Access to the windows and fields of the configuration engine.
 */
public final class CSSUtilities {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private CSSUtilities() {
    }

    public static XWindow getWindow(String window) {
        return ConfigEngine.getWindow(window);
    }

    /** The first field of that name in the window. */
    public static XField getField(String window, String field) {
        // Null when the window has no field of that name; otherwise the first in the window's own
        // order.
        return getFieldInTable(window, field).stream().findFirst().orElse(null);
    }

    /** The cells of that column, or the field of that name. */
    public static List<XField> getFieldInTable(String window, String field) {
        // Names match exactly and case-sensitively; the list may be empty but is never null.
        return Collections.list(getWindow(window).getFieldsInWindow()).stream()
                .filter(xField -> xField.get_field_name().equals(field)).collect(Collectors.toList());
    }
}
