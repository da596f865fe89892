package css.metadata.common_br.wildcard.model;

/**
 * The wildcard table bytes of a codeplug can't be read.
 */
public class CodePlugParseError extends Exception {
    /**
     * A checked exception. When parse throws it, the model's tables are left unchanged.
     */
    public CodePlugParseError(String message) {
        super(message);
    }
}
