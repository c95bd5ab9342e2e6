package com.pritatix.tournamentchessclock;

/**
 * Height-field grid of pointsPerRow by pointsPerColumn points on the XZ plane; rows step along X
 * and columns along Z, and the point at (row, col) is stored at index pointsPerColumn * row + col.
 */
public class MeshModel extends Model {

    /**The number of points to create per row */
    public int pointsPerRow;
    /**The number of points to create per column*/
    public int pointsPerColumn;
    /**The spacing to put between vertexes in a row */
    public float rowSpacing;
    /**The spacing to put between vertexes in a column */
    public float columnSpacing;
    /**true iff you want to display a small block for points in the grid */
    public boolean showPoints;
    /**true iff you want to display a lines between points */
    public boolean showEdges;
    /**true iff you want to display a the faces between points */
    public boolean showFaces;
    /**true iff you want to display block indicators of the corner points of the mesh */
    public boolean showIndicators;
    /**true iff you want to smooth the normals */
    public boolean smoothShading;
    /**1, 2 or 3 if you want to smoothly move towards destination, any other value to snap to destination */
    public int pointMovementType;
    /**The color of each point */
    public Color pointColor;
    /**The color of each edge */
    public Color edgeColor;
    /**The color of each face */
    public Color faceColor;
    /**The texture */
    public String texture;
    /**The new vertex data */
    public float[] newVerts;
    /**The new vertex normals */
    public float[] newVertexNormals;
    /** The data for the normals of faces */
    public float[] newFaceNormals;
    /** The data for the normals of points */
    public Vector[] newPointNormals;
    /** True iff you want to recalculate the texture coordinates */
    public boolean refreshTextureCoords;
    /** Iff true, connect to the grid points of the diagonals */
    public boolean connectToCornerPoints;

    //Model references
    /** An array of references for points */
    public MeshPointModel[] points;
    /** References the small points indicating a grid position */
    public MeshFaceModel meshPoints;
    /** Array of references the edges connecting columns */
    public MeshEdgeModel[] edgesConnectingColumns;
    /** Array of references the edges connecting rows */
    public MeshEdgeModel[] edgesConnectingRows;
    /** Array of references the edges connecting points on the diagonals */
    public MeshEdgeModel[] edgesConnectingCorners;
    /** The model that has the faces for this mesh */
    public MeshFaceModel meshFace;
    /** Array of corner point indicators */
    public MeshEdgeModel[] indicators;

    //DO NOT CREATE NEW OBJECTS IN THE GAME LOOP
    public Vector reuseV1;
    public Vector reuseV2;
    public Vector reuseV3;
    public Vector reuseV4;
    public Vector reuseV5;
    public Vector reuseV6;
    public Vector reuseV7;
    public Vector reuseV8;
    public Vector reuseP1;
    public Vector reuseP2;
    
    /**
     * Sets defaults only; nothing is allocated for the grid until create() runs, so setters must
     * be called before create().
     */
    @Override
    public void initialize(){
        super.initialize();
        this.pointsPerRow = 15;
        this.pointsPerColumn = 15;
        this.rowSpacing = 5;
        this.columnSpacing = 5;
        this.showPoints = true;
        this.showEdges = false;
        this.showFaces = true;
        this.showIndicators = true;
        this.smoothShading = true;
        this.connectToCornerPoints = false;
        this.pointMovementType = 0;
        this.pointColor = new Color();
        this.pointColor.set(20, 20, 20, 255);
        this.edgeColor = new Color();
        this.edgeColor.set(128, 20, 20, 255);
        this.faceColor = new Color();
        this.faceColor.set(20, 20, 20, 255);
        this.texture = "";
        
        //Initialize arrays so they are not null
        this.newVerts = new float[0];
        this.newVertexNormals = new float[0];
        this.newFaceNormals = new float[0];
        this.refreshTextureCoords = true;
        
        this.reuseV1 = new Vector();
        this.reuseV2 = new Vector();
        this.reuseV3 = new Vector();
        this.reuseV4 = new Vector();
        this.reuseV5 = new Vector();
        this.reuseV6 = new Vector();
        this.reuseV7 = new Vector();
        this.reuseV8 = new Vector();
        this.reuseP1 = new Vector();
        this.reuseP2 = new Vector();
    }
    
