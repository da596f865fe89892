// Stand-in for the configuration engine: tells whether a save or a read is running.
package pnm.util;

public final class EngineUtilities {
    private static boolean save;
    private static boolean read;

    private EngineUtilities() {
    }

    public static boolean isSaveOperation() {
        return save;
    }

    public static boolean isReadOperation() {
        return read;
    }

    /** Set by the engine around a save or a read. */
    public static void setOperation(boolean saving, boolean reading) {
        save = saving;
        read = reading;
    }
}
