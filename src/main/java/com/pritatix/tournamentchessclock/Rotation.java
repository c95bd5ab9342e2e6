/*
 * Stores yaw, pitch and roll as three independent floats with arithmetic on them; no conversion to
 * other rotation forms happens here.
 */
package com.pritatix.tournamentchessclock;

/**
 * Describes a rotation angle in three dimensions in terms of yaw,pitch and roll units
 */
public class Rotation extends RootObject {

    public float yaw,pitch,roll;

    public void initialize() {
        yaw = 0.0f;
        pitch = 0.0f;
        roll = 0.0f;
    }

    public void set(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public void rotateYaw(float degrees) {
        yaw += degrees;
        // Java float remainder keeps the dividend's sign, so values stay within (-360,360): -370
        // becomes -10 and 370 becomes 10.
        yaw %= 360.0f;
    }

    public void rotatePitch(float degrees) {
        pitch += degrees;
        pitch %= 360.0f;
    }

    public void rotateRoll(float degrees) {
        roll += degrees;
        roll %= 360.0f;
    }

    public void add(Rotation rotation) {
        // Unlike rotateYaw and its siblings, no wrapping happens here or in subtract, so sums may
        // leave the ±360 range.
        yaw += rotation.yaw;
        pitch += rotation.pitch;
        roll += rotation.roll;
    }

    public void subtract(Rotation rotation) {
        yaw -= rotation.yaw;
        pitch -= rotation.pitch;
        roll -= rotation.roll;
    }

    public Rotation calculateDifference(Rotation rotation) {
        Rotation difference = new Rotation();
        // Returns a new object holding this minus the argument per component, without wrapping:
        // yaw 350 minus yaw 10 gives 340, not -20.
        difference.yaw = yaw - rotation.yaw;
        difference.pitch = pitch - rotation.pitch;
        difference.roll = roll - rotation.roll;
        return difference;
    }

    public void cap(float maxValues) {
        // Clamps each component into [-maxValues, maxValues].
        if (yaw > maxValues) { yaw = maxValues; }
        if (pitch > maxValues) { pitch = maxValues; }
        if (roll > maxValues) { roll = maxValues; }
        if (yaw < -maxValues) { yaw = -maxValues; }
        if (pitch < -maxValues) { pitch = -maxValues; }
        if (roll < -maxValues) { roll = -maxValues; }
    }

    public void copyFrom(Rotation rotation) {
        yaw = rotation.yaw;
        pitch = rotation.pitch;
        roll = rotation.roll;
    }
}