    public MeshModel setPointsPerRow(int pointsPerRow){
        this.pointsPerRow = pointsPerRow;
        return this;
    }
    
    public MeshModel setPointsPerColumn(int pointsPerColumn){
        this.pointsPerColumn = pointsPerColumn;
        return this;
    }
    
    /**
     * The int parameter is widened to the float field, so fractional spacing cannot be set through
     * this method.
     */
    public MeshModel setRowSpacing(int rowSpacing){
        this.rowSpacing = rowSpacing;
        return this;
    }
    
    public MeshModel setColumnSpacing(int columnSpacing){
        this.columnSpacing = columnSpacing;
        return this;
    }
    
    public MeshModel setShowPoints(boolean showPoints){
        this.showPoints = showPoints;
        return this;
    }
    
    public MeshModel setShowEdges(boolean showEdges){
        this.showEdges = showEdges;
        return this;
    }
    
    public MeshModel setShowFaces(boolean showFaces){
        this.showFaces = showFaces;
        return this;
    }
    
    public MeshModel setShowIndicators(boolean showIndicators){
        this.showIndicators = showIndicators;
        return this;
    }
    
    public MeshModel setSmoothShading(boolean smoothShading){
        this.smoothShading = smoothShading;
        return this;
    }
    
    public MeshModel setPointMovementType(int pointMovementType){
        this.pointMovementType = pointMovementType;
        return this;
    }
    
    public MeshModel setConnectToCornerPoints(boolean connectToCornerPoints){
        this.connectToCornerPoints = connectToCornerPoints;
        return this;
    }
    
    public MeshModel setPointColor(int r, int g, int b, int a){
        this.pointColor.set(r, g, b, a);
        return this;
    }
    
    public MeshModel setEdgeColor(int r, int g, int b, int a){
        this.edgeColor.set(r, g, b, a);
        return this;
    }
    
    public MeshModel setFaceColor(int r, int g, int b, int a){
        this.faceColor.set(r, g, b, a);
        return this;
    }
    
    public MeshModel setTexture(String texture){
        this.texture = texture;
        return this;
    }
    
    /**
     * Allocates meshes and models to use by this class
     */
    public MeshModel create(){
        
        // One block is the square between four neighbouring points, split into two triangles; the
        // default 15 by 15 grid gives 14 * 14 = 196 blocks and 196 * 18 = 3528 floats.
        this.newVerts = new float[(pointsPerRow - 1) * (pointsPerColumn - 1) * 2 * 3 * 3]; //blocks * triangles * vertexes per triangle * 3 coords
        
        // One normal of 3 floats per triangle; for the default grid that is 196 * 2 * 3 = 1176
        // floats.
        this.newFaceNormals = new float[(pointsPerRow - 1) * (pointsPerColumn - 1) * 2 * 3]; //blocks * triangles * 3 coords
        
        //newVertexNormals keeps a normal for each vertex (non-indexed), re-calculates normals using newFaceNormals
        this.newPointNormals = new Vector[pointsPerRow * pointsPerColumn];
        // Same layout as newVerts, so a vertex normal shares the offset of its vertex.
        this.newVertexNormals = new float[(pointsPerRow - 1) * (pointsPerColumn - 1) * 2 * 3 * 3]; //blocks * triangles * vertexes per triangle * 3 coords
        for (int i = 0, length = pointsPerRow * pointsPerColumn; i < length; i++){
            this.newPointNormals[i] = new Vector();
        }
        
        //*****
        //Allocate all the meshes and models for this class
        createPoints();
        connectPoints();
        createEdges();
        createFaces();
        createIndicators();
        
        return this;
    }
    
