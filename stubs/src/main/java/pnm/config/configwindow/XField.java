// Stand-in for the configuration engine: one field or table cell of a window.
package pnm.config.configwindow;

public class XField {
    final XWindow window;
    final String key;
    final FieldsTable.FieldsRow row;
    private final String name;
    private final String defaultValue;
    private final int display;
    String value;
    String commitValue;
    String savedValue;
    boolean changedByUser;
    private boolean configurable = true;

    XField(XWindow window, String name, String key, FieldsTable.FieldsRow row, String defaultValue, int display) {
        this.window = window;
        this.name = name;
        this.key = key;
        this.row = row;
        this.defaultValue = defaultValue;
        this.display = display;
        this.value = defaultValue;
    }

    /** The field name, or column[row] for a table cell. */
    public String get_key() {
        return key;
    }

    public String get_field_name() {
        return name;
    }

    public int get_display() {
        return display;
    }

    public String get_value() {
        return value;
    }

    public void set_value(String value) {
        this.value = value;
    }

    public String get_default_value() {
        return defaultValue;
    }

    public String get_commit_value() {
        return commitValue;
    }

    public String get_saved_value() {
        return savedValue;
    }

    public boolean is_configurable() {
        return configurable;
    }

    public void set_configurable(boolean configurable) {
        this.configurable = configurable;
    }

    public boolean is_changed_by_user() {
        return changedByUser;
    }

    /** Tells the window's listeners the current value; runs no computation. */
    public void broadcast() {
        window.listeners.forEach(listener -> listener.pnmFieldValueSet(name, value, false, false, false, null));
    }
}
