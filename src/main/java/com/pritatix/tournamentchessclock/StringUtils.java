/*
 * Static string helpers: number parsing with a zero fallback, DecimalFormat rounding, fixed
 * symbols, and thin wrappers over String methods. The parsers return 0 on unparseable input
 * instead of throwing, so a caller cannot tell "0" from bad text.
 */
package com.pritatix.tournamentchessclock;

import java.text.DecimalFormat;
import java.util.Arrays;

public class StringUtils extends RootObject {

    public static boolean equals(String a, String b) {
        // Throws NullPointerException when a is null, even if b is null too.
        return a.equals(b);
    }

    public static int convertToInt(String str) {
        // Integer.parseInt reports null as NumberFormatException, so null input also returns 0
        // here.
        int value = 0;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static long convertToLong(String str) {
        long value = 0;
        try {
            value = Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static float convertToFloat(String str) {
        // Float.parseFloat throws NullPointerException for null, which this catch does not handle.
        // Bad text still returns 0.
        float value = 0;
        try {
            value = Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static double convertToDouble(String str) {
        double value = 0;
        try {
            value = Double.parseDouble(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    public static boolean convertToBoolean(String string) {
        // Only the exact lowercase "true" gives true, so "TRUE" gives false. A null argument
        // throws.
        return equals(string, "true");
    }

    public static String convertBooleanToString(boolean value) {
        return value ? "true" : "false";
    }

    public static String convertIntToString(int value) {
        return "" + value;
    }

    public static String convertLongToString(long value) {
        return "" + value;
    }

    public static String convertFloatToString(float value) {
        return "" + value;
    }

    public static String toXDecimalPlaces(float value, int decimalPlaces) {
        // Any count other than 0 to 4, including negatives, falls through to five places.
        return decimalPlaces == 0 ? to0DecimalPlaces(value) : decimalPlaces == 1 ? to1DecimalPlaces(value) : decimalPlaces == 2 ? to2DecimalPlaces(value) : decimalPlaces == 3 ? to3DecimalPlaces(value) : decimalPlaces == 4 ? to4DecimalPlaces(value) : to5DecimalPlaces(value);
    }

    public static String to0DecimalPlaces(float value) {
        // "#" patterns drop trailing zeros and use the default locale's decimal separator.
        // Rounding is half-even, so 2.5 gives "2".
        DecimalFormat df = new DecimalFormat("#");
        return df.format(value);
    }

    public static String to1DecimalPlaces(float value) {
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(value);
    }

    public static String to2DecimalPlaces(float value) {
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value);
    }

    public static String to3DecimalPlaces(float value) {
        DecimalFormat df = new DecimalFormat("#.###");
        return df.format(value);
    }

    public static String to4DecimalPlaces(float value) {
        DecimalFormat df = new DecimalFormat("#.####");
        return df.format(value);
    }

    public static String to5DecimalPlaces(float value) {
        DecimalFormat df = new DecimalFormat("#.#####");
        return df.format(value);
    }

    public static String getDegreesSymbol() {
        return "\u00b0";
    }

    public static String getDoubleQuoteSymbol() {
        return "\"";
    }

    public static String getHashSymbol() {
        return "#";
    }

    public static String getPoundSymbol() {
        return "\u00a3";
    }

    public static String chop(String str) {
        int strLength = str.length();
        if (strLength > 0) {
            // Removes the last character. An empty string stays empty.
            return str.substring(0, strLength - 1);
        }
        return "";
    }

    public static String giveMaxLength(String str, int maxLength) {
        if ((str.length()) > maxLength) {
            return str.substring(0, maxLength);
        } else {
            return str;
        }
    }

    public static boolean contains(String str, String find) {
        return str.contains(find);
    }

    public static String[] split(String str, String splitOn) {
        // splitOn is a regular expression, so "." matches every character. Trailing empty strings
        // are dropped.
        return str.split(splitOn);
    }

    public static String toUpperCase(String str) {
        // Uses the default locale's case rules.
        return str.toUpperCase();
    }

    public static String toLowerCase(String str) {
        return str.toLowerCase();
    }

    public static int length(String str) {
        return str.length();
    }

    public static String getCharacter(String str, int at) {
        // Throws StringIndexOutOfBoundsException when at is outside the string.
        return Character.toString(str.charAt(at));
    }

    public static int getCharacterIndex(String str, String find) {
        return str.indexOf(find);
    }

    public static String substring(String str, int startIncl, int endIncl) {
        // The end index is inclusive: substring("chess", 1, 3) gives "hes".
        return str.substring(startIncl, endIncl + 1);
    }

    public static Array sortStrings(Array stringArray) {
        Array sorted = new Array();
        String[] sortArray = stringArray.asNativeStringArray();
        // Natural String order compares UTF-16 values, so uppercase words sort before lowercase
        // ones.
        Arrays.sort(sortArray);
        int length = ArrayUtils.length(sortArray);
        for (int i = 0; i < length; i++) {
            sorted.pushIt(sortArray[i]);
        }
        return sorted;
    }

    public static String pad(String str, int count) {
        int strLength = length(str);
        // Right-pads with spaces up to count characters. pad("ab", 5) gives "ab   ". Longer
        // strings come back unchanged because the loop runs zero times.
        int numSpaces = count - strLength;
        String spaceStr = "";
        for (int i = 0; i < numSpaces; i++) {
            spaceStr += " ";
        }
        return str + spaceStr;
    }

    @Override
    public void initialize() {
        super.initialize();
    }

}
