/*
 * Wraps a java.util.logging Logger named after a class; every call passes the logger's name as the
 * source class, debug logs at FINE, error at SEVERE, and neither names a source method.
 */
package css.core.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logger of the CSS classes, on java.util.logging.
 */
public final class CssLogger {
    private final Logger logger;

    private CssLogger(Logger logger) {
        this.logger = logger;
    }

    public static CssLogger getCssLogger(Class<?> type) {
        return new CssLogger(Logger.getLogger(type.getName()));
    }

    /**
     * Logger.entering and Logger.exiting log at FINER, so these records only appear when that
     * level is enabled.
     */
    public void enter(String method, Object[] args) {
        logger.entering(logger.getName(), method, args);
    }

    public void exit(String method) {
        logger.exiting(logger.getName(), method);
    }

    public void debug(String message) {
        logger.logp(Level.FINE, logger.getName(), null, message);
    }

    public void error(String message) {
        logger.logp(Level.SEVERE, logger.getName(), null, message);
    }
}
