// Stand-in for the configuration engine's start: loads the GRV window metadata, opens the wildcards
// screen and takes commands from standard input, one a line.
package pnm.newgui;

import css.metadata.grv.validation.GrvConstants;
import css.metadata.grv.wildcard.GRVWildCardAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;

import pnm.config.configwindow.ConfigEngine;
import pnm.config.configwindow.XWindow;

public final class ConfigTool {
    private ConfigTool() {
    }

    public static void main(String[] args) throws Exception {
        ConfigEngine.load(ConfigTool.class.getResourceAsStream("/css/metadata/grv/grv_windows.txt"));
        GRVWildCardAdapter adapter = new GRVWildCardAdapter();
        adapter.getFieldsHandler().attach(GrvConstants.SCREEN_WILDCARDS);
        adapter.handleScreensReady();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(adapter, line.trim().split("\\s+", 4));
            } catch (ArrayIndexOutOfBoundsException e) {
                System.out.println("missing argument: " + line);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            } catch (IOException | RuntimeException e) {
                System.out.println(e);
            }
        }
        System.exit(0);
    }

    /** show WINDOW, set WINDOW KEY VALUE, read FILE, save FILE, load FILE, defaults. */
    private static void run(GRVWildCardAdapter adapter, String[] words) throws IOException {
        switch (words[0]) {
            case "show":
                show(adapter, words[1]);
                break;
            case "set":
                ConfigEngine.set(words[1], words[2], words[3]);
                break;
            case "read":
                ConfigEngine.read(new File(words[1]));
                adapter.handleScreensReady();
                break;
            case "save":
                ConfigEngine.save(new File(words[1]));
                break;
            case "load":
                adapter.loadFromWinRSSCodeplug(new File(words[1]));
                break;
            case "defaults":
                adapter.loadDefaultTables(true);
                break;
            case "":
                break;
            default:
                System.out.println("unknown command: " + words[0]);
        }
    }

    private static void show(GRVWildCardAdapter adapter, String name) {
        XWindow window = ConfigEngine.getWindow(name);
        if (window == null) {
            throw new IllegalArgumentException("unknown window: " + name);
        }
        Collections.list(window.getFieldsInWindow()).stream().filter(field -> field.get_display() == 1).forEach(field ->
                System.out.println(field.get_key() + " = " + field.get_value() + (field.is_configurable() ? "" : " (locked)")));
        if (name.equals(GrvConstants.SCREEN_WILDCARDS)) {
            adapter.getModel().getTables().forEach(table -> System.out.println("table " + table));
        }
    }
}
