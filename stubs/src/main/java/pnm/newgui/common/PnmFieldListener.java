// Stand-in for the configuration engine: hears the fields that a window broadcasts.
package pnm.newgui.common;

public interface PnmFieldListener {
    void pnmFieldValueSet(String fieldName, String value, boolean validityStateChanged,
            boolean visibilityStateChanged, boolean enablingStateChanged, String extraInfo);
}
