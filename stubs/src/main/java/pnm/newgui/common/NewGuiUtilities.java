// Stand-in for the configuration engine: field values and listeners of the screens.
package pnm.newgui.common;

import pnm.config.configwindow.ConfigEngine;
import pnm.config.configwindow.XField;
import pnm.config.configwindow.XWindow;

public final class NewGuiUtilities {
    private NewGuiUtilities() {
    }

    /** The field's value, or null when the screen or the field is absent. */
    public static String getFieldValue(String screen, String field) {
        XWindow window = ConfigEngine.getWindow(screen);
        XField xField = window == null ? null : window.getField(field);
        return xField == null ? null : xField.get_value();
    }

    public static void addPnmFieldListener(String screen, PnmFieldListener listener) {
        ConfigEngine.getWindow(screen).addPnmFieldListener(listener);
    }
}
