/*
 * Static 3D helpers: rotating a model's bounding-box corners by the model's rotation, cross
 * products and unit triangle normals, packing vectors into flat arrays of x,y,z floats, and
 * merging cube models into one model. rotateVertexes is the shared path: it flattens Vectors into
 * a float array, has the model rotate that array, and writes the results back into the same Vector
 * objects. getOrientedBoundingBox sends the 24 corner vectors of a copy of the model's box through
 * that path.
 */
package com.pritatix.tournamentchessclock;

public class ThreeDUtils extends RootObject {
	
	public void initialize()
	{
		super.initialize();
	}
	
	public static BoundingBox getOrientedBoundingBox(Model model)
	{
		BoundingBox bb = new BoundingBox();
		bb.copyFrom(model.boundingBox);
		// Six faces with four corners each give 24 vectors; the slot order here must match the
		// read-back below.
		Vector[] bbVectors = new Vector[24];
		bbVectors[0] = bb.top1;
		bbVectors[1] = bb.top2;
		bbVectors[2] = bb.top3;
		bbVectors[3] = bb.top4;
		bbVectors[4] = bb.bottom1;
		bbVectors[5] = bb.bottom2;
		bbVectors[6] = bb.bottom3;
		bbVectors[7] = bb.bottom4;	
		bbVectors[8] = bb.front1;
		bbVectors[9] = bb.front2;
		bbVectors[10] = bb.front3;
		bbVectors[11] = bb.front4;
		bbVectors[12] = bb.back1;
		bbVectors[13] = bb.back2;
		bbVectors[14] = bb.back3;
		bbVectors[15] = bb.back4;
		bbVectors[16] = bb.right1;
		bbVectors[17] = bb.right2;
		bbVectors[18] = bb.right3;
		bbVectors[19] = bb.right4;
		bbVectors[20] = bb.left1;
		bbVectors[21] = bb.left2;
		bbVectors[22] = bb.left3;
		bbVectors[23] = bb.left4;
		
		rotateVertexes(model, bbVectors);
		
		// rotateVertexes updates the Vector objects in place, so these assignments store the same
		// references back into bb.
		bb.top1 = bbVectors[0];
		bb.top2 = bbVectors[1];
		bb.top3 = bbVectors[2];
		bb.top4 = bbVectors[3];
		bb.bottom1 = bbVectors[4];
		bb.bottom2 = bbVectors[5];
		bb.bottom3 = bbVectors[6];
		bb.bottom4 = bbVectors[7];	
		bb.front1 = bbVectors[8];
		bb.front2 = bbVectors[9];
		bb.front3 = bbVectors[10];
		bb.front4 = bbVectors[11];
		bb.back1 = bbVectors[12];
		bb.back2 = bbVectors[13];
		bb.back3 = bbVectors[14];
		bb.back4 = bbVectors[15];
		bb.right1 = bbVectors[16];
		bb.right2 = bbVectors[17];
		bb.right3 = bbVectors[18];
		bb.right4 = bbVectors[19];
		bb.left1 = bbVectors[20];
		bb.left2 = bbVectors[21];
		bb.left3 = bbVectors[22];
		bb.left4 = bbVectors[23];
		
		return bb;
	}

	public static void rotateVertexes(Model model, Vector[] vertexes)
	{
		//export vertexes to float array
		float[] vertexArray = new float[ArrayUtils.length(vertexes) * 3];
		int ctr;
		for (ctr = 0; ctr < ArrayUtils.length(vertexes); ctr++)
		{
			Vector p = vertexes[ctr];
			vertexArray[ctr * 3 + 0] = p.x;
			vertexArray[ctr * 3 + 1] = p.y;
			vertexArray[ctr * 3 + 2] = p.z;
		}
		
		//rotate float array
		model.updateDirection();
		model.rotateVectors(vertexArray);
		
		//import vertexes from float array
		for (ctr = 0; ctr < ArrayUtils.length(vertexes); ctr++)
		{
			Vector p = vertexes[ctr];
			p.set(vertexArray[ctr * 3 + 0], vertexArray[ctr * 3 + 1], vertexArray[ctr * 3 + 2]);
		}
	}
	
	//return the cross product
	public static Vector crossProduct(Vector v1, Vector v2)
	{
		// Returns a new vector v1 × v2 and leaves both inputs unchanged.
		Vector cp = new Vector();
		cp.x = (v1.y*v2.z)-(v2.y*v1.z);
		cp.y = (v1.z*v2.x)-(v2.z*v1.x);
		cp.z = (v1.x*v2.y)-(v2.x*v1.y);
		return cp;
	}
	
