/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs a LocException with its text.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(Logger logger, String cls, String method, LocException e) {
        logger.logp(Level.SEVERE, cls, method, e.getMessage(), e);
    }
}
