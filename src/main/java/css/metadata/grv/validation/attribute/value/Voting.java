/*
 * Voting types coded 1 and 2; WRAPPER maps those strings to CONTINUOUS and VOTE_AND_HOLD and other
 * strings to null, and writes a constant back as its code.
 */
package css.metadata.grv.validation.attribute.value;

import css.metadata.common.crossplatform.field.UnifiedWrapper;
import css.metadata.common.crossplatform.field.UnifiedWrappers;

/**
 * Voting type codes.
 */
public enum Voting {
    CONTINUOUS(1), VOTE_AND_HOLD(2);

    public static final UnifiedWrapper<Voting> WRAPPER = UnifiedWrappers.code(values(), constant -> constant.code);

    public final int code;

    Voting(int code) {
        this.code = code;
    }
}
