/*
 * Models an oriented object in 3D as a position vector plus yaw, pitch and roll in degrees, from
 * which a quaternion, cached 4x4 rotation matrices and forward, right and up unit vectors are
 * derived lazily. Every rotation change sets newDirection, and updateDirection rebuilds the
 * derived data only when that flag is set. Readers must therefore reach updateDirection, directly
 * or through getRotationMatrix or the move methods, before using that data. modificationCounter
 * rises on every change, often by more than one per call, so only whether two readings differ is
 * meaningful.
 */
package com.pritatix.tournamentchessclock;

public class Point extends RootObject {

    public Vector position;
    public Rotation rotation;
    public Vector forwardUnitVector;
    public Vector rightUnitVector;
    public Vector upUnitVector;
    /**
     * Set whenever the angles change; tells updateDirection that the quaternion, matrices and unit
     * vectors are stale.
     */
    public boolean newDirection;
    public Quaternion quat;
    /**
     * Cached matrices; null means they must be rebuilt from quat.
     */
    public float[] rotationMatrix;
    public float[] rotationMatrixInverse;
    public long modificationCounter;

    public void initialize() {
        position = new Vector();
        rotation = new Rotation();
        forwardUnitVector = new Vector();
        rightUnitVector = new Vector();
        upUnitVector = new Vector();
        newDirection = true;
        quat = new Quaternion();
        // Builds the unit vectors for the zero rotation so they are valid before the first move.
        updateDirection();
        modificationCounter = 1;
    }

    /**
     * Copies only position and angles; the quaternion, matrices and unit vectors of the copy are
     * rebuilt by updateDirection from the copied angles.
     */
    public Point duplicate() {
        Point temp = new Point();
        temp.position.x = position.x;
        temp.position.y = position.y;
        temp.position.z = position.z;

        temp.rotation.yaw = rotation.yaw;
        temp.rotation.pitch = rotation.pitch;
        temp.rotation.roll = rotation.roll;

        temp.newDirection = true;
        temp.modificationCounter++;
        temp.updateDirection();
        return temp;

    }

