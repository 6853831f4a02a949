/*
 * Tells whether a string is neither null nor of length zero.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

public class Utils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
