package com.mobile.components.utils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class ValidateUtils {

    /**
     * Mainland mobile number: 11 digits, "1" then 3-9, no spaces or separators.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 18-character resident ID number: 6-digit area code, birth date yyyyMMdd, 3-digit sequence,
     * check character (digit or X).
     */
    private static final Pattern ID_CARD = Pattern.compile(
            "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");

    /**
     * Weights of the first 17 digits for the check character (GB 11643-1999, ISO 7064 MOD 11-2).
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Check character by (weighted sum % 11).
     */
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * True for a well-formed 18-character ID number whose last character matches its check
     * character. The contact list shows characters 0-4 and 14-16 of a saved number, so shorter
     * (old 15-digit) numbers are refused.
     */
    public static boolean isCard(String card) {
        if (card == null || !ID_CARD.matcher(card).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(card.charAt(17)) == ID_CHECK[sum % 11];
    }

    /**
     * Money text with two decimals, e.g. 12.5 gives "12.50" (the "##0.00" format the price
     * screens use).
     */
    public static String getNumber(double number) {
        return new DecimalFormat("##0.00").format(number);
    }
}