    public void createPoints(){
        
        //Create points, with pointsPerRow per row and pointsPerColumn per column
        this.points = new MeshPointModel[pointsPerRow * pointsPerColumn];
        // Centres the grid on the origin; with 15 points at spacing 5 the X range is -35 to 35.
        float startX = -((pointsPerRow - 1) * rowSpacing * 0.5f);
        float startZ = -((pointsPerColumn - 1) * columnSpacing * 0.5f);
        for (int row = 0; row < pointsPerRow; row++){
            for (int col = 0; col < pointsPerColumn; col++){
                int index = (pointsPerColumn * row) + col;
                this.points[index] = new MeshPointModel();
                this.points[index].scale(0.20f, 0.20f, 0.20f);
                // Every point shares the one pointColor object, so a later setPointColor call
                // recolours all points.
                this.points[index].material.setColorObject(this.pointColor);
                this.points[index].movementType = this.pointMovementType;
                
                this.points[index].setXYZ(startX + (row * rowSpacing), 0.0f, startZ + (col * columnSpacing));
            }
        }
        
        //Create mesh to draw the points
        this.meshPoints = new MeshFaceModel();
        // Points are drawn through this merged mesh, filled each frame by updatePoints.
        this.meshPoints.alwaysDraw = true;
        this.meshPoints.material.setColorObject(this.pointColor);
        if (this.showPoints){
            addChild("Points", this.meshPoints);
        }
    }
    
    public void createIndicators(){
        
        // When showIndicators is false the indicators array stays null, so updateIndicators must
        // keep the same check.
        if (this.showIndicators){
            this.indicators = new MeshEdgeModel[3];
            
            MeshEdgeModel edge = new MeshEdgeModel();
            edge.material.setColor(128.0f, 0.0f, 0.0f, 255.0f);
            edge.scaleOnGPU = true;
            edge.alwaysDraw = true;
            edge.scale(2.0f, 2.0f, 2.0f);
            addChild("indicator1", edge);
            this.indicators[0] = edge;
            
            edge = new MeshEdgeModel();
            edge.material.setColor(0.0f, 128.0f, 0.0f, 255.0f);
            edge.scaleOnGPU = true;
            edge.alwaysDraw = true;
            edge.scale(2.0f, 2.0f, 2.0f);
            addChild("indicator2", edge);
            this.indicators[1] = edge;
            
            edge = new MeshEdgeModel();
            edge.material.setColor(0.0f, 0.0f, 128.0f, 255.0f);
            edge.scaleOnGPU = true;
            edge.alwaysDraw = true;
            edge.scale(2.0f, 2.0f, 2.0f);
            addChild("indicator3", edge);
            this.indicators[2] = edge;
        }
    }
    
    public void createEdges(){
        
        //Create edges connecting the columns of points together
        this.edgesConnectingColumns = new MeshEdgeModel[pointsPerRow * pointsPerColumn];
        for (int row = 0; row < pointsPerRow; row++){
            for (int col = 0; col < pointsPerColumn - 1; col++){
                int index = (pointsPerColumn * row) + col;
                this.edgesConnectingColumns[index] = new MeshEdgeModel();
                this.edgesConnectingColumns[index].material.setColorObject(this.edgeColor);
                this.edgesConnectingColumns[index].scaleOnGPU = true;
                this.edgesConnectingColumns[index].alwaysDraw = true;
                if (this.showEdges){
                    // Named by the flat index so each child key is distinct; childrenChanged() is
                    // called once after all three loops instead of once per edge.
                    addChildNoCallbacks("edgesConnectingColumns" + index, this.edgesConnectingColumns[index]);
                }
            }
        }
        
        //Create edges connecting the rows of points together
        this.edgesConnectingRows = new MeshEdgeModel[pointsPerRow * pointsPerColumn];
        for (int row = 0; row < pointsPerRow - 1; row++){
            for (int col = 0; col < pointsPerColumn; col++){
                int index = (pointsPerColumn * row) + col;
                this.edgesConnectingRows[index] = new MeshEdgeModel();
                this.edgesConnectingRows[index].material.setColorObject(this.edgeColor);
                this.edgesConnectingRows[index].scaleOnGPU = true;
                this.edgesConnectingRows[index].alwaysDraw = true;
                if (this.showEdges){
                    addChildNoCallbacks("edgesConnectingRows" + index, this.edgesConnectingRows[index]);
                }
            }
        }
        
        //Create edges connecting the corner points together
        this.edgesConnectingCorners = new MeshEdgeModel[pointsPerRow * pointsPerColumn];
        for (int row = 0; row < pointsPerRow - 1; row++){
            for (int col = 0; col < pointsPerColumn - 1; col++){
                int index = (pointsPerColumn * row) + col;
                this.edgesConnectingCorners[index] = new MeshEdgeModel();
                this.edgesConnectingCorners[index].material.setColorObject(this.edgeColor);
                this.edgesConnectingCorners[index].scaleOnGPU = true;
                this.edgesConnectingCorners[index].alwaysDraw = true;
                if (this.showEdges){
                    addChildNoCallbacks("edgesConnectingCorners" + index, this.edgesConnectingCorners[index]);
                }
            }
        }
        
        childrenChanged();
    }
    
