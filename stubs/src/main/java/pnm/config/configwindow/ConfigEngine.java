// Stand-in for the configuration engine: loads the window metadata, makes the classes it names, runs
// them when a field changes, and reads and saves the values.
package pnm.config.configwindow;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import pnm.util.EngineUtilities;

public final class ConfigEngine {
    private static final Pattern COLUMN = Pattern.compile("(\\w+)\\[(\\d+)\\]\\.(\\w+)");
    private static final Map<String, XWindow> WINDOWS = new LinkedHashMap<>();
    private static final Map<XField, FieldValidatorIfc> VALIDATORS = new HashMap<>();
    private static final List<Binding> BINDINGS = new ArrayList<>();

    /** A computation or copy, its target (the first cell for a table column) and its triggers. */
    private static final class Binding {
        final XField target;
        final ComputationIfc computation;
        final List<String> triggers;

        Binding(XField target, ComputationIfc computation, List<String> triggers) {
            this.target = target;
            this.computation = computation;
            this.triggers = triggers;
        }
    }

    private ConfigEngine() {
    }

    public static XWindow getWindow(String name) {
        return WINDOWS.get(name);
    }

    /** Lines: window field default display [class trigger... | = trigger]; a table column is group[rows].column. */
    public static void load(InputStream metadata) throws IOException, ReflectiveOperationException {
        WINDOWS.clear();
        VALIDATORS.clear();
        BINDINGS.clear();
        BufferedReader in = new BufferedReader(new InputStreamReader(metadata, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words.length >= 4) {
                XWindow window = WINDOWS.computeIfAbsent(words[0], name -> new XWindow());
                XField field = addFields(window, words[1], value(words[2]), Integer.parseInt(words[3]));
                if (words.length > 4) {
                    bind(field, words);
                }
            }
        }
        runAllBindings(false, true);
    }

    /** A user's change: validator, commit, then the bindings it triggers. */
    public static void set(String window, String key, String value) {
        XField field = field(window, key);
        String old = field.value;
        field.value = value;
        field.changedByUser = true;
        try {
            validate(field, old);
            field.commitValue = field.value;
            if (!field.value.equals(old)) {
                changed(field);
            }
        } finally {
            field.changedByUser = false;
        }
    }

    /** Lines: window key value. */
    public static void read(File file) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath());
        EngineUtilities.setOperation(false, true);
        try {
            for (String line : lines) {
                String[] words = line.trim().split("\\s+", 3);
                if (words.length == 3) {
                    XField field = field(words[0], words[1]);
                    String old = field.value;
                    field.value = value(words[2]);
                    validate(field, old);
                }
            }
        } finally {
            EngineUtilities.setOperation(false, false);
        }
        runAllBindings(false, true);
    }

    public static void save(File file) throws IOException {
        runAllBindings(true, false);
        List<String> lines = new ArrayList<>();
        WINDOWS.forEach((name, window) -> window.fields.values().forEach(field ->
                lines.add(name + " " + field.key + " " + (field.value.isEmpty() ? "-" : field.value))));
        Files.write(file.toPath(), lines);
    }

    private static XField addFields(XWindow window, String name, String defaultValue, int display) {
        Matcher column = COLUMN.matcher(name);
        if (!column.matches()) {
            return put(window, new XField(window, name, name, null, defaultValue, display));
        }
        FieldsTable table = window.tables.computeIfAbsent(column.group(1), group -> new FieldsTable());
        for (int i = 0; i < Integer.parseInt(column.group(2)); i++) {
            if (table.rows.size() == i) {
                table.rows.add(new FieldsTable.FieldsRow());
            }
            FieldsTable.FieldsRow row = table.rows.get(i);
            String rowNumber = String.valueOf(i + 1);
            row.cells.add(put(window, new XField(window, column.group(3), column.group(3) + "[" + rowNumber + "]", row,
                    row.cells.isEmpty() ? rowNumber : defaultValue, display)));
        }
        return table.getRow(0).getFieldByName(column.group(3));
    }

    private static XField put(XWindow window, XField field) {
        window.fields.put(field.key, field);
        return field;
    }

    private static void bind(XField field, String[] words) throws ReflectiveOperationException {
        List<String> triggers = Arrays.asList(words).subList(5, words.length);
        if (words[4].equals("=")) {
            BINDINGS.add(new Binding(field, (args, context) -> new Object[]{find(args.get(0)).get_value(), false}, triggers));
            return;
        }
        Object instance = Class.forName(words[4]).getDeclaredConstructor().newInstance();
        if (instance instanceof FieldValidatorIfc) {
            VALIDATORS.put(field, (FieldValidatorIfc) instance);
        } else {
            BINDINGS.add(new Binding(field, (ComputationIfc) instance, triggers));
        }
    }

    private static void validate(XField field, String old) {
        FieldValidatorIfc validator = VALIDATORS.get(field);
        if (validator != null && !(Boolean) validator.validate(old, field.value, field.get_field_name())[0]) {
            field.value = field.commitValue;
        }
    }

    /** Runs, in metadata order, every binding that the field triggers. */
    private static void changed(XField field) {
        BINDINGS.stream().filter(binding -> binding.triggers.contains(field.get_field_name()))
                .forEach(binding -> run(binding, field));
    }

    private static void run(Binding binding, XField trigger) {
        XField target = binding.target.row == null ? binding.target
                : trigger.row.getFieldByName(binding.target.get_field_name());
        Vector<String> args = new Vector<>(List.of(trigger.get_field_name()));
        if (target.row != null) {
            XField key = target.row.cells.get(0);
            args.add(key.get_field_name());
            args.add(key.value);
        }
        String before = target.value;
        Object[] response = binding.computation.compute(args, target.window);
        if (!(Boolean) response[1]) {
            target.value = (String) response[0];
            if (!Objects.equals(before, target.value)) {
                target.broadcast();
                changed(target);
            }
        }
    }

    /** Every binding once, as if its first trigger changed (a table column's once per row); then commits. */
    private static void runAllBindings(boolean save, boolean read) {
        EngineUtilities.setOperation(save, read);
        try {
            for (Binding binding : BINDINGS) {
                String trigger = binding.triggers.get(0);
                List<XField> triggers = binding.target.row == null ? List.of(find(trigger))
                        : fields(binding.target.window.fields.values().stream(), trigger);
                triggers.forEach(field -> run(binding, field));
            }
        } finally {
            EngineUtilities.setOperation(false, false);
        }
        WINDOWS.values().forEach(window -> window.fields.values().forEach(field ->
                field.commitValue = field.savedValue = field.value));
    }

    private static XField field(String window, String key) {
        XWindow xWindow = getWindow(window);
        if (xWindow == null || xWindow.getField(key) == null) {
            throw new IllegalArgumentException(xWindow == null ? "unknown window: " + window
                    : "unknown field: " + key + " in " + window);
        }
        return xWindow.getField(key);
    }

    private static XField find(String name) {
        return fields(WINDOWS.values().stream().flatMap(window -> window.fields.values().stream()), name).get(0);
    }

    private static List<XField> fields(Stream<XField> fields, String name) {
        return fields.filter(field -> field.get_field_name().equals(name)).collect(Collectors.toList());
    }

    private static String value(String word) {
        return word.equals("-") ? "" : word;
    }
}
