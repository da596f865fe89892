package css.metadata.grv.wildcard;

import css.metadata.common_br.wildcard.model.WildCardTable;
import css.metadata.common_br.wildcard.model.command.WildcardCommand;
import css.metadata.common_br.wildcard.model.state.WildcardState;

/**
 * The GRV default wildcard tables; each call gives fresh tables.
 */
public final class GRVWildCardModel {
    private GRVWildCardModel() {
    }

    /** TRC function tone starts and stops the PTT. */
    public static WildCardTable[] getTRCTables() {
        return getTables(WildCardTable.Type.TRC_TABLE_TYPE, WildcardState.TRC_FUNCTION_TONE,
                WildcardCommand.START_PTT, WildcardCommand.STOP_PTT);
    }

    /** Input 1 (E&M) starts and stops the PTT. */
    public static WildCardTable[] getEAndMTables() {
        return getTables(WildCardTable.Type.EXT_PTT_TABLE_TYPE, WildcardState.INPUT_1,
                WildcardCommand.START_PTT, WildcardCommand.STOP_PTT);
    }

    /** The CCGW main/alternate state forces the main/alternate active or back to normal. */
    public static WildCardTable[] getRedundancyTables() {
        return getTables(WildCardTable.Type.REDUNDANCY_TABLE_TYPE, WildcardState.CCGW_MAIN_ALTERNATE_ACTIVE,
                WildcardCommand.MAIN_ALT_FORCE_ACTIVE, WildcardCommand.MAIN_ALT_NORMAL);
    }

    /**
     * New objects on each call, so a caller may change its tables without affecting other calls.
     */
    private static WildCardTable[] getTables(WildCardTable.Type type, WildcardState state,
            WildcardCommand whenTrue, WildcardCommand whenFalse) {
        // One table for each value of the state, with parameter 0. Each serializes to 8 bytes, so
        // 16 per pair.
        return new WildCardTable[]{
            new WildCardTable(type).addCondition(state, true).addCommand(whenTrue, 0),
            new WildCardTable(type).addCondition(state, false).addCommand(whenFalse, 0)};
    }
}
