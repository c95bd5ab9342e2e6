/*
 * Gives typed access to named options stored through Platform.getPlatform(), which holds every
 * value as a string. Each getter loads the string and converts it with the matching StringUtils
 * method, and each setter converts the value with StringUtils before saving it. A value should
 * therefore be read back with the same type it was written with, so that the conversion makes
 * sense.
 */
package com.pritatix.tournamentchessclock;

public class Options extends RootObject {

    public static String getString(String name) {
        return Platform.getPlatform().loadOption(name);
    }

    /**
     * The same name can be read through any getter; only the StringUtils conversion differs.
     */
    public static boolean getBoolean(String name) {
        return StringUtils.convertToBoolean(Platform.getPlatform().loadOption(name));
    }

    public static int getInt(String name) {
        return StringUtils.convertToInt(Platform.getPlatform().loadOption(name));
    }

    public static long getLong(String name) {
        return StringUtils.convertToLong(Platform.getPlatform().loadOption(name));
    }

    public static float getFloat(String name) {
        return StringUtils.convertToFloat(Platform.getPlatform().loadOption(name));
    }

    public static void setString(String name, String value) {
        Platform.getPlatform().saveOption(name, value);
    }

    public static void setBoolean(String name, boolean value) {
        Platform.getPlatform().saveOption(name, StringUtils.convertBooleanToString(value));
    }

    public static void setInt(String name, int value) {
        Platform.getPlatform().saveOption(name, StringUtils.convertIntToString(value));
    }

    public static void setLong(String name, long value) {
        Platform.getPlatform().saveOption(name, StringUtils.convertLongToString(value));
    }

    public static void setFloat(String name, float value) {
        Platform.getPlatform().saveOption(name, StringUtils.convertFloatToString(value));
    }

    @Override
    public void initialize() {
        super.initialize();
    }
}
