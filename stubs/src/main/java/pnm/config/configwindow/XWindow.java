// Stand-in for the configuration engine: a window, its fields in metadata order and its tables.
package pnm.config.configwindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pnm.newgui.common.PnmFieldListener;

public class XWindow {
    final Map<String, XField> fields = new LinkedHashMap<>();
    final Map<String, FieldsTable> tables = new HashMap<>();
    final List<PnmFieldListener> listeners = new ArrayList<>();

    public Enumeration<XField> getFieldsInWindow() {
        return Collections.enumeration(fields.values());
    }

    public FieldsTable getFieldsTable(String group) {
        return tables.get(group);
    }

    /** The field of that name, or the table cell of that column[row] key; null when absent. */
    public XField getField(String key) {
        return fields.get(key);
    }

    public void addPnmFieldListener(PnmFieldListener listener) {
        listeners.add(listener);
    }
}
