/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message of a resource bundle: its identifier, the bundle's base name and the key of its text.
 */
public class MessageCode {

    private final String id;
    private final String bundleName;
    private final String key;
    private final ClassLoader loader;

    /**
     * Constructs a message code
     * @param id the message identifier, such as DNIY0001E
     * @param bundleName the base name of the bundle that holds the text
     * @param key the key of the text in the bundle
     * @param loader the class loader that finds the bundle
     * @param fLogged not used by this stand-in
     * @param context not used by this stand-in
     */
    public MessageCode(String id, String bundleName, String key, ClassLoader loader, boolean fLogged,
            Object context) {
        this.id = id;
        this.bundleName = bundleName;
        this.key = key;
        this.loader = loader;
    }

    /**
     * @return the message identifier
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the bundle's unformatted text, or the key when the bundle or its entry cannot be found
     * @return the message pattern, with its {n} placeholders
     */
    public String msg() {
        try {
            return ResourceBundle.getBundle(bundleName, Formatter.getDefaultLocale(), loader).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the bundle's text with its arguments filled in
     * @param args the arguments, may be null
     * @return the formatted message
     */
    public String format(Object[] args) {
        return new MessageFormat(msg(), Formatter.getDefaultLocale()).format(args == null ? new Object[0] : args);
    }
}
