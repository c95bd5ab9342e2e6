package com.pritatix.tournamentchessclock;

// A MeshFaceModel has no geometry of its own: a MeshModel fills its verts, normals and texCoords, then calls refreshGLData.

public class MeshFaceModel extends Model
{

    /**
     * Needs no setup beyond Model's own.
     */
    public void initialize()
    {
        super.initialize();
    }
}
