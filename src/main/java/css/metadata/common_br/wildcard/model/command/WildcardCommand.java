package css.metadata.common_br.wildcard.model.command;

/**
 * A command of a wildcard table; its code is its position.
 */
public enum WildcardCommand implements CommandModel {
    /**
     * Codes are ordinals, so adding or reordering constants changes the stored bytes.
     */
    ABORT_TIMER, CLEAR_EVENT_FLAG, CLEAR_OUTPUT, NULL, RESET, REPEATER_KNOCKDOWN, REPEATER_SET_UP,
    SET_EVENT_FLAG, SET_OUTPUT, START_TIMER, WAIT_MSEC, START_PTT, STOP_PTT, VOTE_ENABLE,
    VOTE_DISABLE, FORCE_VOTE, CLEAR_FORCE_VOTE, MAIN_ALT_FORCE_ACTIVE, MAIN_ALT_FORCE_INACTIVE,
    MAIN_ALT_NORMAL;

    @Override
    public int getCode() {
        return ordinal();
    }
}