    /**
     * constrainRotation also increments modificationCounter, so each single-angle change raises it
     * by 2.
     */
    public void rotateLeft(float rotationAngleYaw) {
        rotation.yaw += rotationAngleYaw;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void rotateRight(float rotationAngleYaw) {
        rotation.yaw -= rotationAngleYaw;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void rotateUp(float rotationAnglePitch) {
        rotation.pitch += rotationAnglePitch;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    /**
     * Applies yaw, pitch and roll in that order, each wrapped separately.
     */
    public void rotate(Rotation rot) {
        rotateLeft(rot.yaw);
        rotateUp(rot.pitch);
        rollLeft(rot.roll);
        modificationCounter++;
    }

    public void setYaw(float rotationAngleYaw) {
        rotation.yaw = rotationAngleYaw;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void setPitch(float rotationAnglePitch) {
        rotation.pitch = rotationAnglePitch;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void setRoll(float rotationAngleRoll) {
        rotation.roll = rotationAngleRoll;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void rotateYawPitchRoll(float rotationAngleYaw, float rotationAnglePitch, float rotationAngleRoll) {
        rotateLeft(rotationAngleYaw);
        rotateUp(rotationAnglePitch);
        rollLeft(rotationAngleRoll);
        modificationCounter++;
    }

    public void resetRotation() {
        rotation.yaw = 0;
        rotation.pitch = 0;
        rotation.roll = 0;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void rotateDown(float rotationAnglePitch) {
        rotation.pitch -= rotationAnglePitch;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void setRotation(Rotation rot) {
        rotation.yaw = rot.yaw;
        rotation.pitch = rot.pitch;
        rotation.roll = rot.roll;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void rollLeft(float rotationAngleRoll) {
        rotation.roll += rotationAngleRoll;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    public void rollRight(float rotationAngleRoll) {
        rotation.roll -= rotationAngleRoll;
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    /**
     * Wraps each angle by at most one turn per call, so 370 becomes 10 but 800 only becomes 440;
     * values within [-360, 360] are left unchanged.
     */
    public void constrainRotation() {
        if (rotation.yaw < -360) {
            rotation.yaw += 360;
        }
        if (rotation.yaw > 360) {
            rotation.yaw -= 360;
        }
        if (rotation.pitch < -360) {
            rotation.pitch += 360;
        }
        if (rotation.pitch > 360) {
            rotation.pitch -= 360;
        }
        if (rotation.roll < -360) {
            rotation.roll += 360;
        }
        if (rotation.roll > 360) {
            rotation.roll -= 360;
        }
        modificationCounter++;
    }

    public void resetPosition() {
        position.x = 0;
        position.y = 0;
        position.z = 0;
        modificationCounter++;
    }

    public void moveX(float value) {
        position.x += value;
        modificationCounter++;
    }

    public void moveZ(float value) {
        position.z += value;
        modificationCounter++;
    }

    public void moveY(float value) {
        position.y += value;
        modificationCounter++;
    }

    public void setX(float value) {
        position.x = value;
        modificationCounter++;
    }

    public void setY(float value) {
        position.y = value;
        modificationCounter++;
    }

    public void setZ(float value) {
        position.z = value;
        modificationCounter++;
    }

    public void moveXYZ(float x, float y, float z) {
        position.x += x;
        position.y += y;
        position.z += z;
        modificationCounter++;
    }

    public void setXYZ(float x, float y, float z) {
        position.x = x;
        position.y = y;
        position.z = z;
        modificationCounter++;
    }

    public void setPosition(Vector vector) {
        position.x = vector.x;
        position.y = vector.y;
        position.z = vector.z;
        modificationCounter++;
    }

    /**
     * updateDirection runs first so that the step follows the current rotation and not stale unit
     * vectors.
     */
    public void moveForward(float distance) {
        updateDirection();
        position.x += forwardUnitVector.x * distance;
        position.y += forwardUnitVector.y * distance;
        position.z += forwardUnitVector.z * distance;
        modificationCounter++;
    }

    public void moveRight(float distance) {
        updateDirection();
        position.x += rightUnitVector.x * distance;
        position.y += rightUnitVector.y * distance;
        position.z += rightUnitVector.z * distance;
        modificationCounter++;
    }

    public void moveUp(float distance) {
        updateDirection();
        position.x += upUnitVector.x * distance;
        position.y += upUnitVector.y * distance;
        position.z += upUnitVector.z * distance;
        modificationCounter++;
    }

    /**
     * vector.x moves along right, vector.y along up and vector.z along forward.
     */
    public void moveWithRotation(Vector vector) {
        moveRight(vector.x);
        moveUp(vector.y);
        moveForward(vector.z);
    }

    public void moveBackward(float distance) {
        moveForward(-distance);
    }

    public void moveLeft(float distance) {
        moveRight(-distance);
    }

    public void moveDown(float distance) {
        moveUp(-distance);
    }

    /**
     * The local y and z are swapped, so y holds the z difference and z holds the y difference; yaw
     * comes from the x-z plane and pitch from the height. A target one unit along +x gives
     * atan2(0, 1) = 0, so yaw is 90, and acos(0) is 90 degrees, minus 90, so pitch is 0. Roll is
     * left as it was.
     */
    public void pointTowardOld(Point point) {
        float x = point.position.x - position.x;
        float y = point.position.z - position.z;
        float z = point.position.y - position.y;
        float dist = Math.sqrt(x * x + y * y + z * z);
        // Keeps z / dist finite when both points coincide.
        if (dist == 0.0f) {
            dist = 0.000001f;
        }
        rotation.yaw = Math.radiansToDegrees(Math.atan2(y, x)) + 90;
        rotation.pitch = -(Math.radiansToDegrees(Math.acos(z / dist)) - 90);
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    /**
     * Computes the same angles as pointTowardOld but applies them after resetRotation through
     * rotateRight and rotateDown, which subtract them, so the +x target gives yaw -90 and pitch 0,
     * and roll becomes 0.
     */
    public void pointToward(Point point) {
        float x = point.position.x - position.x;
        float y = point.position.z - position.z;
        float z = point.position.y - position.y;
        rotation.yaw = 0.0f;
        rotation.pitch = 0.0f;
        float dist = Math.sqrt(x * x + y * y + z * z);
        if (dist == 0.0f) {
            dist = 0.000001f;
        }
        float yaw = Math.radiansToDegrees(Math.atan2(y, x)) + 90;
        float pitch = Math.radiansToDegrees(Math.acos(z / dist)) - 90;
        resetRotation();
        rotateRight(yaw);
        rotateDown(pitch);
        constrainRotation();
        newDirection = true;
        modificationCounter++;
    }

    /**
     * Straight-line distance; the swapped y and z do not change the sum of squares.
     */
    public float calculateDistance(Point point) {
        float x = point.position.x - position.x;
        float y = point.position.z - position.z;
        float z = point.position.y - position.y;
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * The flag is cleared before rebuilding because createDirectionVectors calls
     * getRotationMatrix, which calls updateDirection again; clearing it first makes that inner
     * call return at once. The matrices are dropped before the vectors are built so that
     * getRotationMatrix creates them from the new quaternion.
     */
    public void updateDirection() {
        if (newDirection) {
            newDirection = false;
            updateQuaternion();
            resetRotationMatrices();
            createDirectionVectors();
        }
    }

    /**
     * Combines rotations about Y for yaw, X for pitch and Z for roll, multiplied onto a new
     * Quaternion in yaw, pitch, roll order; changing that order changes the resulting orientation.
     */
    public void updateQuaternion() {
        Quaternion yawQuat = Quaternion.rotation(Math.degreesToRadians(rotation.yaw), 0.0f, 1.0f, 0.0f);
        Quaternion pitchQuat = Quaternion.rotation(Math.degreesToRadians(rotation.pitch), 1.0f, 0.0f, 0.0f);
        Quaternion rollQuat = Quaternion.rotation(Math.degreesToRadians(rotation.roll), 0.0f, 0.0f, 1.0f);
        quat = new Quaternion();
        quat = Quaternion.multiply(quat, yawQuat);
        quat = Quaternion.multiply(quat, pitchQuat);
        quat = Quaternion.multiply(quat, rollQuat);
    }

    public void resetRotationMatrices() {
        rotationMatrix = null;
        rotationMatrixInverse = null;
    }

    /**
     * Rotates base axes through the current rotation matrix: forward starts at (0, 0, -1), right
     * at (1, 0, 0) and up at (0, 1, 0).
     */
    public void createDirectionVectors() {
// create a forward unit vector from current rotation
        float[] forwardVector = new float[]{0.0f, 0.0f, -1.0f};
        rotateVectors(forwardVector);
        forwardUnitVector.x = forwardVector[0];
        forwardUnitVector.y = forwardVector[1];
        forwardUnitVector.z = forwardVector[2];
// create a right unit vector from current rotation
        float[] rightVector = new float[]{1.0f, 0.0f, 0.0f};
        rotateVectors(rightVector);
        rightUnitVector.x = rightVector[0];
        rightUnitVector.y = rightVector[1];
        rightUnitVector.z = rightVector[2];
// create an up unit vector from current rotation
        float[] upVector = new float[]{0.0f, 1.0f, 0.0f};
        rotateVectors(upVector);
        upUnitVector.x = upVector[0];
        upUnitVector.y = upVector[1];
        upUnitVector.z = upVector[2];
    }

    /**
     * Builds the matrix from quat only when the cache has been cleared, and returns the cached
     * array itself, so writing into it changes what later callers get.
     */
    public float[] getRotationMatrix() {
        updateDirection();
        if (rotationMatrix == null) {
            rotationMatrix = quat.get4by4Matrix();
        }
        return rotationMatrix;
    }

    public float[] getRotationMatrixInverse() {
        updateDirection();
        if (rotationMatrixInverse == null) {
            rotationMatrixInverse = quat.get4by4MatrixInverse();
        }
        return rotationMatrixInverse;
    }

    /**
     * Transforms a flat array of x, y, z triples in place with the column-major 4x4 matrix, adding
     * m[12], m[13] and m[14] as translation; the length must be a multiple of 3, or the last
     * triple reads past the end.
     */
    public void rotateVectors(float[] vectors) {
        float iv0 = 0.0f, iv1 = 0.0f, iv2 = 0.0f;
        float[] m = getRotationMatrix();
        int count = ArrayUtils.length(vectors);
        int i = 0;
        while (i < count) {
            iv0 = (m[0] * vectors[i + 0]) + (m[4] * vectors[i + 1]) + (m[8] * vectors[i + 2]) + (m[12]);
            iv1 = (m[1] * vectors[i + 0]) + (m[5] * vectors[i + 1]) + (m[9] * vectors[i + 2]) + (m[13]);
            iv2 = (m[2] * vectors[i + 0]) + (m[6] * vectors[i + 1]) + (m[10] * vectors[i + 2]) + (m[14]);
            vectors[i + 0] = iv0;
            vectors[i + 1] = iv1;
            vectors[i + 2] = iv2;
            i += 3;
        }
    }

    /**
     * Same transform as rotateVectors, but using the inverse matrix.
     */
    public void rotateVectorsInverse(float[] vectors) {
        float iv0 = 0.0f, iv1 = 0.0f, iv2 = 0.0f;
        float[] m = getRotationMatrixInverse();
        int count = ArrayUtils.length(vectors);
        int i = 0;
        while (i < count) {
            iv0 = (m[0] * vectors[i + 0]) + (m[4] * vectors[i + 1]) + (m[8] * vectors[i + 2]) + (m[12]);
            iv1 = (m[1] * vectors[i + 0]) + (m[5] * vectors[i + 1]) + (m[9] * vectors[i + 2]) + (m[13]);
            iv2 = (m[2] * vectors[i + 0]) + (m[6] * vectors[i + 1]) + (m[10] * vectors[i + 2]) + (m[14]);
            vectors[i + 0] = iv0;
            vectors[i + 1] = iv1;
            vectors[i + 2] = iv2;
            i += 3;
        }
    }

    /**
     * Rotates vector around the given point's position by this point's rotation and writes the
     * result back into vector.
     */
    public void rotateAboutPoint(Point point, Vector vector) {
        float[] vect = new float[]{vector.x - point.position.x, vector.y - point.position.y, vector.z - point.position.z};
        rotateVectors(vect);
        vector.x = vect[0] + point.position.x;
        vector.y = vect[1] + point.position.y;
        vector.z = vect[2] + point.position.z;
    }

    /**
     * Shifts each x, y, z triple by this point's position; as in rotateVectors, the length must be
     * a multiple of 3.
     */
    public void translateVectors(float[] vectors) {
        int count = ArrayUtils.length(vectors);
        int i = 0;
        while (i < count) {
            vectors[i + 0] += position.x;
            vectors[i + 1] += position.y;
            vectors[i + 2] += position.z;
            i += 3;
        }
    }
}
