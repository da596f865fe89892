/*
 * Specializes the shared wildcard adapter for GRV channels: it chooses which wildcard states and
 * commands are offered, assembles default tables, and rebuilds tables when dependent fields
 * change. Analog sets leave out the digital-only states, digital sets leave out the analog-only
 * states and the two PTT commands, and a non-null base tree item replaces both with the full sets.
 * Default tables start empty, gain TRC or EAndM tables when the comparator is analog, and gain
 * redundancy tables for a main or alternate channel role. The inner fields handler routes change
 * notifications for three fields to handlers that remove tables by type, append replacements and
 * apply the changes.
 */
package css.metadata.grv.wildcard;

import css.core.cplconverter.cpl.model.TreeItem;
import css.core.util.CssLogger;
import css.metadata.common_br.wildcard.adapter.WildCardAdapter;
import css.metadata.common_br.wildcard.adapter.WildCardFieldsHandler;
import css.metadata.common_br.wildcard.model.CodePlugParseError;
import css.metadata.common_br.wildcard.model.TabItem;
import css.metadata.common_br.wildcard.model.WildCardModel;
import css.metadata.common_br.wildcard.model.WildCardTable;
import css.metadata.common_br.wildcard.model.command.CommandModel;
import css.metadata.common_br.wildcard.model.command.WildcardCommand;
import css.metadata.common_br.wildcard.model.state.WildcardState;
import css.metadata.grv.validation.attribute.ComparatorMode;

import java.io.File;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import pnm.newgui.common.NewGuiUtilities;

public class GRVWildCardAdapter extends WildCardAdapter {

    /**
     * LOG
     */
    private static final CssLogger LOG = CssLogger.getCssLogger(GRVWildCardAdapter.class);

    /**
     * Screen and field names read through NewGuiUtilities.getFieldValue while default tables are
     * built.
     */
    private static final String SCREEN_GRV_CHANNEL = "grv_channel";

    private static final String SCREEN_GRV_INFRA = "grv_infrastructure";

    private static final String FIELD_GRV_CONSOLE_KEYING_METHOD = "grvConsoleKeingMethod";

    private static final String FIELD_GRV_CHANNEL_ROLE = "convCMGen2ChannelRole";

    /**
     * Channel role codes, compared against the field value after Integer.parseInt; main and
     * alternate both bring redundancy tables, standalone brings none.
     */
    private static final int VALUE_GRV_CHLROLE_STANDALONE = 1;

    private static final int VALUE_GRV_CHLROLE_MAIN = 2;

    private static final int VALUE_GRV_CHLROLE_ALTERNATE = 3;

    /**
     * Console keying codes: TRC and EAndM each have their own default tables, while DIGITAL only
     * removes the TRC and external PTT tables.
     */
    private static final int VALUE_GRV_CONSOLE_KEYING_METHOD_TRC = 1;

    private static final int VALUE_GRV_CONSOLE_KEYING_METHOD_EANDM = 2;

    private static final int VALUE_GRV_CONSOLE_KEYING_METHOD_DIGITAL = 3;
    
    /**
     * Names of the fields whose notifications GRVWildCardsFieldsHandler routes; the value sent
     * with WILDCARD_READONLY is read as a console keying code, not as a read-only flag.
     */
    private static final String WILDCARD_READONLY = "WildcardReadOnly";
    
    private static final String CHANNELROLE_READONLY = "convCMGen2ChannelRoleReadOnly";

    private static final String COMPARATORMODE_WILDCARDTABLES = "convCMGen2GRVMode_WildCardTables";

    /**
     * WILDCARD FIELDS HANDLER
     */
    private final WildCardFieldsHandler handler = new GRVWildCardsFieldsHandler();

    /**
     * When non-null, getStatesSet and getCommandsSet return the full unfiltered sets whatever the
     * comparator mode; it is set by the second constructor or by translate.
     */
    private TreeItem baseTreeItem;

