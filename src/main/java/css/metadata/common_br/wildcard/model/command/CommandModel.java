package css.metadata.common_br.wildcard.model.command;

/**
 * A command that a wildcard table can run.
 */
public interface CommandModel {
    /**
     * Written as one byte and matched unsigned, so it must stay within 0..255.
     */
    int getCode();
}
