/*
 * Stand-in for the unavailable library com.ibm.dnp.nlsutil: written from this project's callers only.
 */
package com.ibm.dnp.nlsutil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds a message constant by its message number, such as DNIY0103E.
 */
public class MessageConstLookup {

    private final Map<String, MessageConst> constants = new HashMap<String, MessageConst>();

    /**
     * Constructs an empty lookup
     * @param context not used by this stand-in
     */
    public MessageConstLookup(Object context) {
    }

    /**
     * Registers the public static MessageConst fields of a class under their message numbers
     * @param cls the class that declares the constants
     * @param fReplace whether a constant replaces one already registered under the same number
     */
    public void addMessageConstants(Class<?> cls, boolean fReplace) {
        for (Field field : cls.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == MessageConst.class) {
                try {
                    MessageConst messageConst = (MessageConst)field.get(null);
                    String key = messageConst.getMessageCode(null).getId();
                    if (fReplace || !constants.containsKey(key)) {
                        constants.put(key, messageConst);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * @param key the message number
     * @return the message constant, or null if none is registered under that number
     */
    public MessageConst get(String key) {
        return constants.get(key);
    }
}