    public void createFaces(){
        
        //Create meshes to hold vertexes and normals of the model
        this.meshFace = new MeshFaceModel();
        this.meshFace.alwaysDraw = true;
        this.meshFace.material.setColorObject(this.faceColor);
        // An empty texture name leaves the face coloured by faceColor only.
        if (StringUtils.length(this.texture) > 0){
            this.meshFace.material.setTexture(this.texture);
        }
        if (this.showFaces){
            addChild("Mesh", this.meshFace);
        }
    }
    
    /**
     * Connects vertexes with their neighbors
     */
    public void connectPoints(){
        
        for (int row = 0; row < pointsPerRow; row++){
            for (int col = 0; col < pointsPerColumn; col++){
                
                //Get points
                int thisBlockIndex =  (pointsPerColumn * row) + col;
                MeshPointModel thisBlock = this.points[thisBlockIndex];
                // These indices can fall outside the grid at the border; each is used only behind
                // its bounds check below.
                int leftBlockIndex =  ((row - 1) * pointsPerColumn) + col;
                int rightBlockIndex =  ((row + 1) * pointsPerColumn) + col;
                int inFrontBlockIndex =  (pointsPerColumn * row) + (col - 1);
                int behindBlockIndex =  (pointsPerColumn * row) + (col + 1);
                
                //Connect neighboring vertexes
                if (row > 0){
                    thisBlock.connectTo(points[leftBlockIndex]);
                }
                // An edge point gets 3 neighbours and a corner point 2, so border points average
                // fewer heights.
                if (row < pointsPerRow - 1){
                    thisBlock.connectTo(points[rightBlockIndex]);
                }
                if (col > 0){
                    thisBlock.connectTo(points[inFrontBlockIndex]);
                }
                if (col < pointsPerColumn - 1){
                    thisBlock.connectTo(points[behindBlockIndex]);
                }
                
                //Get diagonal points
                if (this.connectToCornerPoints){
                    int leftFrontBlockIndex =  ((row - 1) * pointsPerColumn) + (col - 1);
                    int rightFrontBlockIndex =  ((row + 1) * pointsPerColumn) + (col - 1);
                    int leftBackBlockIndex =  ((row - 1) * pointsPerColumn) + (col + 1);
                    int rightBackBlockIndex =  ((row + 1) * pointsPerColumn) + (col + 1);
                    
                    //Connect to diagonal points
                    if (row > 0 && col > 0){
                        thisBlock.connectTo(points[leftFrontBlockIndex]);
                    }
                    if (row < pointsPerRow - 1 && col > 0){
                        thisBlock.connectTo(points[rightFrontBlockIndex]);
                    }
                    if (row > 0 && col < pointsPerColumn - 1){
                        thisBlock.connectTo(points[leftBackBlockIndex]);
                    }
                    if (row < pointsPerRow - 1 && col < pointsPerColumn - 1){
                        thisBlock.connectTo(points[rightBackBlockIndex]);
                    }
                }
            }
        }
    }
    
    /**
     * Re-positions vertexes based on their neighbors
     */
    public void updateMesh(){
        
        //*****
        //Update points
        updatePoints();
        updateEdges();
        updateFaces();
        updateIndicators();
    }
    
    public void updatePoints(){
        
        //**
        //Update the locations of the points
        for (int i = 0, size = ArrayUtils.length(this.points); i < size; i++){
            // Points are updated in index order and each reads its neighbours' current y, so a
            // point sees neighbours earlier in the array already moved this pass.
            this.points[i].updatePosition();
        }
        
        if (this.showPoints){
            ThreeDUtils.mergeCubeModels(this.points, this.meshPoints);
        }
    }
    
