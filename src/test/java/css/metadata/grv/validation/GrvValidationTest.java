/*
 * Checks the GRV field rules end to end: before each test the window definitions are loaded from a
 * resource, then values are set through ConfigEngine or read from a temporary file, and the tests
 * assert the values and configurable state of dependent fields across the site, infrastructure,
 * conventional and subsite windows. One test drives the comparator validation directly, with a
 * scripted answer in place of the dialog.
 */
package css.metadata.grv.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.util.CSSUtilities;
import css.metadata.common_cm.validation.CommonCmConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pnm.config.configwindow.ConfigEngine;
import pnm.config.configwindow.XField;
import pnm.util.EngineUtilities;

class GrvValidationTest {
    private static final String SITE = GrvConstants.GRV_SITE_WINDOW;
    private static final String INFRA = GrvConstants.GRV_INFRASTRUCTURE;
    private static final String CONV = GrvConstants.GRV_CONV_WINDOW;
    private static final String SUBSITES = GrvConstants.GRV_SUBSITE_WINDOW;

    /**
     * JUnit gives each test its own empty temporary directory, so files written by read and save
     * stay apart between tests.
     */
    @TempDir
    Path dir;

    /**
     * Reloading before each test starts it from the loaded definitions;
     * saveThenReadGivesTheSameValues also calls this to drop its own changes before reading.
     */
    @BeforeEach
    void load() throws Exception {
        ConfigEngine.load(getClass().getResourceAsStream("/css/metadata/grv/grv_windows.txt"));
    }

    private static XField field(String window, String key) {
        return ConfigEngine.getWindow(window).getField(key);
    }

    private static String value(String window, String key) {
        return field(window, key).get_value();
    }

    private static boolean locked(String window, String key) {
        return !field(window, key).is_configurable();
    }

    /**
     * Writes the lines to read.txt and has ConfigEngine.read load them; the tests put one window,
     * field and value on each line.
     */
    private void read(String lines) throws Exception {
        File file = dir.resolve("read.txt").toFile();
        Files.writeString(file.toPath(), lines);
        ConfigEngine.read(file);
    }

    @Test
    void comparatorModeChangeIsConfirmedAndCancelPutsTheCommittedModeBack() {
        List<String> asked = new ArrayList<>();
        boolean[] answer = {false};
        // The override records each message and returns the scripted answer, so no dialog opens.
        ComparatorModeValidation validation = new ComparatorModeValidation() {
            @Override
            public boolean showOkCancelMessageBox(String message) {
                asked.add(message);
                return answer[0];
            }
        };
        XField mode = field(SITE, "convCMGen2GRVMode");
        // With the same old and new value, no question is asked.
        validation.validate("1", "1", "convCMGen2GRVMode");
        assertTrue(asked.isEmpty());

        mode.set_value("2");
        // On Cancel, the first element of the result is true and the field is put back to the
        // committed "1".
        assertEquals(true, validation.validate("1", "2", "convCMGen2GRVMode")[0]);
        assertEquals(List.of("WildCard tables will be reset to default. Do you wish to continue?"), asked);
        assertEquals("1", mode.get_value());

        answer[0] = true;
        mode.set_value("2");
        validation.validate("1", "2", "convCMGen2GRVMode");
        assertEquals("2", mode.get_value());

        // Under this operation setting a further change asks nothing, as the count of two shows;
        // the finally block restores the setting even if validate throws.
        EngineUtilities.setOperation(false, true);
        try {
            mode.set_value("1");
            validation.validate("2", "1", "convCMGen2GRVMode");
        } finally {
            EngineUtilities.setOperation(false, false);
        }
        assertEquals(2, asked.size());
    }

    @Test
    void consoleKeyingLocksTheConsoleToneFields() {
        ConfigEngine.set(INFRA, "grvConsoleHLGTFrequency", "1000");
        // Console keying 2 overrides the 1000 just set with 2175, sets the notch filter and level
        // control to 2 and locks TRC detection, while the station frequency stays editable.
        ConfigEngine.set(INFRA, "grvConsoleKeingMethod", "2");
        assertEquals("2175", value(INFRA, "grvConsoleHLGTFrequency"));
        assertEquals("2", value(INFRA, "grvTXNotchFilter"));
        assertEquals("2", value(INFRA, "convCMGen2AutomaticLevelControl"));
        assertTrue(locked(INFRA, "convCMGen2TRCDetection"));
        assertFalse(locked(INFRA, "grvStationHLGTFrequency"));

        // Going back to 1 unlocks TRC detection, but the notch filter keeps its 2.
        ConfigEngine.set(INFRA, "grvConsoleKeingMethod", "1");
        assertFalse(locked(INFRA, "convCMGen2TRCDetection"));
        assertEquals("2", value(INFRA, "grvTXNotchFilter"));
    }