	/**
	 * Writes into perpendicular the unit normal of triangle point1, point2, point3, and uses
	 * tempXYZ and tempXYZ2 as scratch for the two edges, so all three arguments are overwritten.
	 * The product is (point3 − point1) × (point2 − point1), so the winding order of the points
	 * decides which way the normal faces. A degenerate triangle leaves a zero vector that is not
	 * normalized.
	 */
	public static void getNormalizedPerpendicular(Vector point1, Vector point2, Vector point3, Vector tempXYZ, Vector tempXYZ2, Vector perpendicular)
	{
			//calculate two sides of the triangle
			tempXYZ.x = point2.x - point1.x;
			tempXYZ.y = point2.y - point1.y;
			tempXYZ.z = point2.z - point1.z;
			
			tempXYZ2.x = point3.x - point1.x;
			tempXYZ2.y = point3.y - point1.y;
			tempXYZ2.z = point3.z - point1.z;
			
			//perpendicular
			perpendicular.x = (tempXYZ2.y * tempXYZ.z) - (tempXYZ.y * tempXYZ2.z);
			perpendicular.y = (tempXYZ2.z * tempXYZ.x) - (tempXYZ.z * tempXYZ2.x);
			perpendicular.z = (tempXYZ2.x * tempXYZ.y) - (tempXYZ.x * tempXYZ2.y);
			
			//normalize perpendicular
			float distance = Math.sqrt(perpendicular.x * perpendicular.x + perpendicular.y * perpendicular.y + perpendicular.z * perpendicular.z);
			if (distance != 0)
			{
			  perpendicular.x = perpendicular.x / distance;
			  perpendicular.y = perpendicular.y / distance;
			  perpendicular.z = perpendicular.z / distance;
			}
	}
	
	/**
	 * The caller must leave three slots free from vertexFirstSubscript onward.
	 */
	public static void insert1VertexIntoArray(float[] vertex, int vertexFirstSubscript, Vector newVertex)
	{
		vertex[vertexFirstSubscript + 0] = newVertex.x;
		vertex[vertexFirstSubscript + 1] = newVertex.y;
		vertex[vertexFirstSubscript + 2] = newVertex.z;
	}
	
	/**
	 * Writes one triangle as nine consecutive floats, vertex1 first, starting at
	 * vertexFirstSubscript.
	 */
	public static void insert3VertexesIntoArray(float[] vertex, int vertexFirstSubscript, Vector vertex1, Vector vertex2, Vector vertex3)
	{
		vertex[vertexFirstSubscript + 0] = vertex1.x;
		vertex[vertexFirstSubscript + 1] = vertex1.y;
		vertex[vertexFirstSubscript + 2] = vertex1.z;
		vertex[vertexFirstSubscript + 0 + 3] = vertex2.x;
		vertex[vertexFirstSubscript + 1 + 3] = vertex2.y;
		vertex[vertexFirstSubscript + 2 + 3] = vertex2.z;
		vertex[vertexFirstSubscript + 0 + 6] = vertex3.x;
		vertex[vertexFirstSubscript + 1 + 6] = vertex3.y;
		vertex[vertexFirstSubscript + 2 + 6] = vertex3.z;
	}
	
	/**
	 * Replaces the verts, normals and texCoords arrays of modelToImportTo with those of all the
	 * cubes laid end to end. Only the vertex positions are rotated and translated; normals and
	 * texture coordinates are copied as they are. Each cube needs at least 108 vertex floats and
	 * 108 normal floats, which is 36 points of 3 floats, and 72 texture floats, which is 36 points
	 * of 2 floats.
	 */
	public static Model mergeCubeModels(Model[] models, Model modelToImportTo)
	{
		int numbersPerCube = 108;
		
		modelToImportTo.verts = new float[ArrayUtils.length(models) * numbersPerCube];
		int ctr;
		for (ctr = 0; ctr < ArrayUtils.length(models); ctr++)
		{
			//need to take rotation and location of cubes into account...
			float[] temp = ArrayUtils.duplicateFloatArray(models[ctr].verts);
			models[ctr].rotateVectors(temp);
			models[ctr].translateVectors(temp);
			
			//copy the data to the final array
			int ctr2;			
			for (ctr2 = 0; ctr2 < numbersPerCube; ctr2++)
			{
				// Cube ctr fills slots ctr*108 to ctr*108+107; for example, the second cube starts
				// at slot 108.
				modelToImportTo.verts[ctr*numbersPerCube + ctr2] = temp[ctr2];
			}
		}
		
		modelToImportTo.normals = new float[ArrayUtils.length(models) * numbersPerCube];
		for (ctr = 0; ctr < ArrayUtils.length(models); ctr++)
		{	
			//copy the data to the final array
			int ctr2;			
			for (ctr2 = 0; ctr2 < numbersPerCube; ctr2++)
			{
				modelToImportTo.normals[ctr*numbersPerCube + ctr2] = models[ctr].normals[ctr2];
			}
		}
		
		numbersPerCube = 72;
		modelToImportTo.texCoords = new float[ArrayUtils.length(models) * numbersPerCube];
		for (ctr = 0; ctr < ArrayUtils.length(models); ctr++)
		{	
			//copy the data to the final array
			int ctr2;			
			for (ctr2 = 0; ctr2 < numbersPerCube; ctr2++)
			{
				modelToImportTo.texCoords[ctr*numbersPerCube + ctr2] = models[ctr].texCoords[ctr2];
			}
		}
		
		// Called only after verts, normals and texCoords have all been replaced.
		modelToImportTo.refreshGLData();
		return modelToImportTo;
			
	}
	
}