    public void updateEdges(){
        
        if (this.showEdges){
            
            //Update the edges that connect points on the columns
            for (int row = 0; row < pointsPerRow; row++){
                for (int col = 0; col < pointsPerColumn - 1; col++){
                    
                    // Column edge runs from (row, col) to (row, col + 1) and sits at their
                    // midpoint.
                    Model front = this.points[(pointsPerColumn * row) + col];
                    Model back = this.points[(pointsPerColumn * row) + col + 1];
                    Model edge = this.edgesConnectingColumns[(pointsPerColumn * row) + col];
                    
                    edge.setXYZ(front.position.x + ((back.position.x - front.position.x) * 0.5f),
                            front.position.y + ((back.position.y - front.position.y) * 0.5f),
                            front.position.z + ((back.position.z - front.position.z) * 0.5f));
                    edge.resetScale();
                    // The edge is stretched along its local Z to the gap length, so resetScale
                    // first keeps the scale from compounding each frame.
                    edge.scale(0.1f, 0.1f, front.calculateDistance(back));
                    edge.pointToward(front);
                    edge.transformationRelativeToParent.setForwardUpRight(-edge.position.z, edge.position.y, edge.position.x);
                    edge.transformationRelativeToParent.setRotation(edge.rotation);
                }
            }
            
            
            //Update the edges that connect points on the rows
            for (int row = 0; row < pointsPerRow - 1; row++){
                for (int col = 0; col < pointsPerColumn; col++){
                    
                    Model front = this.points[(pointsPerColumn * row) + col];
                    // Row edge runs from (row, col) to (row + 1, col).
                    Model back = this.points[(pointsPerColumn * (row + 1)) + col];
                    Model edge = this.edgesConnectingRows[(pointsPerColumn * row) + col];
                    
                    edge.setXYZ(front.position.x + ((back.position.x - front.position.x) * 0.5f),
                            front.position.y + ((back.position.y - front.position.y) * 0.5f),
                            front.position.z + ((back.position.z - front.position.z) * 0.5f));
                    edge.resetScale();
                    edge.scale(0.1f, 0.1f, front.calculateDistance(back));
                    edge.pointToward(front);
                    edge.transformationRelativeToParent.setForwardUpRight(-edge.position.z, edge.position.y, edge.position.x);
                    edge.transformationRelativeToParent.setRotation(edge.rotation);
                }
            }
            
            //Update the edges that connect points on the corners
            for (int row = 0; row < pointsPerRow - 1; row++){
                for (int col = 0; col < pointsPerColumn - 1; col++){
                    
                    Model front = this.points[(pointsPerColumn * row) + col];
                    // Diagonal edge matches the split of each block into triangles along (row,
                    // col) to (row + 1, col + 1).
                    Model back = this.points[(pointsPerColumn * (row + 1)) + (col + 1)];
                    Model edge = this.edgesConnectingCorners[(pointsPerColumn * row) + col];
                    
                    edge.setXYZ(front.position.x + ((back.position.x - front.position.x) * 0.5f),
                            front.position.y + ((back.position.y - front.position.y) * 0.5f),
                            front.position.z + ((back.position.z - front.position.z) * 0.5f));
                    edge.resetScale();
                    edge.scale(0.1f, 0.1f, front.calculateDistance(back));
                    edge.pointToward(front);
                    edge.transformationRelativeToParent.setForwardUpRight(-edge.position.z, edge.position.y, edge.position.x);
                    edge.transformationRelativeToParent.setRotation(edge.rotation);
                }
            }
        }
    }
    
    public void updateIndicators(){
        
        // Indicators mark corners (0, 0), (0, last column) and (last row, 0), which together show
        // the grid's orientation.
        if (this.showIndicators){
            MeshPointModel point = getPoint(0, 0);
            this.indicators[0].transformationRelativeToParent.setForwardUpRight(-point.position.z, point.position.y, point.position.x);
            point = getPoint(0, this.pointsPerColumn - 1);
            this.indicators[1].transformationRelativeToParent.setForwardUpRight(-point.position.z, point.position.y, point.position.x);
            point = getPoint(this.pointsPerRow - 1, 0);
            this.indicators[2].transformationRelativeToParent.setForwardUpRight(-point.position.z, point.position.y, point.position.x);
        }
    }
    
