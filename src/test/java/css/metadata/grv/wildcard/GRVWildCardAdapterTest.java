/*
 * Tests how GRVWildCardAdapter keeps its wildcard tables in line with the GRV configuration
 * fields, and how its models parse and reject table bytes. Before each test, the window metadata
 * is loaded, a new adapter is attached to the wildcards screen and told the screens are ready.
 * Each test then changes configuration in one of two ways: through ConfigEngine.set, as a user
 * would, or by reading a file followed by handleScreensReady. assertTables checks the adapter's
 * live model and also a model re-parsed from the bytes the fields handler stores, so the two must
 * always agree.
 */
package css.metadata.grv.wildcard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import css.core.cplconverter.cpl.model.TreeItem;
import css.metadata.common_br.wildcard.model.CodePlugParseError;
import css.metadata.common_br.wildcard.model.WildCardModel;
import css.metadata.common_br.wildcard.model.WildCardTable;
import css.metadata.common_br.wildcard.model.command.WildcardCommand;
import css.metadata.common_br.wildcard.model.state.WildcardState;
import css.metadata.grv.validation.GrvConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.config.configwindow.ConfigEngine;

class GRVWildCardAdapterTest {
    private static final WildCardTable.Type TRC = WildCardTable.Type.TRC_TABLE_TYPE;
    private static final WildCardTable.Type EXT_PTT = WildCardTable.Type.EXT_PTT_TABLE_TYPE;
    private static final WildCardTable.Type REDUNDANCY = WildCardTable.Type.REDUNDANCY_TABLE_TYPE;

    /**
     * JUnit gives each test a fresh directory for the configuration and codeplug files written
     * below.
     */
    @TempDir
    File dir;

    private GRVWildCardAdapter adapter;

    @BeforeEach
    void open() throws Exception {
        // ConfigEngine is reached only through static methods, so it keeps its state between
        // tests; reloading the metadata here gives each test the same starting values.
        ConfigEngine.load(getClass().getResourceAsStream("/css/metadata/grv/grv_windows.txt"));
        adapter = new GRVWildCardAdapter();
        adapter.getFieldsHandler().attach(GrvConstants.SCREEN_WILDCARDS);
        // After these two calls the model holds two TRC tables, which is the first state several
        // tests assert.
        adapter.handleScreensReady();
    }

    /**
     * Keeps table order and count, so assertions fail on a missing, extra or reordered table; a
     * table with no type gives a null entry.
     */
    private static List<WildCardTable.Type> types(WildCardModel model) {
        return model.getTables().stream().map(WildCardTable::getType).collect(Collectors.toList());
    }

    /** Checks the model's tables and those that the WildcardTables field holds. */
    private void assertTables(WildCardTable.Type... expected) throws CodePlugParseError {
        assertEquals(Arrays.asList(expected), types(adapter.getModel()));
        // A fresh model parses the stored bytes, so a table present in the model but not written
        // to the field fails this second check.
        WildCardModel stored = adapter.createWildCardModel();
        stored.parse(adapter.getFieldsHandler().getWildcardsBytes());
        assertEquals(Arrays.asList(expected), types(stored));
    }

    /**
     * Test data goes through a fresh model's serialize, so it uses the same encoding the adapter
     * parses.
     */
    private byte[] bytes(WildCardTable... tables) {
        WildCardModel model = adapter.createWildCardModel();
        model.getTables().addAll(Arrays.asList(tables));
        return model.serialize();
    }

    /**
     * Writing again under the same name overwrites the file, which the codeplug test relies on.
     */
    private File file(String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        return file;
    }

    /**
     * Sets convCMGen2GRVMode to 2, the mode the test names call digital; a file read is not a user
     * set, so handleScreensReady follows it.
     */
    private void readDigitalConfiguration() throws Exception {
        ConfigEngine.read(file("digital.txt", "grv_site convCMGen2GRVMode 2\n"));
        adapter.handleScreensReady();
    }

    @Test
    void defaultTablesFollowKeyingAndChannelRole() throws Exception {
        assertTables(TRC, TRC);
        // Keying method 2 adds a pair of EXT_PTT tables and channel role 3 a pair of REDUNDANCY
        // tables, as the two tests below show separately.
        ConfigEngine.read(file("conf.txt", "grv_infrastructure grvConsoleKeingMethod 2\ngrv_channel convCMGen2ChannelRole 3\n"));
        adapter.loadDefaultTables(true);
        assertTables(EXT_PTT, EXT_PTT, REDUNDANCY, REDUNDANCY);
    }

