/*
 * Stand-in for the 1.x API of com.blankj:utilcode (not served here): Chinese landline and mobile
 * number checks.
 */
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {

    private static final String REGEX_TEL = "^0\\d{2,3}[- ]?\\d{7,8}$";
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";

    private RegexUtils() {
    }

    public static boolean isTel(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_TEL, input);
    }

    public static boolean isMobileExact(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_MOBILE_EXACT, input);
    }
}