    /**
     * All 20 commands; analog mode uses this same set instance, and digital mode uses the 18 left
     * after START_PTT and STOP_PTT are taken out.
     */
    private static final Set<WildcardCommand> COMMANDS = EnumSet.of(
        WildcardCommand.ABORT_TIMER,
        WildcardCommand.CLEAR_EVENT_FLAG,
        WildcardCommand.CLEAR_OUTPUT,
        WildcardCommand.NULL,
        WildcardCommand.RESET,
        WildcardCommand.REPEATER_KNOCKDOWN,
        WildcardCommand.REPEATER_SET_UP,
        WildcardCommand.SET_EVENT_FLAG,
        WildcardCommand.SET_OUTPUT,
        WildcardCommand.START_TIMER,
        WildcardCommand.WAIT_MSEC,
        WildcardCommand.START_PTT,
        WildcardCommand.STOP_PTT,
        WildcardCommand.VOTE_ENABLE,
        WildcardCommand.VOTE_DISABLE,
        WildcardCommand.FORCE_VOTE,
        WildcardCommand.CLEAR_FORCE_VOTE,
        WildcardCommand.MAIN_ALT_FORCE_ACTIVE,
        WildcardCommand.MAIN_ALT_FORCE_INACTIVE,
        WildcardCommand.MAIN_ALT_NORMAL);

    private static final Set<WildcardCommand> analogOnlyCommands = EnumSet.of(
        WildcardCommand.START_PTT,
        WildcardCommand.STOP_PTT);

    private static final Set<WildcardCommand> COMMANDS_FOR_ANALOG = COMMANDS;

    /**
     * Static fields initialize in textual order, so COMMANDS and analogOnlyCommands must stay
     * declared above this line or difference would receive null.
     */
    private static final Set<WildcardCommand> COMMANDS_FOR_DIGITAL = difference(COMMANDS, analogOnlyCommands);

    private static final Set<WildcardState> STATES = EnumSet.of(
        WildcardState.BACKUP_POWER,
        WildcardState.BATTERY_OVERVOLTAGE_ALARM,
        WildcardState.COLD_RESET,
        WildcardState.EVENT_FLAG_1,
        WildcardState.EVENT_FLAG_2,
        WildcardState.EVENT_FLAG_3,
        WildcardState.EVENT_FLAG_4,
        WildcardState.EVENT_FLAG_5,
        WildcardState.EVENT_FLAG_6,
        WildcardState.EVENT_FLAG_7,
        WildcardState.EVENT_FLAG_8,
        WildcardState.EVENT_FLAG_9,
        WildcardState.EVENT_FLAG_10,
        WildcardState.EVENT_FLAG_11,
        WildcardState.EVENT_FLAG_12,
        WildcardState.EVENT_FLAG_13,
        WildcardState.EVENT_FLAG_14,
        WildcardState.EVENT_FLAG_15,
        WildcardState.EVENT_FLAG_16,
        WildcardState.HLGT_DETECT,
        WildcardState.INPUT_1,
        WildcardState.INPUT_2,
        WildcardState.INPUT_3,
        WildcardState.INPUT_4,
        WildcardState.INPUT_5,
        WildcardState.INPUT_6,
        WildcardState.INPUT_7,
        WildcardState.INPUT_8,
        WildcardState.INPUT_9,
        WildcardState.INPUT_10,
        WildcardState.INPUT_11,
        WildcardState.INPUT_12,
        WildcardState.INFRASTR_PTT,
        WildcardState.LLGT_DETECT,
        WildcardState.OUTPUT_1,
        WildcardState.OUTPUT_2,
        WildcardState.OUTPUT_3,
        WildcardState.OUTPUT_4,
        WildcardState.OUTPUT_5,
        WildcardState.OUTPUT_6,
        WildcardState.OUTPUT_7,
        WildcardState.OUTPUT_8,
        WildcardState.OUTPUT_9,
        WildcardState.OUTPUT_10,
        WildcardState.OUTPUT_11,
        WildcardState.OUTPUT_12,
        WildcardState.POWER_SUPPLY_ALARM,
        WildcardState.REPEATER_PTT,
        WildcardState.REPEATER_SET_UP,
        WildcardState.TIMER_DONE_1,
        WildcardState.TIMER_DONE_2,
        WildcardState.TIMER_DONE_3,
        WildcardState.TIMER_DONE_4,
        WildcardState.TIMER_DONE_5,
        WildcardState.TIMER_DONE_6,
        WildcardState.TIMER_DONE_7,
        WildcardState.TIMER_DONE_8,
        WildcardState.TIMER_DONE_9,
        WildcardState.TIMER_DONE_10,
        WildcardState.TIMER_DONE_11,
        WildcardState.TIMER_DONE_12,
        WildcardState.TIMER_DONE_13,
        WildcardState.TIMER_DONE_14,
        WildcardState.TIMER_DONE_15,
        WildcardState.TRC_FUNCTION_TONE,
        WildcardState.WARM_RESET,
        WildcardState.ANALOG_REPEATER_PTT,
        WildcardState.ANALOG_WIRELINE_PTT,
        WildcardState.DIGITAL_LINK_ALARM,
        WildcardState.ANALOG_LINK_ALARM,
        WildcardState.TRNCVR_OPTION_CARD_ALARM,
        WildcardState.TIME_REFERENCE_ALARM,
        WildcardState.VOTED_AUDIO_PRESENT,
        WildcardState.VOTING_STARTED,
        WildcardState.SIMULCAST_INCAPABLE,
        WildcardState.MAIN_ALTERNATE_ACTIVE,
        WildcardState.CCGW_MAIN_ALTERNATE_ACTIVE,
        WildcardState.ASTRO_REPEATER_PTT,
        WildcardState.ASTRO_LINE_PTT);

