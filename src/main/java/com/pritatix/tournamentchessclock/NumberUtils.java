/*
 * Static numeric helpers that clamp a float to a symmetric range, count the digits after a decimal
 * point, format a long count of hundredths as a trimmed decimal string, and compare floats and
 * doubles with a fixed absolute tolerance of 0.000001. The float and double predicates all go
 * through compareFloats or compareDoubles, so changing the tolerance there changes every
 * predicate.
 */
package com.pritatix.tournamentchessclock;

public class NumberUtils extends RootObject {

    /**
     * Clamps value into [-maxRange, maxRange]; with maxRange 10, an input of 12 gives 10 and -15
     * gives -10.
     */
    public static float constrainFloat(float value, float maxRange) {
        if (value > maxRange) {
            value = maxRange;
        }
        if (value < -maxRange) {
            value = -maxRange;
        }
        return value;
    }

    /**
     * Counts the characters after the "." as length minus the point's index minus one; a string
     * with no "." gives 0.
     */
    public static int countDecimalPoints(String floatValue) {
        int cdp = 0;
        if (StringUtils.contains(floatValue, ".")) {
            cdp = (StringUtils.length(floatValue) - StringUtils.getCharacterIndex(floatValue, ".")) - 1;
        }
        return cdp;
    }

    /**
     * Reads num as hundredths: one digit becomes "0.0" plus that digit and two digits become "0."
     * plus both, so 5 gives "0.05" and 25 gives "0.25". Longer values are split by
     * StringUtils.substring into a whole part and a two-digit fraction. A fraction of "00" drops
     * the point, and a fraction ending in 0 keeps only its first digit, so only significant
     * decimals remain.
     */
    public static String convertNumberToString(long num) {
        String minus = "";
        if (num < 0) {
            minus = "-";
            // The sign is held apart so the digit-length checks below count digits only.
            num = Math.absLong(num);
        }
        String numStr = "" + num;
        String leftSide = "0";
        String rightSide = "";
        String decimal = ".";
        if (StringUtils.length(numStr) == 1) {
            leftSide = "0";
            rightSide = "0" + numStr;
        }
        if (StringUtils.length(numStr) == 2) {
            leftSide = "0";
            rightSide = numStr;
            // A two-digit fraction whose second digit is 0 is cut to its first digit, so 20 gives
            // "0.2".
            if (StringUtils.equals(StringUtils.substring(rightSide, 1, 1), "0")) {
                rightSide = StringUtils.substring(rightSide, 0, 0);
            }
        }
        if (StringUtils.length(numStr) >= 3) {
            leftSide = StringUtils.substring(numStr, 0, StringUtils.length(numStr) - 3);
            rightSide = StringUtils.substring(numStr, StringUtils.length(numStr) - 2, StringUtils.length(numStr) - 1);
            decimal = ".";
            if (StringUtils.equals(rightSide, "00")) {
                rightSide = "";
                decimal = "";
            }
            if (StringUtils.equals(rightSide, "10")) {
                rightSide = "1";
            }
            if (StringUtils.equals(rightSide, "20")) {
                rightSide = "2";
            }
            if (StringUtils.equals(rightSide, "30")) {
                rightSide = "3";
            }
            if (StringUtils.equals(rightSide, "40")) {
                rightSide = "4";
            }
            if (StringUtils.equals(rightSide, "50")) {
                rightSide = "5";
            }
            if (StringUtils.equals(rightSide, "60")) {
                rightSide = "6";
            }
            if (StringUtils.equals(rightSide, "70")) {
                rightSide = "7";
            }
            if (StringUtils.equals(rightSide, "80")) {
                rightSide = "8";
            }
            if (StringUtils.equals(rightSide, "90")) {
                rightSide = "9";
            }
        }
        // Zero clears every part, so the result is empty instead of the "0.00" that the one-digit
        // branch built.
        if (num == 0) {
            leftSide = "";
            decimal = "";
            rightSide = "";
        }
        return minus + leftSide + decimal + rightSide;
    }

    /**
     * Returns 0 when x and y differ by less than 0.000001, otherwise -1 or 1 by ordinary
     * comparison; the tolerance is absolute, so it does not scale with the size of the operands.
     */
    public static int compareFloats(float x, float y) {
        return (java.lang.Math.abs(x - y) < 0.000001f) ? 0 : ((x < y) ? -1 : 1);
    }

    public static boolean floatEquals(float x, float y) {
        return compareFloats(x, y) == 0;
    }

    public static boolean floatLessThan(float x, float y) {
        return compareFloats(x, y) == -1;
    }

    public static boolean floatLessThanOrEqualTo(float x, float y) {
        return ((compareFloats(x, y) == -1) || (compareFloats(x, y) == 0));
    }

    public static boolean floatGreaterThan(float x, float y) {
        return compareFloats(x, y) == 1;
    }

    public static boolean floatGreaterThanOrEqualTo(float x, float y) {
        return ((compareFloats(x, y) == 1) || (compareFloats(x, y) == 0));
    }

    /**
     * Same rule as compareFloats, in double precision with the same absolute tolerance.
     */
    public static int compareDoubles(double x, double y) {
        return (java.lang.Math.abs(x - y) < 0.000001) ? 0 : ((x < y) ? -1 : 1);
    }

    public static boolean doubleEquals(double x, double y) {
        return compareDoubles(x, y) == 0;
    }

    public static boolean doubleLessThan(double x, double y) {
        return compareDoubles(x, y) == -1;
    }

    public static boolean doubleLessThanOrEqualTo(double x, double y) {
        return ((compareDoubles(x, y) == -1) || (compareDoubles(x, y) == 0));
    }

    public static boolean doubleGreaterThan(double x, double y) {
        return compareDoubles(x, y) == 1;
    }

    public static boolean doubleGreaterThanOrEqualTo(double x, double y) {
        return ((compareDoubles(x, y) == 1) || (compareDoubles(x, y) == 0));
    }

    @Override
    public void initialize() {
        super.initialize();
    }
}
