package com.jaldemex.util;

/**
 * Small helpers for names and text.
 */
public class TextUtils {
    /**
     * The class name of the object without its package: a com.x.Person gives "Person".
     */
    public static String simplifyClassName(Object o) {
        String name = o.getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String upperCaseFirstLetter(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    public static String lowerCaseFirstLetter(String s) {
        return s.substring(0, 1).toLowerCase() + s.substring(1);
    }
}
