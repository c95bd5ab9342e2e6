/*
 * Keeps an axis-aligned box around a model, found from a flat array of x, y, z triples or from
 * given extremes. calculateFromMinMaxValues rebuilds every derived value (widths, face corners,
 * center and bounding sphere radius) from the six extremes, and each method that changes the
 * extremes ends by calling it. initialize must run first, because the derived Vectors are
 * allocated there and later updated in place with set.
 */
package com.pritatix.tournamentchessclock;

public class BoundingBox extends RootObject {//defines a bounding area for a model

	/**
	 * Extremes on each axis in the model's own coordinates; every other field is derived from
	 * these six.
	 */
	public float xmin, xmax, ymin, ymax, zmin, zmax;

	public float xwidth, ywidth, zwidth;

	public Vector centerPoint; //center of bounding box

	/**
	 * Each face has four corners: top faces have y = ymax, bottom ymin, front x = xmax, back xmin,
	 * right z = zmax and left z = zmin.
	 */
	public Vector top1;
	public Vector top2;
	public Vector top3;
	public Vector top4;

	public Vector bottom1;
	public Vector bottom2;
	public Vector bottom3;
	public Vector bottom4;

	public Vector front1;
	public Vector front2;
	public Vector front3;
	public Vector front4;

	public Vector back1;
	public Vector back2;
	public Vector back3;
	public Vector back4;

	public Vector right1;//right means from the model's perspective
	public Vector right2;
	public Vector right3;
	public Vector right4;

	public Vector left1;
	public Vector left2;
	public Vector left3;
	public Vector left4;

	/**
	 * Half the box diagonal, so the sphere about centerPoint holds every corner.
	 */
	public float boundingSphereRadius;

	@Override
	public void initialize() {

		centerPoint = new Vector();

		top1 = new Vector();
		top2 = new Vector();
		top3 = new Vector();
		top4 = new Vector();

		bottom1 = new Vector();
		bottom2 = new Vector();
		bottom3 = new Vector();
		bottom4 = new Vector();

		front1 = new Vector();
		front2 = new Vector();
		front3 = new Vector();
		front4 = new Vector();

		back1 = new Vector();
		back2 = new Vector();
		back3 = new Vector();
		back4 = new Vector();

		right1 = new Vector();//right means from the model's perspective
		right2 = new Vector();
		right3 = new Vector();
		right4 = new Vector();

		left1 = new Vector();
		left2 = new Vector();
		left3 = new Vector();
		left4 = new Vector();

	}

	public void calculateFromVertices(float coordinateArray[]) {//x, y, z triples
		if (ArrayUtils.length(coordinateArray) >= 1) {

			// Seeding from the first vertex rather than zero keeps a model lying wholly at
			// positive coordinates from getting a min of 0.
			xmin = coordinateArray[0];
			xmax = coordinateArray[0];

			ymin = coordinateArray[1];
			ymax = coordinateArray[1];

			zmin = coordinateArray[2];
			zmax = coordinateArray[2];

			// Steps three floats at a time, one vertex per pass, so the array length is expected
			// to be a multiple of three.
			for (int i = 0; i < ArrayUtils.length(coordinateArray); i += 3) {
				float x = coordinateArray[i];
				float y = coordinateArray[i + 1];
				float z = coordinateArray[i + 2];

				if (x < xmin) {
					xmin = x;
				}
				if (x > xmax) {
					xmax = x;
				}
				if (y < ymin) {
					ymin = y;
				}
				if (y > ymax) {
					ymax = y;
				}
				if (z < zmin) {
					zmin = z;
				}
				if (z > zmax) {
					zmax = z;
				}
			}

			calculateFromMinMaxValues();
		}
	}

