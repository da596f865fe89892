/*
 * Applies rules that depend on comparator mode to the conventional window. The fields involved are
 * the voting hold-time and hysteresis fields, the sidetalk attenuation, MDC anti-lockup timer and
 * sample period fields, the analog sidetalk field and the voting type field. Each block reads the
 * shared attribute fields and either enables a field or disables it and resets it to its default.
 * The voting type update runs last and is skipped when changedFields is null or contains the
 * voting type itself. Every path returns the abort value.
 */
package css.metadata.grv.validation;

import css.core.util.CSSUtilities;
import css.metadata.common.crossplatform.field.ComputedResponse;
import css.metadata.common.crossplatform.field.UnifiedField;
import css.metadata.common.crossplatform.field.UnifiedWrappers;
import css.metadata.grv.validation.attribute.AnalogSidetalk;
import css.metadata.grv.validation.attribute.ComparatorMode;
import css.metadata.grv.validation.attribute.MDCLockupTimer;
import css.metadata.grv.validation.attribute.MDCLockupTimerDuration;
import css.metadata.grv.validation.attribute.VoiceRepeatOperation;
import css.metadata.grv.validation.attribute.VotingType;
import css.metadata.grv.validation.attribute.value.RadioButton;
import css.metadata.grv.validation.attribute.value.Voting;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import pnm.config.configwindow.ComputationIfc;
import pnm.config.configwindow.XField;

public class ConventionalMultiValueComputation implements ComputationIfc {
    private static final String CONVENTIONAL_WINDOW_NAME = GrvConstants.GRV_CONV_WINDOW;

    @Override
    public Object[] compute(Vector<String> changedFields, Object context) {
        UnifiedField comparatorModeField = ComparatorMode.getField();
        UnifiedField voiceRepeatField = VoiceRepeatOperation.getField();
        UnifiedField votingField = VotingType.getField();
        UnifiedField analogSideTalkField = AnalogSidetalk.getField();
        UnifiedField MDCLockUpTimerField = MDCLockupTimer.getField();
        UnifiedField MDCLockUpTimerDurationField = MDCLockupTimerDuration.getField();
        // Voting hysteresis uses the identity wrapper rather than string-to-integer. It is updated
        // with the one-argument setters followed by an explicit broadcast call.
        UnifiedField votingHysteresisField = UnifiedField.wrap(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
            GrvConstants.VOTING_HYSTERESIS), UnifiedWrappers.identity());

        // voting hold time fields are disabled, if comparator mode is not analog or vote and hold option is selected
        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG) {
            if (votingField.getCurrentValue() == Voting.VOTE_AND_HOLD) {
                getIntegerVotingFieldsToChange().forEach(fieldToChange ->
                    fieldToChange.setConfigurable(false, true).
                        setCurrentValue(fieldToChange.getDefaultValue(), true));
                votingHysteresisField.setConfigurable(false).setCurrentValue(votingHysteresisField.getDefaultValue()).broadcast();
            } else {
                // Re-enabling the fields keeps their current values.
                getIntegerVotingFieldsToChange().forEach(fieldToChange ->
                    fieldToChange.setConfigurable(true, true));
                votingHysteresisField.setConfigurable(true).broadcast();
            }
        } else {
            getIntegerVotingFieldsToChange().forEach(fieldToChange ->
                fieldToChange.setConfigurable(false, true).
                    setCurrentValue(fieldToChange.getDefaultValue(), true));
            votingHysteresisField.setConfigurable(false).setCurrentValue(votingHysteresisField.getDefaultValue()).broadcast();
        }

        /** analogSidetalkRepeatAttenuation, MDCLockupTimer, MDCLockupTimerDuration and votingSamplePeriod fields are enabled or disabled
         based on Comparator Mode and MDC Lockup Timer values.*/
        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG) {
            // Passing setDefault as false leaves the duration field out of this list, because its
            // state comes from the MDC lockup timer just below.
            getAnalogFieldsToChange(false).forEach(fieldToChange -> fieldToChange.setConfigurable(true).broadcast());
            // For example, a timer value of ENABLED makes the duration configurable, and any other
            // value disables it without changing its value.
            MDCLockUpTimerDurationField.setConfigurable(MDCLockUpTimerField.getCurrentValue() == RadioButton.ENABLED
                ).broadcast();

        } else {
            // Outside analog mode the duration field is included, so all four fields are disabled
            // and set back to their defaults.
            getAnalogFieldsToChange(true)
                    .forEach(fieldToChange ->
                            fieldToChange.setConfigurable(false, true).
                                    setCurrentValue(fieldToChange.getDefaultValue(), true));
        }

        // analogSideTalk field is enabled or disabled based on Comparator Mode and Voice Repeat values.
        if (comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG &&
                voiceRepeatField.getCurrentValue() == RadioButton.ENABLED) {
            analogSideTalkField.setConfigurable(true, true);
        } else {
            analogSideTalkField.setConfigurable(false, true).setCurrentValue(analogSideTalkField.getDefaultValue(), true);
        }

        // voting is disabled if it is digital
        if(null == changedFields || changedFields.contains(GrvConstants.VOTING_TYPE)) return ComputedResponse.generateAbortValue();
            if(comparatorModeField.getCurrentValue() == ComparatorMode.ANALOG) votingField.setConfigurable(true, true);
            else votingField.setConfigurable(false, true).setCurrentValue(votingField.getDefaultValue(), true);

        return ComputedResponse.generateAbortValue();
    }

    /**
     * Returns the attenuation, anti-lockup timer and sample period fields, adding the timer
     * duration only when setDefault is true. All of them are wrapped as integer fields.
     */
    private List<UnifiedField<Integer>> getAnalogFieldsToChange(boolean setDefault) {
        List<XField> fieldsToChange = new ArrayList<>();
        fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                GrvConstants.ANALOG_SIDE_TALK_REPEAT_ATTENUATION));
        fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                GrvConstants.MDC_ANTILOCKUP_TIMER));
        if (setDefault) {
            fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                    GrvConstants.MDC_ANTILOCKUP_TIMER_DURATION));
        }
        fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                GrvConstants.VOTING_SAMPLE_PERIOD));

        return UnifiedField.wrap(fieldsToChange, UnifiedWrappers.stringToInteger());
    }

    /**
     * Returns the first voting hold time, voting hold time and signal quality debounce time as
     * integer fields. Hysteresis is handled separately in compute.
     */
    private List<UnifiedField<Integer>> getIntegerVotingFieldsToChange() {
        List<XField> fieldsToChange = new ArrayList<>();
        fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                GrvConstants.FIRST_VOTING_HOLDTIME));
        fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                GrvConstants.VOTING_HOLDTIME));
        fieldsToChange.add(CSSUtilities.getField(CONVENTIONAL_WINDOW_NAME,
                GrvConstants.SIGNAL_QUALITY_DEBOUNCE_TIME));

        return UnifiedField.wrap(fieldsToChange, UnifiedWrappers.stringToInteger());
    }
}
