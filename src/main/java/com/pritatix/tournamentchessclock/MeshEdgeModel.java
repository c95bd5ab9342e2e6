package com.pritatix.tournamentchessclock;

// A MeshEdgeModel represents a collection of edges from a Mesh.

public class MeshEdgeModel extends CubeModel
{

    public void initialize()
    {
        super.initialize();
    }
}
