/*
 * Holds a translation, as directional distances plus absolute x, y and z offsets, and a rotation,
 * as yaw, pitch and roll each split into an opposing pair. applyToPoint moves a point by each
 * nonzero distance in a fixed order. getRotationMatrix builds a 4x4 matrix from quaternions and
 * caches it until a rotation setter clears the cache.
 */
package com.pritatix.tournamentchessclock;

public class Transformation extends RootObject {
	public float forward;
	public float backward;
	public float right;
	public float left;
	public float up;
	public float down;
	public float rotateRight;
	public float rotateLeft;
	public float rotateUp;
	public float rotateDown;
	public float rollLeft;
	public float rollRight;
	public float x;
	public float y;
	public float z;
	/**
	 * Cached result of getRotationMatrix; null means it must be rebuilt on the next call.
	 */
	public float[] rotationMatrix;

	public void initialize()
	{
		forward = 0;
		backward = 0;
		right = 0;
		left = 0;
		up = 0;
		down = 0;
		rotateRight = 0;
		rotateLeft = 0;
		rotateUp = 0;
		rotateDown = 0;
		rollLeft = 0;
		rollRight = 0;
		x = 0;
		y = 0;
		z = 0;
	}

	public void setForwardUpRight(float forwardDistance, float upDistance, float rightDistance)
	{
		forward = forwardDistance;
		up = upDistance;
		right = rightDistance;
	}

	public void setRotateYawPitchRoll(float yawAngle, float pitchAngle, float rollAngle)
	{
		// Yaw and roll are stored negated in the right fields, and getRotationMatrix negates them
		// back, so a yaw of 30 yields a yaw angle of 30.
		rotateRight = -yawAngle;
		rotateUp = pitchAngle;
		rollRight = -rollAngle;
		rotationMatrix = null;
	}

	/**
	 * Like setRotateYawPitchRoll, yaw and roll are negated into the "right" fields.
	 */
	public void setRotation(Rotation rotation)
	{
		rotateRight = -rotation.yaw;
		rotateUp = rotation.pitch;
		rollRight = -rotation.roll;
		rotationMatrix = null;
	}

	public void resetRotation()
	{
		rotateRight = 0;
		rotateLeft = 0;
		rotateUp = 0;
		rotateDown = 0;
		rollLeft = 0;
		rollRight = 0;
	}

	public void rotateRight(float angle)
	{
		rotateRight += angle;
		rotationMatrix = null;
	}

	public void rotateUp(float angle)
	{
		rotateUp += angle;
		rotationMatrix = null;
	}

	public void rollRight(float angle)
	{
		rollRight += angle;
		rotationMatrix = null;
	}

	/**
	 * A left turn is stored as a negative right turn, so rotateLeft changes only when the field is
	 * set directly.
	 */
	public void rotateLeft(float angle)
	{
		rotateRight(-angle);
	}

	public void rotateDown(float angle)
	{
		rotateUp(-angle);
	}

	public void rollLeft(float angle)
	{
		rollRight(-angle);
	}

	public void setXYZ(float xCoordinate, float yCoordinate, float zCoordinate)
	{
		x = xCoordinate;
		y = yCoordinate;
		z = zCoordinate;
	}

	public void scale(float xScale, float yScale, float zScale)
	{
		// Forward and backward scale with z, left and right with x, and up and down with y.
		forward *= zScale;
		backward *= zScale;
		left *= xScale;
		right *= xScale;
		up *= yScale;
		down *= yScale;
		x *= xScale;
		y *= yScale;
		z *= zScale;
	}


	/**
	 * Relative moves come first, then the absolute axis moves; each zero distance is skipped.
	 */
	public void applyToPoint(Point point)
	{
		if (forward != 0)
		{
			point.moveForward(forward);
		}
		if (backward != 0)
		{
			point.moveBackward(backward);
		}
		if (left != 0)
		{
			point.moveLeft(left);
		}
		if (right != 0)
		{
			point.moveRight(right);
		}
		if (up != 0)
		{
			point.moveUp(up);
		}
		if (down != 0)
		{
			point.moveDown(down);
		}
		if (x != 0)
		{
			point.moveX(x);
		}
		if (y != 0)
		{
			point.moveY(y);
		}
		if (z != 0)
		{
			point.moveZ(z);
		}
	}

	public float[] getRotationMatrix()
	{
		if (rotationMatrix == null)
		{
			// Each angle, in degrees, is the difference of its pair; for example, rotateUp 30 and
			// rotateDown 10 give a pitch of 20.
			float yaw = rotateLeft - rotateRight;
			float pitch = rotateUp - rotateDown;
			float roll = rollLeft - rollRight;

			Quaternion yawQuaternion = Quaternion.rotation(Math.degreesToRadians(yaw), 0.0f, 1.0f, 0.0f);
			Quaternion pitchQuaternion = Quaternion.rotation(Math.degreesToRadians(pitch), 1.0f, 0.0f, 0.0f);
			Quaternion rollQuaternion = Quaternion.rotation(Math.degreesToRadians(roll), 0.0f, 0.0f, 1.0f);

			Quaternion rotationQuaternion = new Quaternion();
			// Multiplied in the order yaw, then pitch, then roll; changing this order changes the
			// resulting rotation.
			rotationQuaternion = Quaternion.multiply(rotationQuaternion, yawQuaternion);
			rotationQuaternion = Quaternion.multiply(rotationQuaternion, pitchQuaternion);
			rotationQuaternion = Quaternion.multiply(rotationQuaternion, rollQuaternion);

			// Cached here; later calls return this same array until a rotation setter sets the
			// field back to null.
			rotationMatrix = rotationQuaternion.get4by4Matrix();
		}
		return rotationMatrix;
	}
}
