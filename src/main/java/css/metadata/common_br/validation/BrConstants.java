package css.metadata.common_br.validation;

/**
 * Base of the screen metadata constants.
 */
public class BrConstants {
}