    @Test
    void infrastructureInterfaceResetsEveryDisplayedFieldButTheInterfaceAndKeying() {
        ConfigEngine.set(INFRA, "grvConsoleKeingMethod", "2");
        ConfigEngine.set(INFRA, "grvStationHLGTFrequency", "1500");
        // Changing the interface resets the station frequency set earlier to 2175 and locks the
        // station tone, yet the interface and both keying fields stay editable.
        ConfigEngine.set(INFRA, "convCMGen2InfrastructureInterface", "2");
        assertEquals("2175", value(INFRA, "grvStationHLGTFrequency"));
        assertTrue(locked(INFRA, "grvStationDefaultFunctionTone"));
        assertFalse(locked(INFRA, "convCMGen2InfrastructureInterface"));
        assertFalse(locked(INFRA, "grvConsoleKeingMethod"));
        assertFalse(locked(INFRA, "grvStationKeingMethod"));
    }

    @Test
    void stationKeyingLocksTheStationToneFields() {
        ConfigEngine.set(INFRA, "grvStationHLGTFrequency", "1500");
        // Unlike console keying, station keying 2 locks the fields but keeps the 1500 already
        // entered.
        ConfigEngine.set(INFRA, "grvStationKeingMethod", "2");
        assertTrue(locked(INFRA, "grvStationHLGTFrequency"));
        assertTrue(locked(INFRA, "grvStationDefaultFunctionTone"));
        assertEquals("1500", value(INFRA, "grvStationHLGTFrequency"));

        ConfigEngine.set(INFRA, "grvStationKeingMethod", "1");
        assertFalse(locked(INFRA, "grvStationHLGTFrequency"));
    }

    @Test
    void simulcastForcesEAndMStationKeying() {
        // Simulcast on the site window reaches into the infrastructure window: station keying
        // becomes 2 and is locked, along with the station frequency.
        ConfigEngine.set(SITE, "convCMSubSystemConfig", "1");
        assertEquals("2", value(INFRA, "grvStationKeingMethod"));
        assertTrue(locked(INFRA, "grvStationKeingMethod"));
        assertTrue(locked(INFRA, "grvStationHLGTFrequency"));

        ConfigEngine.set(SITE, "convCMSubSystemConfig", "0");
        assertFalse(locked(INFRA, "grvStationKeingMethod"));
    }

    @Test
    void conventionalFieldsFollowVotingMdcTimerAndVoiceRepeat() {
        ConfigEngine.set(CONV, "convCMGen2VotingHoldTime", "300");
        ConfigEngine.set(CONV, "convCMGen2VotingHysteresis", "5");
        // Vote and hold lowers the hold time from 300 to 200 and hysteresis from 5 to 2, and locks
        // hysteresis and the debounce time.
        ConfigEngine.set(CONV, "convCMGen2VotingType", "2");
        assertEquals("200", value(CONV, "convCMGen2VotingHoldTime"));
        assertEquals("2", value(CONV, "convCMGen2VotingHysteresis"));
        assertTrue(locked(CONV, "convCMGen2VotingHysteresis"));
        assertTrue(locked(CONV, "convCMGen2SignalQualityDebounceTime"));

        ConfigEngine.set(CONV, "convCMGen2MDC1200AntiLockupTimer", "1");
        assertFalse(locked(CONV, "convCMGen2MDC1200AntiLockupTimerDuration"));

        ConfigEngine.set(CONV, "convCMGen2AnalogSidetalk", "1");
        // With voice repeat off, sidetalk is forced from 1 to 0 and locked.
        ConfigEngine.set(CONV, "convCMGen2VoiceRepeat", "0");
        assertEquals("0", value(CONV, "convCMGen2AnalogSidetalk"));
        assertTrue(locked(CONV, "convCMGen2AnalogSidetalk"));
    }

