package com.tallenex.customerconnectsdk.util;

/**
 * Reads values out of the toString() text of framework objects such as CellIdentity or
 * NetworkRegistrationInfo, which print their fields as "key=value" (or "key = value") separated by
 * spaces or commas, with nested objects in braces.
 */
public class KeyValueParser {

    /**
     * The value written directly after "key=", up to the next space, comma or closing brace. Null
     * when the key is not present.
     */
    public static String extractValue(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        int start = findKey(text, key, false);
        if (start < 0) {
            return null;
        }
        return readToken(text, start);
    }

    /**
     * Like extractValue, but allows spaces around the '=' sign.
     */
    public static String getValue(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        int start = findKey(text, key, true);
        if (start < 0) {
            return null;
        }
        return readToken(text, start);
    }

    /**
     * The value of a key whose value may be a nested object: everything up to the brace that closes
     * the first opening brace of the value (the brace included), or the plain token when the value
     * has no brace before its end.
     */
    public static String getObjectValue(String text, String key) {
        if (text == null || key == null) {
            return null;
        }
        int start = findKey(text, key, true);
        if (start < 0) {
            return null;
        }
        String token = readToken(text, start);
        int brace = text.indexOf('{', start);
        // An object value is a class name, an optional colon and then the braces, e.g.
        // "CellIdentityLte:{ mCi=1 ... }" or "DataSpecificRegistrationInfo :{ ... }".
        if (brace < 0 || !text.substring(start, brace).trim().matches("[\\w.$]*\\s*:?")) {
            return token;
        }
        int depth = 0;
        for (int i = brace; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                if (depth == 0) {
                    return text.substring(start, i + 1).trim();
                }
            }
        }
        return text.substring(start).trim();
    }

    /** Index of the first character of the value of key, or -1. The key must start a word. */
    private static int findKey(String text, String key, boolean spacesAroundEquals) {
        int from = 0;
        while (true) {
            int idx = text.indexOf(key, from);
            if (idx < 0) {
                return -1;
            }
            boolean wordStart = idx == 0 || !Character.isLetterOrDigit(text.charAt(idx - 1));
            int pos = idx + key.length();
            if (spacesAroundEquals) {
                while (pos < text.length() && text.charAt(pos) == ' ') pos++;
            }
            if (wordStart && pos < text.length() && text.charAt(pos) == '=') {
                pos++;
                if (spacesAroundEquals) {
                    while (pos < text.length() && text.charAt(pos) == ' ') pos++;
                }
                return pos;
            }
            from = idx + key.length();
        }
    }

    private static String readToken(String text, int start) {
        int end = start;
        if (end < text.length() && text.charAt(end) == '[') {
            int close = text.indexOf(']', end);
            return close < 0 ? text.substring(start) : text.substring(start, close + 1);
        }
        while (end < text.length()) {
            char c = text.charAt(end);
            if (c == ' ' || c == ',' || c == '}' || c == '\n') {
                break;
            }
            end++;
        }
        return text.substring(start, end);
    }
}