    /**
     * The two ASTRO PTT states are dropped from the analog set and the six analog-only states
     * below from the digital set; all of them are also listed in STATES.
     */
    private static final Set<WildcardState> digitalOnlyStates = EnumSet.of(
        WildcardState.ASTRO_REPEATER_PTT,
        WildcardState.ASTRO_LINE_PTT);

    private static final Set<WildcardState> analogOnlyStates = EnumSet.of(
        WildcardState.HLGT_DETECT,
        WildcardState.LLGT_DETECT,
        WildcardState.TRC_FUNCTION_TONE,
        WildcardState.ANALOG_REPEATER_PTT,
        WildcardState.ANALOG_WIRELINE_PTT,
        WildcardState.ANALOG_LINK_ALARM);

    /**
     * Same ordering rule: STATES and both filter sets must be declared above these two fields.
     */
    private static final Set<WildcardState> STATES_FOR_ANALOG = difference(STATES, digitalOnlyStates);

    private static final Set<WildcardState> STATES_FOR_DIGITAL = difference(STATES, analogOnlyStates);

    /**
     * C-tor
     */
    public GRVWildCardAdapter() {
        // Starts with the analog sets whatever the current mode; initModelToDefault and
        // loadFromWinRSSCodeplug later replace the model with one from createWildCardModel. The
        // anonymous model returns null default tables, so GRV defaults come from
        // createDefaultTables instead.
        super(new WildCardModel(STATES_FOR_ANALOG, COMMANDS_FOR_ANALOG) {

            @Override
            public WildCardTable[] getDefaultTables() {
                return null;
            }

        });
    }

    /**
     * Same analog start model, but once baseTreeItem is stored, models built later use the full
     * state and command sets.
     */
    public GRVWildCardAdapter(TreeItem baseTreeItem) {
        super(new WildCardModel(STATES_FOR_ANALOG, COMMANDS_FOR_ANALOG) {

            @Override
            public WildCardTable[] getDefaultTables() {
                return null;
            }

        });
        this.baseTreeItem = baseTreeItem;
    }

