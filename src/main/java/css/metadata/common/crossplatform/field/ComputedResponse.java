package css.metadata.common.crossplatform.field;

import java.util.function.IntFunction;

/**
 * The answer of a computation: the target's value, or an abort that leaves the target alone.
 */
public class ComputedResponse {
    public enum DependencyType {
        VALUE, ABORT
    }

    /**
     * Only ever called with 0, so the argument carries nothing.
     */
    private final IntFunction<String> value;
    private DependencyType dependencyType = DependencyType.VALUE;

    public ComputedResponse(IntFunction<String> value) {
        this.value = value;
    }

    public ComputedResponse setDependencyType(DependencyType dependencyType) {
        this.dependencyType = dependencyType;
        return this;
    }

    /** {String value, Boolean abort}, as the engine reads it. */
    public Object[] generateSuitableValue() {
        // The value is computed here on each call, not when the response is built. Index 1 is true
        // only for an abort.
        return new Object[]{value.apply(0), dependencyType == DependencyType.ABORT};
    }

    public static Object[] generateAbortValue() {
        // An abort still needs the value slot, so it carries an empty string.
        return new ComputedResponse(i -> "").setDependencyType(DependencyType.ABORT).generateSuitableValue();
    }
}