	public void calculateFromMinMaxValues() {

		xwidth = xmax - xmin;
		ywidth = ymax - ymin;
		zwidth = zmax - zmin;

		top1.set(xmin, ymax, zmax);
		top2.set(xmin, ymax, zmin);
		top3.set(xmax, ymax, zmin);
		top4.set(xmax, ymax, zmax);

		bottom1.set(xmin, ymin, zmax);
		bottom2.set(xmin, ymin, zmin);
		bottom3.set(xmax, ymin, zmin);
		bottom4.set(xmax, ymin, zmax);

		front1.set(xmax, ymax, zmax);
		front2.set(xmax, ymax, zmin);
		front3.set(xmax, ymin, zmin);
		front4.set(xmax, ymin, zmax);

		back1.set(xmin, ymax, zmax);
		back2.set(xmin, ymax, zmin);
		back3.set(xmin, ymin, zmin);
		back4.set(xmin, ymin, zmax);

		right1.set(xmin, ymax, zmax);
		right2.set(xmax, ymax, zmax);
		right3.set(xmax, ymin, zmax);
		right4.set(xmin, ymin, zmax);

		left1.set(xmin, ymax, zmin);
		left2.set(xmax, ymax, zmin);
		left3.set(xmax, ymin, zmin);
		left4.set(xmin, ymin, zmin);

		// For example, xmin -2 and xmax 4 give xwidth 6 and a center x of -2 + 3 = 1.
		centerPoint.set(xmin + xwidth / 2, ymin + ywidth / 2, zmin + zwidth / 2);

		calculateBoundingSphereRadius();

	}

	/**
	 * Only the extremes are copied and the derived fields are rebuilt into this box's own Vectors,
	 * so the two boxes share no Vector objects.
	 */
	public void copyFrom(BoundingBox bb) {
		xmin = bb.xmin;
		xmax = bb.xmax;

		ymin = bb.ymin;
		ymax = bb.ymax;

		zmin = bb.zmin;
		zmax = bb.zmax;

		calculateFromMinMaxValues();
	}

	//combine this bounding area with the passed bounding area, so that both areas will fit inside this new area, 
	public void combineWith(BoundingBox bb) {
		// Each bound can only widen, never shrink, so combining with a box that lies inside this
		// one changes nothing.
		if (bb.xmin < xmin) {
			xmin = bb.xmin;
		}
		if (bb.xmax > xmax) {
			xmax = bb.xmax;
		}

		if (bb.ymin < ymin) {
			ymin = bb.ymin;
		}
		if (bb.ymax > ymax) {
			ymax = bb.ymax;
		}

		if (bb.zmin < zmin) {
			zmin = bb.zmin;
		}
		if (bb.zmax > zmax) {
			zmax = bb.zmax;
		}

		calculateFromMinMaxValues();
	}

	/**
	 * The box is shifted by the position before testing, and the bounds are inclusive: a box
	 * spanning x -1 to 1 at positionX 5 contains x 6 but not 6.1.
	 */
	public boolean containsXYZ(float  positionX, float positionY, float positionZ, float x, float y, float z) {

		float  absMinX = positionX + xmin;
		float absMaxX = positionX + xmax;
		float absMinY = positionY + ymin;
		float absMaxY = positionY + ymax;
		float absMinZ = positionZ + zmin;
		float absMaxZ = positionZ + zmax;

		if (x >= absMinX && x <= absMaxX && y >= absMinY && y <= absMaxY && z >= absMinZ && z <= absMaxZ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves the box by the given offset; the widths stay the same and only the corners and center
	 * move.
	 */
	public void addXYZ(float x, float y, float z) {

		xmin += x;
		xmax += x;

		ymin += y;
		ymax += y;

		zmin += z;
		zmax += z;

		calculateFromMinMaxValues();
	}

	public float getBoundingSphereRadius(){
		return boundingSphereRadius;
	}

	public void calculateBoundingSphereRadius() {

		// For example, widths 2, 3 and 6 give sqrt(4 + 9 + 36) = 7, so the radius is 3.5.
		boundingSphereRadius = Math.sqrt((xwidth * xwidth) + (ywidth * ywidth) + (zwidth * zwidth)) * 0.5f;

	}
}
