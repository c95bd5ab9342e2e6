package com.pritatix.tournamentchessclock;

/**
 * A unit cube centred on the origin (edges 1 long, from -0.5 to 0.5), drawn as 12 triangles: 36
 * vertices with the face normal at each vertex. Faces wind counter-clockwise seen from outside.
 */
public class CubeModel extends Model {
    
    /** Each face's four corners, taken as triangles 0,1,2 and 0,2,3 */
    public static final double[][] FACES = {
        {-0.5, -0.5,  0.5,   0.5, -0.5,  0.5,   0.5,  0.5,  0.5,  -0.5,  0.5,  0.5}, //front
        { 0.5, -0.5, -0.5,  -0.5, -0.5, -0.5,  -0.5,  0.5, -0.5,   0.5,  0.5, -0.5}, //back
        {-0.5, -0.5, -0.5,  -0.5, -0.5,  0.5,  -0.5,  0.5,  0.5,  -0.5,  0.5, -0.5}, //left
        { 0.5, -0.5,  0.5,   0.5, -0.5, -0.5,   0.5,  0.5, -0.5,   0.5,  0.5,  0.5}, //right
        {-0.5,  0.5,  0.5,   0.5,  0.5,  0.5,   0.5,  0.5, -0.5,  -0.5,  0.5, -0.5}, //top
        {-0.5, -0.5, -0.5,   0.5, -0.5, -0.5,   0.5, -0.5,  0.5,  -0.5, -0.5,  0.5}  //bottom
    };
    /** The outward normal of each face, in the order of FACES */
    public static final double[][] FACE_NORMALS = {
        {0, 0, 1}, {0, 0, -1}, {-1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, -1, 0}
    };
    /** The corners of FACES that make up its two triangles */
    public static final int[] TRIANGLE_CORNERS = {0, 1, 2, 0, 2, 3};
    /** The texture coordinate of each corner */
    public static final double[] CORNER_TEX_COORDS = {0, 0, 1, 0, 1, 1, 0, 1};
    
    @Override
    public double[] getVerts(){
        // 36 vertices of 3 coordinates each; i / 6 picks the face and i % 6 the corner within its
        // two triangles.
        double[] verts = new double[108];
        for (int i = 0; i < 36; i++){
            int corner = TRIANGLE_CORNERS[i % 6];
            for (int axis = 0; axis < 3; axis++){
                // For example, vertex 7 is face 1 (back), and TRIANGLE_CORNERS[1] is 1, so it
                // takes coordinates 3 to 5 of that row.
                verts[(i * 3) + axis] = FACES[i / 6][(corner * 3) + axis];
            }
        }
        return verts;
    }
    
    @Override
    public double[] getNormals(){
        // Every vertex of a face gets the same flat normal, so the cube shades with hard edges.
        double[] normals = new double[108];
        for (int i = 0; i < 36; i++){
            for (int axis = 0; axis < 3; axis++){
                normals[(i * 3) + axis] = FACE_NORMALS[i / 6][axis];
            }
        }
        return normals;
    }
    
    @Override
    public double[] getTexCoords(){
        // Two coordinates per vertex; each face maps the whole texture, 0 to 1 on both axes.
        double[] texCoords = new double[72];
        for (int i = 0; i < 36; i++){
            int corner = TRIANGLE_CORNERS[i % 6];
            texCoords[(i * 2) + 0] = CORNER_TEX_COORDS[(corner * 2) + 0];
            texCoords[(i * 2) + 1] = CORNER_TEX_COORDS[(corner * 2) + 1];
        }
        return texCoords;
    }
}