    public void updateFaces(){
        
        //**
        //Update normals and vertexes where needed
        //**
        for (int row = 0; row < pointsPerRow - 1; row++){
            for (int col = 0; col < pointsPerColumn - 1; col++){

                // Block index uses pointsPerColumn - 1 because there is one block fewer than
                // points per column; this matches the offsets in getNormalForFace.
                int index = ((pointsPerColumn - 1) * row) + col;
                int offset = index * (2 * 3 * 3); //2 triangles per block, 3 vertexes per triangle, 3 coords per vertex
                int normalsOffset = index * (2 * 3); //2 triangles per block, 3 coords per normal

                //The box ahead positions
                reuseV1 = this.points[(pointsPerColumn * row) + col].position;
                reuseV2 = this.points[(pointsPerColumn * (row + 1)) + col].position;
                reuseV3 = this.points[(pointsPerColumn * (row + 1)) + (col + 1)].position;

                // reuseV7 and reuseV8 are passed as scratch vectors and reuseP1 receives the unit
                // normal of the first triangle.
                ThreeDUtils.getNormalizedPerpendicular(reuseV1, reuseV2, reuseV3, reuseV7, reuseV8, reuseP1);
                
                //**
                //Put new data in the verts and normals arrays
                //**
                
                //Triangle -> right
                ThreeDUtils.insert3VertexesIntoArray(this.newVerts, offset, reuseV1, reuseV2, reuseV3);
                ThreeDUtils.insert1VertexIntoArray(this.newFaceNormals, normalsOffset, reuseP1);
                ThreeDUtils.insert3VertexesIntoArray(this.newVertexNormals, offset, reuseP1, reuseP1, reuseP1);

                //The box ahead positions
                reuseV4 = this.points[(pointsPerColumn * row) + col].position;
                reuseV5 = this.points[(pointsPerColumn * (row + 1)) + (col + 1)].position;
                reuseV6 = this.points[(pointsPerColumn * row) + (col + 1)].position;

                ThreeDUtils.getNormalizedPerpendicular(reuseV4, reuseV5, reuseV6, reuseV7, reuseV8, reuseP2);
                
                //**
                //Add new data to the appropriate arrays
                //**
                
                //Triangle -> right
                ThreeDUtils.insert3VertexesIntoArray(this.newVerts, offset + 9, reuseV4, reuseV5, reuseV6);
                ThreeDUtils.insert1VertexIntoArray(this.newFaceNormals, normalsOffset + 3, reuseP2);
                ThreeDUtils.insert3VertexesIntoArray(this.newVertexNormals, offset + 9, reuseP2, reuseP2, reuseP2);
            }
        }
        
        //Create smooth shading
        if (this.smoothShading){
            
            //**
            //Find the normal of each point
            //**
            
            createPointNormals();
            
            //**
            //Set the vertex normals from the point normals
            for (int row = 0; row < pointsPerRow - 1; row++){
                for (int col = 0; col < pointsPerColumn - 1; col++){

                    int index = ((pointsPerColumn - 1) * row) + col;
                    int offset = index * (2 * 3 * 3); //2 triangles per block, 3 vertexes per triangle, 3 coords per vertex

                    //The box ahead positions
                    reuseV1 = this.newPointNormals[(pointsPerColumn * row) + col];
                    reuseV2 = this.newPointNormals[(pointsPerColumn * (row + 1)) + col];
                    reuseV3 = this.newPointNormals[(pointsPerColumn * (row + 1)) + (col + 1)];

                    //Put new data in the verts and normals arrays
                    ThreeDUtils.insert3VertexesIntoArray(this.newVertexNormals, offset, reuseV1, reuseV2, reuseV3);

                    reuseV4 = this.newPointNormals[(pointsPerColumn * row) + col];
                    reuseV5 = this.newPointNormals[(pointsPerColumn * (row + 1)) + (col + 1)];
                    reuseV6 = this.newPointNormals[(pointsPerColumn * row) + (col + 1)];
                    
                    //Add new data to the appropriate arrays
                    ThreeDUtils.insert3VertexesIntoArray(this.newVertexNormals, offset + 9, reuseV4, reuseV5, reuseV6);
                }
            }
        }
        
        // Texture coordinates are built from newVerts, so they must come after the vertices are
        // filled.
        refreshTextureCoords();
                
        //Set the verts, normals and texture coords in meshFace        
        refreshVerts();
    }
    
