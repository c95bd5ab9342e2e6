/*
 * Zeroes the vertex data of faces in a MeshModel's newVerts array, which is laid out as a
 * row-major grid of cells with two triangles per cell. deleteFacesSurroundingPoint checks which of
 * the up to four cells around a grid point lie inside the grid and passes each one to
 * deleteFaceFromVerts. That method finds the cell's offset and sets the face's nine floats to
 * zero.
 */
package com.pritatix.tournamentchessclock;

public class MeshTesting extends RootObject{

public static void deleteFaceFromVerts(MeshModel object, int row, int column, int faceNumber){
	// Each cell holds 2 faces × 3 vertices × 3 floats, which is 18 floats, and faceNumber 0 or 1
	// picks the first or second block of 9. For example, with pointsPerColumn 4, row 1, column 2
	// and face 1, the offset is ((3*1+2)*18)+9 = 99.
	int vertsFaceOffset = (((object.pointsPerColumn-1)*row+column)*2*3*3)+(faceNumber*(9));
	for(int i=0; i<9; i++){
		object.newVerts[vertsFaceOffset+i] = 0.0f;
	}
}

// Clears both triangles of every grid cell that touches the given point
public static void deleteFacesSurroundingPoint(MeshModel object, int row, int column){
	if(row<object.pointsPerRow-1 && column<object.pointsPerColumn-1)deleteFaceFromVerts(object, row, column, 0);
	if(row<object.pointsPerRow-1 && column<object.pointsPerColumn-1)deleteFaceFromVerts(object, row, column, 1);

	if(row>0 && column<object.pointsPerColumn-1)deleteFaceFromVerts(object, row-1, column, 0);
	if(row>0 && column<object.pointsPerColumn-1)deleteFaceFromVerts(object, row-1, column, 1);

	if(row<object.pointsPerRow-1 && column>0)deleteFaceFromVerts(object, row, column-1, 0);
	if(row<object.pointsPerRow-1 && column>0)deleteFaceFromVerts(object, row, column-1, 1);

	if(row>0 && column>0)deleteFaceFromVerts(object, row-1, column-1, 0);
	if(row>0 && column>0)deleteFaceFromVerts(object, row-1, column-1, 1);
}

public void initialize(){
	super.initialize();
}

}
