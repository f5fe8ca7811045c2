package com.chinamobile.contacts.sdk.utils;

public class PhoneNumUtilsEx {
    private static final int MIN_MATCH = 11;

    /**
     * The part of a number that identifies it: separators dropped, at most the last 11 digits, so
     * "+86 138-0000-0000" and "13800000000" match. Text that is not a number comes back unchanged.
     */
    public static String getMinMatchNumber(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[\\s\\-()]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        // Empty after stripping, or holding anything but digits: the input comes back as it was,
        // not in its stripped form.
        if (digits.length() == 0 || !digits.matches("[0-9]+")) {
            return number;
        }
        // "8613800000000" (13 digits) keeps its last 11, "13800000000".
        return digits.length() > MIN_MATCH ? digits.substring(digits.length() - MIN_MATCH) : digits;
    }
}