    public void refreshTextureCoords(){
        
        if (this.refreshTextureCoords){
            // Computed once only; set refreshTextureCoords to true again to rebuild them after the
            // grid changes.
            this.refreshTextureCoords = false;
            
            float startX = -((pointsPerRow - 1) * rowSpacing * 0.5f);
            float startZ = -((pointsPerColumn - 1) * columnSpacing * 0.5f);
            float xWidth = (pointsPerRow - 1) * rowSpacing;
            // Negative on purpose, so V runs from 0 to -1 across Z while U runs from 0 to 1 across
            // X.
            float zWidth  = -((pointsPerColumn - 1) * columnSpacing);
            
            int vertsQty = (int) (ArrayUtils.length(this.newVerts) / 3.0f);
            float[] newTC = new float[vertsQty * 2];
            for (int i = 0; i < vertsQty; i++){
                // Coordinates come from the XZ position only.
                float x = this.newVerts[(i * 3) + 0];
                float z = this.newVerts[(i * 3) + 2];
                x = x - startX;
                z = z - startZ;
                // Example with the default grid: x = 0 gives (0 + 35) / 70 = 0.5.
                float tcx = x * (1.0f / xWidth);
                float tcy = z * (1.0f / zWidth);

                newTC[(i * 2) + 0] = tcx;
                newTC[(i * 2) + 1] = tcy;
            }
            
            //Attach to model
            this.meshFace.texCoords = newTC;
        }
    }
    
    public void refreshVerts(){
        //Set the verts, normals and texture coords in meshFace
        this.meshFace.verts = this.newVerts;
        this.meshFace.normals = this.newVertexNormals;
        this.meshFace.refreshGLData();
    }
    
    public void createPointNormals(){
        
        //Calculate a normal for each point in the plane
        for (int row = 0; row < pointsPerRow; row++){
            for (int col = 0; col < pointsPerColumn; col++){
                
                getNormalForPoint(row, col, this.newPointNormals[(pointsPerColumn * row) + col]);
            }
        }
    }
    
    /**
     * Sums the normals of up to 8 triangles in the up-to-4 blocks touching the point, then
     * normalizes; a corner point of the grid uses 2 or 4 triangles.
     */
    public void getNormalForPoint(int row, int column, Vector normal){
        
        // Reset first because getNormalForFace adds to the vector instead of setting it.
        normal.reset();
        if (row < pointsPerRow - 1 && column < pointsPerColumn - 1){
            getNormalForFace(row, column, 0, normal);
        }
        if (row < pointsPerRow - 1 && column < pointsPerColumn - 1){
            getNormalForFace(row, column, 1, normal);
        }
        
        if (row > 0 && column < pointsPerColumn - 1){
            getNormalForFace(row - 1, column, 0, normal);
        }
        if (row > 0 && column < pointsPerColumn - 1){
            getNormalForFace(row - 1, column, 1, normal);
        }
        
        if (row < pointsPerRow - 1 && column > 0){
            getNormalForFace(row, column - 1, 0, normal);
        }
        if (row < pointsPerRow - 1 && column > 0){
            getNormalForFace(row, column - 1, 1, normal);
        }
        
        if (row > 0 && column > 0){
            getNormalForFace(row - 1, column - 1, 0, normal);
        }
        if (row > 0 && column > 0){
            getNormalForFace(row - 1, column - 1, 1, normal);
        }
        
        normal.normalize();
    }
    
    public void getNormalForFace(int row, int column, int faceNumber, Vector normal){
        int faceOffset = ((pointsPerColumn - 1) * row) + column;
        // Each block holds 6 floats of face normals; faceNumber 0 or 1 picks the first or second
        // triangle.
        int normalsFaceOffset = (faceOffset * 2 * 3) + (faceNumber * 3);
        
        normal.x += this.newFaceNormals[normalsFaceOffset + 0];
        normal.y += this.newFaceNormals[normalsFaceOffset + 1];
        normal.z += this.newFaceNormals[normalsFaceOffset + 2];
    }

    /** Add a child to this model, but does not call the callback */
    @Override
    public void addChildNoCallbacks(String name, Model child){
        
        //Add this child to the hash
        this.children.set(name, child);
        child.parent = this;
    }
    
    /**
     * x is the row and y the column, not world axes.
     */
    public MeshPointModel getPoint(int x, int y) {
        return this.points[(x * pointsPerColumn) + y];
    }
}
