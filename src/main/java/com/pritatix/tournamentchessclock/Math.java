package com.pritatix.tournamentchessclock;

// The Math class provides useful mathematical functions.

public class Math extends RootObject
{

    public void initialize()
    {
        super.initialize();
    }

    // Get the sine of an angle value in radians. Returns a value between -1 and 1.
    public static float sin(float value)
    {
        return (float)(java.lang.Math.sin(value));
    }

    // Get the cosine of an angle value in radians. Returns a value between -1 and 1.
    public static float cos(float value)
    {
        return (float)(java.lang.Math.cos(value));
    }

    // Get the tangent of an angle value in radians.
    public static float tan(float value)
    {
        return (float)(java.lang.Math.tan(value));
    }

    // Get the arc sine (sin^-1) of a value with an input range of -1 to 1, and an output in radians.
    public static float asin(float number)
    {
        return (float)(java.lang.Math.asin(number));
    }

    // Get the arc tangent (tan^-1) of a value, with an output in radians.
    public static float atan(float number)
    {
        return (float)(java.lang.Math.atan(number));
    }

    // Get the arc cosine (cos^-1) of a value where the absolute value of the input cannot be greater than 1, and an output in radians.
    public static float acos(float number)
    {
        // Computed as atan2(sqrt(1 - x^2), x), which gives a result from 0 to PI. For example,
        // acos(0) is PI/2 and acos(-1) is PI. When the absolute input is greater than 1, the
        // square root is NaN.
        return (float)(java.lang.Math.atan2((float)(java.lang.Math.sqrt(1 - (float)(java.lang.Math.pow(number, 2)))), number));
    }

    // Get the arc tangent of two values. It finds the angle between -PI and PI. This is the angle between the line (0,0) to (x,y) and the positive X axis. You can find the polar angle for a 2-dimensional coordinate (x,y) expressed with respect to the center of the polar coordinate system.
    public static float atan2(float y, float x)
    {
        return (float)(java.lang.Math.atan2(y, x));
    }

    // Get the absolute value of a value.
    public static float abs(float value)
    {
        return (float)(java.lang.Math.abs(value));
    }

    public static long absLong(long value)
    {
        return java.lang.Math.abs(value);
    }

    // Get the closest integer number that is less or equal to the value.
    public static long floorIt(float value)
    {
        return (long)(java.lang.Math.floor(value));
    }

    // Round a value to the nearest integer.
    public static long roundIt(float value)
    {
        // Halves round upward, so 2.5 gives 3 and -2.5 gives -2.
        return (long)(java.lang.Math.floor(value + 0.5));
    }

    // Convert degrees to radians.
    public static float degreesToRadians(float degrees)
    {
        // Uses PI as a float, so 90 degrees gives about 1.5707964.
        return (degrees / 180) * 3.1415927F;
    }

    // Convert radians to degrees.
    public static float radiansToDegrees(float radians)
    {
        return (180 * radians) / 3.1415927F;
    }

    // Get the square root of a number.
    public static float sqrt(float number)
    {
        return (float)(java.lang.Math.sqrt(number));
    }

    // Make sure that a number is not beyond a certain cap. For example, cap(15, 10) would return 10 because 15 is beyond the cap. Similarly, cap(-15, 10) would return -10.
    public static float cap(float number, float cap)
    {
        if (number > cap)
        {
            number = cap;
        }
        else if (number < -cap)
        {
            number = -cap;
        }
        return number;
    }

    // Get the result of raising a number to a power.
    public static float pow(float number, int power)
    {
        return (float)(java.lang.Math.pow(number, power));
    }
}