    @Test
    void consoleKeyingSwapsTrcAndEAndMTables() throws Exception {
        ConfigEngine.set(GrvConstants.GRV_INFRASTRUCTURE, GrvConstants.GRV_CONSOLE_KEYING_METHOD, "2");
        assertTables(EXT_PTT, EXT_PTT);
        // Keying method 3 leaves no tables at all, and going back to 1 restores the TRC pair.
        ConfigEngine.set(GrvConstants.GRV_INFRASTRUCTURE, GrvConstants.GRV_CONSOLE_KEYING_METHOD, "3");
        assertTables();
        ConfigEngine.set(GrvConstants.GRV_INFRASTRUCTURE, GrvConstants.GRV_CONSOLE_KEYING_METHOD, "1");
        assertTables(TRC, TRC);
    }

    @Test
    void channelRoleAddsOrRemovesRedundancyTables() throws Exception {
        ConfigEngine.set(GrvConstants.GRV_CHANNEL_WINDOW, GrvConstants.GRV_CHANNEL_ROLE, "2");
        assertTables(TRC, TRC, REDUNDANCY, REDUNDANCY);
        // Going from role 2 to role 3 still leaves exactly one REDUNDANCY pair, so no duplicate
        // tables are added.
        ConfigEngine.set(GrvConstants.GRV_CHANNEL_WINDOW, GrvConstants.GRV_CHANNEL_ROLE, "3");
        assertTables(TRC, TRC, REDUNDANCY, REDUNDANCY);
        ConfigEngine.set(GrvConstants.GRV_CHANNEL_WINDOW, GrvConstants.GRV_CHANNEL_ROLE, "1");
        assertTables(TRC, TRC);
    }

    @Test
    void digitalModeDropsPttTablesAndAnalogOnlyCodes() throws Exception {
        // These bytes are made while the mode is still analog, because a model created in digital
        // mode rejects them.
        byte[] trcTables = bytes(GRVWildCardModel.getTRCTables());
        readDigitalConfiguration();
        // The cast passes a one-element array holding null; a bare null would pass a null array to
        // the varargs parameter.
        assertTables((WildCardTable.Type) null);
        assertThrows(CodePlugParseError.class, () -> adapter.createWildCardModel().parse(trcTables));
    }

    @Test
    void codeplugFileLoadsItsTablesAndABadOneChangesNothing() throws Exception {
        byte[] redundancy = bytes(GRVWildCardModel.getRedundancyTables());
        File codeplug = new File(dir, "codeplug.bin");
        Files.write(codeplug.toPath(), redundancy);
        adapter.loadFromWinRSSCodeplug(codeplug);
        assertTables(REDUNDANCY, REDUNDANCY);

        // Dropping the last byte makes the file unreadable; the load does not throw out of the
        // test, and the tables stay as they were.
        Files.write(codeplug.toPath(), Arrays.copyOf(redundancy, redundancy.length - 1));
        adapter.loadFromWinRSSCodeplug(codeplug);
        assertTables(REDUNDANCY, REDUNDANCY);

        readDigitalConfiguration();
        Files.write(codeplug.toPath(), bytes(GRVWildCardModel.getEAndMTables()));
        adapter.loadFromWinRSSCodeplug(codeplug);
        // The result matches the digital default, so E and M tables loaded in digital mode do not
        // remain in the model.
        assertTables((WildCardTable.Type) null);
    }

    @Test
    void parseRejectsAnUnknownTypeAndKeepsTheTables() throws Exception {
        WildCardModel model = adapter.getModel();
        // Both byte arrays must throw; afterwards the model and the stored field still hold the
        // two TRC defaults.
        assertThrows(CodePlugParseError.class, () -> model.parse(new byte[]{1, 4, 0, 0}));
        assertThrows(CodePlugParseError.class, () -> model.parse(new byte[]{1, 0, 1, (byte) 200, 1, 0}));
        assertTables(TRC, TRC);
    }

    @Test
    void baseTreeItemGivesTheFullStateAndCommandLists() throws Exception {
        // Identity translation; the lambda shows TreeItem is a functional interface.
        TreeItem baseTreeItem = base -> base;
        byte[] digitalOnly = bytes(new WildCardTable(null).addCondition(WildcardState.ASTRO_LINE_PTT, true));
        byte[] analogOnly = bytes(new WildCardTable(null).addCommand(WildcardCommand.START_PTT, 0));
        assertThrows(CodePlugParseError.class, () -> adapter.createWildCardModel().parse(digitalOnly));
        // Parsing without an exception is the check: the base tree item lets a digital-only
        // condition through in analog mode.
        new GRVWildCardAdapter(baseTreeItem).createWildCardModel().parse(digitalOnly);

        readDigitalConfiguration();
        GRVWildCardAdapter translated = new GRVWildCardAdapter();
        translated.translate(baseTreeItem);
        // In digital mode, translate with the base tree item lets the analog-only START_PTT
        // command parse as well.
        translated.createWildCardModel().parse(analogOnly);
    }
}
