// Stand-in for the configuration engine: a table of a window; its first column holds the row number.
package pnm.config.configwindow;

import java.util.ArrayList;
import java.util.List;

public class FieldsTable {
    final List<FieldsRow> rows = new ArrayList<>();

    public FieldsRow getRow(int index) {
        return rows.get(index);
    }

    public List<FieldsRow> asList() {
        return rows;
    }

    public static class FieldsRow {
        final List<XField> cells = new ArrayList<>();

        public XField getFieldByName(String name) {
            return cells.stream().filter(cell -> cell.get_field_name().equals(name)).findFirst().orElse(null);
        }
    }
}
