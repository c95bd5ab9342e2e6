/*
 * Short aliases for StringUtils equality and single-character lookup. All other helpers are
 * inherited.
 */
package com.pritatix.tournamentchessclock;

public class Str extends StringUtils {

    public static boolean eq(String a, String b) {
        return equals(a, b);
    }

    public static String charAt(String a, int at) {
        return getCharacter(a, at);
    }

    @Override
    public void initialize() {
        super.initialize();
    }

}