    @Override
    public void handleScreensReady() {
        setExpandedMode(true);
        // Initializes from the wildcard bytes held by the GRV fields handler, after expanded mode
        // is set.
        handleWildcardFieldsInitialized(getFieldsHandler().getWildcardsBytes(), true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public WildCardFieldsHandler getFieldsHandler() {
        return this.handler;
    }

    @Override
    public void loadDefaultTables(boolean buildScreen) {
        // Tables are rebuilt before the PNM update so the pushed data reflects them; the screen is
        // rebuilt only on request, and handleComparatorModeChanged passes false.
        createDefaultTables();
        updatePnm(true);
        if (buildScreen) {
            getWildCardFrame().buildScreen(true);
        }
    }

    private void createDefaultTables() {
        // Starts from no tables; the model's own defaults appended next are null for every model
        // this class builds.
        this.getModel().deleteAllTables();
        appendTables(this.getModel().getDefaultTables(), false, 0);
        // Keying tables exist only in analog mode; a digital comparator gets none even if the
        // console keying field still holds TRC or EAndM.
        if (ComparatorMode.getField().getCurrentValue() == ComparatorMode.ANALOG) {
            addDefaultExternalPttAndTrcTables();
        }
        final String fieldValue = NewGuiUtilities.getFieldValue(SCREEN_GRV_CHANNEL, FIELD_GRV_CHANNEL_ROLE);
        // A null role adds nothing, and a non-numeric one makes Integer.parseInt throw
        // NumberFormatException. For example, "2" or "3" appends the redundancy tables and "1"
        // does not.
        if (fieldValue != null
            && ((VALUE_GRV_CHLROLE_MAIN == Integer.parseInt(fieldValue))
            || (VALUE_GRV_CHLROLE_ALTERNATE == Integer.parseInt(fieldValue)))) {
            appendTables(GRVWildCardModel.getRedundancyTables(), false, 0);
        }
        // Guarantees at least one table, for example for a digital standalone channel, where none
        // of the steps above adds tables of its own.
        if (this.getModel().getTablesCount() == 0) {
            this.getModel().createEmptyTable();
        }
    }

    /**
     * Handles the change of the channel role field, creates the redundancy tables if necessary.
     * 
     * @param channelRole the new channel role value
     */
    void handleChannelRoleChanged(int channelRole) {
        LOG.enter("handleChannelRoleChanged", new Object[] { channelRole });
        boolean conditionSuccess = true;
        int preSerializedRedundanceTablesSize = 0;
        // The value removeTablesByType returns is subtracted from the model's last serialized size
        // to form the third appendTables argument: with a last size of 100 and 30 returned, main
        // or alternate appends with 70. Removing first keeps a switch between main and alternate
        // from leaving two copies of the redundancy tables.
        switch (channelRole) {
        case VALUE_GRV_CHLROLE_STANDALONE:
            this.removeTablesByType(WildCardTable.Type.REDUNDANCY_TABLE_TYPE);
            break;
        case VALUE_GRV_CHLROLE_MAIN:
            preSerializedRedundanceTablesSize = this.removeTablesByType(WildCardTable.Type.REDUNDANCY_TABLE_TYPE);
            this.appendTables(
                    GRVWildCardModel.getRedundancyTables(),
                    true,
                    this.getModel().getLastSerializedSize() - preSerializedRedundanceTablesSize);
            break;
        case VALUE_GRV_CHLROLE_ALTERNATE:
            preSerializedRedundanceTablesSize = this.removeTablesByType(WildCardTable.Type.REDUNDANCY_TABLE_TYPE);
            this.appendTables(
                    GRVWildCardModel.getRedundancyTables(),
                    true,
                    this.getModel().getLastSerializedSize() - preSerializedRedundanceTablesSize);
            break;
        // An unknown role only logs; the tables stay as they were and no changes are applied.
        default:
            conditionSuccess = false;
            LOG.error("handleChannelRoleChanged - Invalid Channel Role field value: " + channelRole);
            break;
        }
        if (conditionSuccess) {
            this.applyWildcardsChangesFromDependency();
        }
        LOG.exit("handleChannelRoleChanged");
    }

    private void handleComparatorModeChanged() {
        // Reloads first so the model carries the new mode's sets before loadDefaultTables clears
        // and rebuilds the tables; passing false leaves the screen alone.
        this.getModel().reload(this.getStatesSet(), this.getCommandsSet());
        loadDefaultTables(false);
        this.applyWildcardsChangesFromDependency();
    }

    private void addDefaultExternalPttAndTrcTables() {
        final String fieldValue = NewGuiUtilities.getFieldValue(SCREEN_GRV_INFRA, FIELD_GRV_CONSOLE_KEYING_METHOD);
        // A null keying value adds nothing, as does DIGITAL or any other code; a non-numeric value
        // throws NumberFormatException.
        if (fieldValue != null) {
            if (VALUE_GRV_CONSOLE_KEYING_METHOD_TRC == Integer.parseInt(fieldValue)) {
                this.appendTables(GRVWildCardModel.getTRCTables(), false, 0);
            } else if (VALUE_GRV_CONSOLE_KEYING_METHOD_EANDM == Integer.parseInt(fieldValue)) {
                this.appendTables(GRVWildCardModel.getEAndMTables(), false, 0);
            }
        }
    }

    /**
     * Replaces the TRC and external PTT tables according to the new console keying method.
     * 
     * @param keyingMethod the new console keying method value
     */
    void handleConsoleKeyingMethodChanged(int keyingMethod) {
        LOG.enter("handleConsoleKeyingMethodChanged", new Object[] {keyingMethod});
        boolean conditionSuccess = true;
        int preSerializedExternalPTTTRCTablesSize = 0;
        // TRC and EAndM both clear TRC and external PTT tables and add the two returned values:
        // with a last serialized size of 120 and 10 plus 6 returned, the new tables are appended
        // with 104. DIGITAL clears both types without appending anything.
        switch (keyingMethod) {
        case VALUE_GRV_CONSOLE_KEYING_METHOD_TRC:
            preSerializedExternalPTTTRCTablesSize = this.removeTablesByType(WildCardTable.Type.TRC_TABLE_TYPE)
                + this.removeTablesByType(WildCardTable.Type.EXT_PTT_TABLE_TYPE);
            this.appendTables(
                    GRVWildCardModel.getTRCTables(),
                    true,
                    this.getModel().getLastSerializedSize() - preSerializedExternalPTTTRCTablesSize);
            break;
        case VALUE_GRV_CONSOLE_KEYING_METHOD_EANDM:
            preSerializedExternalPTTTRCTablesSize = this.removeTablesByType(WildCardTable.Type.TRC_TABLE_TYPE)
                + this.removeTablesByType(WildCardTable.Type.EXT_PTT_TABLE_TYPE);
            this.appendTables(
                    GRVWildCardModel.getEAndMTables(),
                    true,
                    this.getModel().getLastSerializedSize() - preSerializedExternalPTTTRCTablesSize);
            break;
        case VALUE_GRV_CONSOLE_KEYING_METHOD_DIGITAL:
            this.removeTablesByType(WildCardTable.Type.TRC_TABLE_TYPE);
            this.removeTablesByType(WildCardTable.Type.EXT_PTT_TABLE_TYPE);
            break;
        default:
            // An unknown keying code only logs and leaves every table in place.
            conditionSuccess = false;
            LOG.error("handleConsoleKeyingMethodChanged - Invalid Console Keying Method field value: "
                    + keyingMethod);
            break;
        }
        if (conditionSuccess) {
            this.applyWildcardsChangesFromDependency();
        }
        LOG.exit("handleConsoleKeyingMethodChanged");
    }

    /**
     * Empty, so refresh requests from the base adapter do nothing here.
     */
    @Override
    protected void refreshTables(boolean refresh) {
    }

    /**
     * 
     * @param pnmUpdate
     *            PNM UPDATE
     */
    @Override
    protected void initModelToDefault(boolean pnmUpdate) {
        // Unlike the constructors, the new model takes its sets from the current comparator mode
        // or the base tree item.
        setModel(createWildCardModel());
        createDefaultTables();
        if (pnmUpdate) {
            // Pushes with false here, while loadDefaultTables and a codeplug load pass true.
            updatePnm(false);
        }
    }

    @Override
    public void loadFromWinRSSCodeplug(final File file) {
        try {
            this.m_oWildCardsParser.setWildCardInputFromFile(file);
            final WildCardModel model = createWildCardModel();
            // The parser fills a fresh model built for the current mode, so a parse failure leaves
            // the adapter's existing model and tables untouched.
            this.m_oWildCardsParser.parseModel(model);
            if (null != model) {
                this.setModel(model);
                updatePnm(true);
                getWildCardFrame().buildScreen(true);
            } else {
                LOG.error("handleLoadWinRSSCodeplug - couldn't create model.");
            }
        } catch (IOException ioe) {
            // Both failures are only logged; the caller gets no signal that loading failed.
            LOG.error("handleLoadWinRSSCodeplug - error while parsing win rss codeplug: " + ioe);
        } catch (CodePlugParseError e) {
            LOG.error("handleLoadWinRSSCodeplug - error while parsing win rss codeplug: " + e);
        }
    }

    @Override
    protected Set<TabItem> getTabItemsSet() {
        // GRV shows only the wildcard tables tab.
        return EnumSet.of(TabItem.WILDCARD_TABLES);
    }

    @Override
    protected TreeItem getBaseTreeItem() {
        return baseTreeItem;
    }

    public TreeItem translate(final TreeItem baseTreeItem) {
        // Changes only which sets later models get; the current model keeps its sets until
        // createWildCardModel or a reload runs again. The adapter itself is returned as the tree
        // item.
        this.baseTreeItem = baseTreeItem;
        return this;
    }
    
    @Override
    public WildCardModel createWildCardModel() {
        // Sets are chosen when this is called, so a model keeps them after a later mode change
        // until it is reloaded or replaced.
        return new WildCardModel(getStatesSet(), getCommandsSet()) {

            @Override
            public WildCardTable[] getDefaultTables() {
                return null;
            }
        };
    }

    private Set<? extends WildcardState> getStatesSet() {
        // A base tree item takes precedence over the comparator mode and yields the unfiltered
        // sets; otherwise any mode other than DIGITAL gets the analog sets.
        if (baseTreeItem != null)
            return STATES;
        return ComparatorMode.getField().getCurrentValue() == ComparatorMode.DIGITAL ? STATES_FOR_DIGITAL : STATES_FOR_ANALOG;
    }
    
    private Set<? extends CommandModel> getCommandsSet() {
        if (baseTreeItem != null)
            return COMMANDS;
        return ComparatorMode.getField().getCurrentValue() == ComparatorMode.DIGITAL ? COMMANDS_FOR_DIGITAL : COMMANDS_FOR_ANALOG;
    }

    /**
     * Inner rather than static so its notifications can call the adapter's change handlers
     * directly.
     */
    private class GRVWildCardsFieldsHandler extends WildCardFieldsHandler {
    	
    	/**
    	 * Empty, so requests from the base adapter to set the mode field have no effect.
    	 */
    	@Override
    	public void setWildCardsModeField(boolean readOnly) {
    	}
    	
        @Override
        public void pnmFieldValueSet(final String fieldName, final String value,
                final boolean validityStateChanged, final boolean visibilityStateChanged,
                final boolean enablingStateChanged, final String extraInfo) {
            LOG.debug("pnmFieldValueSet - field: " + fieldName);

            // Notifications that changed validity are skipped in all three cases, so only value
            // changes rebuild tables; values are parsed with Integer.parseInt, and a non-numeric
            // one throws NumberFormatException.
            if (WILDCARD_READONLY.equals(fieldName)) {
                // console keying method
                if (!validityStateChanged){
                	handleConsoleKeyingMethodChanged(Integer.parseInt(value));
                }
            } else if (CHANNELROLE_READONLY.equals(fieldName)) {
                // Channel Role
                if (!validityStateChanged){
                	handleChannelRoleChanged(Integer.parseInt(value));
                }
            }else if (COMPARATORMODE_WILDCARDTABLES.equals(fieldName)) {
            	if (!validityStateChanged){
                	// The notified value is not used here; the new mode is read back from the
                	// comparator mode field.
                	handleComparatorModeChanged();
                }
            }
            
        }

    }
}
