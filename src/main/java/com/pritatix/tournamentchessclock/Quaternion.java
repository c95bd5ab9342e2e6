/*
 * Holds a rotation as a quaternion (w,x,y,z), starting as identity. The mutators change the
 * receiver and return it for chaining, while rotation and multiply build new instances. Callers
 * build a quaternion from an axis and angle, combine rotations with multiply or advance one with
 * addScaledAxisAngle, then read it out as a 4x4 matrix or its inverse.
 */
package com.pritatix.tournamentchessclock;

public class Quaternion extends RootObject {

    public float w,x,y,z;

    public void initialize() {
        w = 1;
        x = 0;
        y = 0;
        z = 0;
    }

    public Quaternion setup(float wIn, float xIn, float yIn, float zIn) {
        w = wIn;
        x = xIn;
        y = yIn;
        z = zIn;
        return this;
    }

    public Quaternion copyFrom(Quaternion quat) {
        w = quat.w;
        x = quat.x;
        y = quat.y;
        z = quat.z;
        return this;
    }

    public Quaternion scale(float scale) {
        w *= scale;
        x *= scale;
        y *= scale;
        z *= scale;
        return this;
    }

    public Quaternion add(Quaternion quat) {
        w += quat.w;
        x += quat.x;
        y += quat.y;
        z += quat.z;
        return this;
    }

    public Quaternion normalize() {
        float d = w*w+x*x+y*y+z*z;
        // When the squared length is exactly zero only w is set to 1, so an all-zero quaternion
        // becomes identity (1,0,0,0) instead of dividing by zero.
        if (d == 0.0f) {
            w=1.0f;
        }
        else {
            d = 1.0f / Math.sqrt(d);
            w *= d;
            x *= d;
            y *= d;
            z *= d;
        }
        return this;
    }

    public float[] get4by4Matrix() {
        // Rotation matrix of a unit quaternion, laid out so index 1 holds 2xy+2wz, the transpose
        // of the usual row-major form, so it reads as column-major; it is a pure rotation only
        // after normalize.
        float[] matrix = {
            1.0f - 2.0f*y * y - 2.0f*z * z,      2.0f * x*y + 2.0f*w * z,        2.0f * x*z - 2.0f*w * y,        0.0f,
            2.0f * x*y - 2.0f*w * z,        1.0f - 2.0f*x * x - 2.0f*z * z,     2.0f * y*z + 2.0f*w * x,        0.0f,
            2.0f * x*z + 2.0f*w * y,        2.0f * y*z - 2.0f*w * x,        1.0f - 2.0f*x * x - 2.0f*y * y, 0.0f,
            0.0f,                        0.0f,                        0.0f,                        1.0f            
        };
        return matrix;
    }

    public float[] get4by4MatrixInverse() {
        float[] matrix = get4by4Matrix();
        // Transposing gives the inverse because a rotation matrix is orthonormal; the last row and
        // column stay 0,0,0,1.
        float[] matrixInverse = {
            matrix[0],matrix[4],matrix[8],matrix[12],
            matrix[1],matrix[5],matrix[9],matrix[13],
            matrix[2],matrix[6],matrix[10],matrix[14],
            matrix[3],matrix[7],matrix[11],matrix[15]
        };
        return matrixInverse;
    }

    public Quaternion addScaledAxisAngle(Vector vector) {
        // Adds half of (0,v) times this to this and renormalizes, one step of advancing the
        // rotation by vector v; multiply and scale act on a new product, while add and normalize
        // change this.
        add(multiply(new Quaternion().setup(0.0f,vector.x,vector.y,vector.z),this).scale(0.5f)).normalize();
        return this;
    }

    static public Quaternion rotation(float angle, float x, float y, float z) {
        // The axis need not be unit length: for angle π about (0,0,2), divisor is 2, st is 1 and
        // ct is about 0, giving roughly (0,0,0,1).
        float divisor = Math.sqrt(x*x + y*y + z*z);

        float st = Math.sin(0.5f * angle);
        float ct = Math.cos(0.5f * angle);

        Quaternion ret = new Quaternion();
        ret.setup(ct,(x / divisor) * st, (y / divisor) * st, (z / divisor) * st);
        return ret;
    }

    static public Quaternion multiply(Quaternion quat1,Quaternion quat2) {
        // Hamilton product quat1*quat2 in a new object; swapping the arguments changes the result,
        // and neither input is modified.
        Quaternion quat = new Quaternion();
        quat.w = quat1.w*quat2.w - quat1.x*quat2.x -quat1.y*quat2.y -quat1.z*quat2.z ;
        quat.x = quat1.w*quat2.x + quat2.w*quat1.x +quat1.y*quat2.z -quat1.z*quat2.y ;
        quat.y = quat1.w*quat2.y + quat2.w*quat1.y +quat1.z*quat2.x -quat1.x*quat2.z ;
        quat.z = quat1.w*quat2.z + quat2.w*quat1.z +quat1.x*quat2.y -quat1.y*quat2.x ;
        return quat;
    }
}
