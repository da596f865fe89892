/*
 * Builds the string converters that UnifiedField uses: decimal integers, strings as they are, and
 * enum constants looked up by an integer code.
 */
package css.metadata.common.crossplatform.field;

import java.util.function.ToIntFunction;

/**
 * The wrappers of the field values.
 */
public final class UnifiedWrappers {
    private UnifiedWrappers() {
    }

    public static UnifiedWrapper<Integer> stringToInteger() {
        return new UnifiedWrapper<Integer>() {
            public Integer wrap(String value) {
                // Integer.valueOf throws NumberFormatException for text that is not a decimal int,
                // the empty string included.
                return Integer.valueOf(value);
            }

            public String unwrap(Integer value) {
                return String.valueOf(value);
            }
        };
    }

    public static UnifiedWrapper<String> identity() {
        return new UnifiedWrapper<String>() {
            public String wrap(String value) {
                return value;
            }

            public String unwrap(String value) {
                return value;
            }
        };
    }

    /** Maps a value code to its constant; an unknown code gives null. */
    public static <E extends Enum<E>> UnifiedWrapper<E> code(E[] constants, ToIntFunction<E> code) {
        return new UnifiedWrapper<E>() {
            public E wrap(String value) {
                // Linear scan comparing decimal text, so with ComparatorMode's codes "2" gives
                // DIGITAL, while "02" or " 2" give null because no code prints that way.
                for (E constant : constants) {
                    if (String.valueOf(code.applyAsInt(constant)).equals(value)) {
                        return constant;
                    }
                }
                return null;
            }

            public String unwrap(E value) {
                // Writes the code in decimal, so DIGITAL becomes "2".
                return String.valueOf(code.applyAsInt(value));
            }
        };
    }
}
