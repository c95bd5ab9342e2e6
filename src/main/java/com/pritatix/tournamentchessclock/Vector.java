/*
 * A mutable 3D vector whose methods mostly change it in place and return it for chaining.
 * calculateDifference is the only method here that returns a new Vector; dot and calculateDistance
 * return floats.
 */
package com.pritatix.tournamentchessclock;

public class Vector extends RootObject {
	public float x;
	public float y;
	public float z;

	public void initialize()
	{
		reset();
	}
	
	public Vector reset()
	{
		x = 0;
		y = 0;
		z = 0;
		return this;
	}
	
	public Vector set(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}
	
	/**
	 * Multiplies each axis by its own factor, whereas scale applies one factor to all three.
	 */
	public Vector multiply(float x, float y, float z)
	{
		this.x = this.x * x;
		this.y = this.y * y;
		this.z = this.z * z;
		return this;
	}
	
	public Vector negate()
	{
		x = -x;
		y = -y;
		z = -z;
		return this;
	}
	
	public Vector scaleXYZ(float x, float y, float z)
	{
		multiply(x, y, z);
		return this;
	}
	
	public Vector scale(float scaleFactor)
	{
		multiply(scaleFactor, scaleFactor, scaleFactor);
		return this;
	}

	public Vector copyFrom(Vector vector)
	{
		x = vector.x;
		y = vector.y;
		z = vector.z;
		return this;
	}
	
	/**
	 * Returns this minus vector2 as a new vector; for example, (3,2,1) minus (1,1,1) gives
	 * (2,1,0).
	 */
	public Vector calculateDifference(Vector vector2)
	{
		Vector differenceVector = new Vector();
		differenceVector.x = x - vector2.x;
		differenceVector.y = y - vector2.y;
		differenceVector.z = z - vector2.z;
		return differenceVector;
	}
	
	/**
	 * Clamps each component to the range from -maxValues to maxValues; for example, cap(5) turns
	 * (7,-9,2) into (5,-5,2).
	 */
	public Vector cap(float maxValues)
	{
		if (x > maxValues) {x = maxValues;}
		if (y > maxValues) {y = maxValues;}
		if (z > maxValues) {z = maxValues;}
		if (x < -maxValues) {x = -maxValues;}
		if (y < -maxValues) {y = -maxValues;}
		if (z < -maxValues) {z = -maxValues;}
		return this;
	}
	
	public Vector add(Vector vector)
	{
		x += vector.x;
		y += vector.y;
		z += vector.z;
		return this;
	}
	
	public Vector subtract(Vector vector)
	{
		x -= vector.x;
		y -= vector.y;
		z -= vector.z;
		return this;
	}
	
	public Vector normalize()
	{
		float distance = calculateDistance();
		// A zero vector stays zero instead of being divided by zero.
		if (distance != 0)
		{
			x = x / distance;
			y = y / distance;
			z = z / distance;
		}
		return this;
	}
	
	/**
	 * This is the vector's length, not its distance from another point.
	 */
	public float calculateDistance()
	{
		return Math.sqrt(x*x + y*y + z*z);
	}
	
	public Vector cross(Vector cross)
	{
		//compute from the original components before overwriting them
		float newX = ((y * cross.z)-(z * cross.y));
		float newY = ((z * cross.x)-(x * cross.z));
		float newZ = ((x * cross.y)-(y * cross.x));
		x = newX;
		y = newY;
		z = newZ;
		return this;
	}
	
	public float dot(Vector dot)
	{
		return  x * dot.x + y * dot.y + z * dot.z;
	}
	
	/**
	 * Delegates to cross, so it changes this vector, unlike ThreeDUtils.crossProduct, which
	 * returns a new one.
	 */
	public Vector crossProduct(Vector cross)
	{
		return cross(cross);
	}
	
	public float dotPoduct(Vector dot)
	{
		return  dot(dot);
	}
	
}