    @Test
    void digitalModeLocksWithoutResettingReadValues() throws Exception {
        // Digital mode read from a file locks the station frequency but keeps the 1500 read with
        // it, and locks voting type and sample period.
        read("grv_site convCMGen2GRVMode 2\ngrv_infrastructure grvStationHLGTFrequency 1500\n");
        assertEquals("1500", value(INFRA, "grvStationHLGTFrequency"));
        assertTrue(locked(INFRA, "grvStationHLGTFrequency"));
        assertTrue(locked(CONV, "convCMGen2VotingType"));
        assertTrue(locked(CONV, "convCMGen2VotingSamplePeriod"));
    }

    @Test
    void txRemoteSiteIdFollowsModeAndSubsiteLink() throws Exception {
        for (int row = 1; row <= 4; row++) {
            assertEquals("255", value(SUBSITES, "cmTxRemoteSiteID[" + row + "]"));
            assertTrue(locked(SUBSITES, "cmTxRemoteSiteID[" + row + "]"));
        }
        // After reading digital mode and a link on row 2, only row 2's ID becomes editable.
        read("grv_site convCMGen2GRVMode 2\ngrv_configuration cmSubSiteLink[2] 1\n");
        assertFalse(locked(SUBSITES, "cmTxRemoteSiteID[2]"));
        assertTrue(locked(SUBSITES, "cmTxRemoteSiteID[1]"));

        // Linking row 3 on screen gives it ID 3 and unlocks it; unlinking puts 255 back and locks
        // it again.
        ConfigEngine.set(SUBSITES, "cmSubSiteLink[3]", "1");
        assertEquals("3", value(SUBSITES, "cmTxRemoteSiteID[3]"));
        assertFalse(locked(SUBSITES, "cmTxRemoteSiteID[3]"));

        ConfigEngine.set(SUBSITES, "cmSubSiteLink[3]", "0");
        assertEquals("255", value(SUBSITES, "cmTxRemoteSiteID[3]"));
        assertTrue(locked(SUBSITES, "cmTxRemoteSiteID[3]"));
    }

    @Test
    void oneRowComputationRejectsArgumentsWithoutASubsiteNumber() {
        TxRemoteSiteIDOneRowValueComputation computation = new TxRemoteSiteIDOneRowValueComputation();
        // A lone argument, and a third argument of "x", both make compute throw
        // IllegalArgumentException.
        for (List<String> args : List.of(List.of("cmSubSiteLink"), List.of("cmSubSiteLink", "cmSubSiteNum", "x"))) {
            assertThrows(IllegalArgumentException.class,
                    () -> computation.compute(new Vector<>(args), ConfigEngine.getWindow(SUBSITES)));
        }
    }

    @Test
    void saveThenReadGivesTheSameValues() throws Exception {
        ConfigEngine.set(INFRA, "grvConsoleKeingMethod", "2");
        ConfigEngine.set(SUBSITES, "cmSSAlias[2]", "North");
        File saved = dir.resolve("saved.txt").toFile();
        // Save, reload the definitions, then read the saved file: the alias comes back and the
        // notch filter is locked again, as after setting console keying 2.
        ConfigEngine.save(saved);
        load();
        ConfigEngine.read(saved);
        assertEquals("North", value(SUBSITES, "cmSSAlias[2]"));
        assertTrue(locked(INFRA, "grvTXNotchFilter"));
        File again = dir.resolve("again.txt").toFile();
        ConfigEngine.save(again);
        // A second save must match the first line for line, so reading and saving again change
        // nothing.
        assertEquals(Files.readAllLines(saved.toPath()), Files.readAllLines(again.toPath()));
    }

    @Test
    void commonCmGettersNameTheSubsiteFields() {
        // GrvConstants serves as the CM names; getField gives null for a name the subsite window
        // lacks, so each getter must name an existing field, and that name is the failure message.
        CommonCmConstants names = new GrvConstants();
        for (String name : List.of(names.getCM_SUB_SITE_NUM(), names.getCM_SUB_SITE_TYPE(),
                names.getCM_TX_REMOTE_SITE_ID(), names.getCM_ALIAS(), names.getCM_LINK_DELAY(),
                names.getDummyCmSubSiteType())) {
            assertNotNull(CSSUtilities.getField(SUBSITES, name), name);
        }
    }
}
