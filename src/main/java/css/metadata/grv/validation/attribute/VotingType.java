/*
 * Finds the voting type field of the conventional window at each call and views code 1 as
 * CONTINUOUS, 2 as VOTE_AND_HOLD, and any other as null.
 */
package css.metadata.grv.validation.attribute;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.grv.validation.GrvConstants;
import css.metadata.grv.validation.attribute.value.Voting;

/**
 * Voting type of the conventional screen.
 */
public class VotingType {
    public static UnifiedField<Voting> getField() {
        return UnifiedField.wrap(CSSUtilities.getField(GrvConstants.GRV_CONV_WINDOW, GrvConstants.VOTING_TYPE), Voting.WRAPPER);
    }
}
