/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

import java.util.Locale;

/**
 * Gives the locale in which messages and literals are read.
 */
public final class Formatter {

    private Formatter() {
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }
}
