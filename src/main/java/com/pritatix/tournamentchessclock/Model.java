/*
 * Holds a node of a model tree with its mesh, scale and position relative to a parent. initialize
 * reads geometry from overridable getters, centers it, offsets it by centerOfMass and copies it
 * into native float buffers. Scaling changes the vertices and pushes coefficients down to the
 * children. addChild, removeChild and setVisible rebuild cached child arrays up to the root
 * through childrenChanged. update places each model from its parent's pose before it updates the
 * children, so poses flow from the root downward.
 */
package com.pritatix.tournamentchessclock;

public class Model extends Point{
public Material material;
public Hash children;
/**
 * These three arrays are caches that only childrenChanged rebuilds, so they go stale if children
 * change through addChildNoCallbacks and no childrenChanged call follows.
 */
public Model[] allChildrenAsArray;
public Model[] childrenAsArray;
public Model[] allVisibleChildrenAsArray;
public Transformation transformationRelativeToParent;
public Vector centerOfMass;
/**
 * Running product of every coefficient applied by scale and scaleFromParent, which resetScale and
 * the absolute setters divide back out.
 */
public Vector scaleAmount;
public boolean render;
public long modelRenderingID;
public boolean selected;
public Color selectionColor;
public boolean visible;
public Model parent;
public MovementState movementState;
public String modelTypeUniqueID;
public Point focusOn;
public boolean alwaysDraw;
public boolean attachedToParent;
public long parentModificationCounter;
public boolean scaleOnGPU;
public int drawOrder;
public float[] verts;
public float[] normals;
public float[] texCoords;
public java.nio.FloatBuffer vertsOpenGL;
public java.nio.FloatBuffer normalsOpenGL;
public java.nio.FloatBuffer texCoordsOpenGL;
public boolean scaleWithParent;
public boolean scaleTransformRelativeToParent;
public Vector scaleWithParentMultiplier;
public Vector scaleTransfromRelativeToParentMultiplier;
public String modelName;
public boolean isSelectable;
public Scene scene;
public BoundingBox boundingBox;

public
void initialize(){
	super.initialize();
	centerOfMass = new Vector();
	boundingBox = new BoundingBox();
	material = new Material();
	selectionColor = new Color();
	selectionColor.set(0, 0, 0, 255);
	movementState = new MovementState();
	visible = true;
	render = true;
	attachedToParent = true;
	focusOn = null;
	alwaysDraw = false;
	parentModificationCounter =  0;
	drawOrder = 0;
	transformationRelativeToParent = new Transformation();
	scaleAmount = new Vector();
	scaleAmount.set(1.0f, 1.0f, 1.0f);
	scaleOnGPU = false;
	modelTypeUniqueID = "Unknown";
	modelRenderingID = 0;
	selected = false;
	children = new Hash();
	parent = null;
	modelName = "";
	childrenAsArray = new Model[0];
	allChildrenAsArray = new Model[0];
	allVisibleChildrenAsArray = new Model[0];
	scaleWithParent = true;
	scaleWithParentMultiplier = new Vector();
	scaleWithParentMultiplier.set(1.0f, 1.0f, 1.0f);
	scaleTransformRelativeToParent = true;
	scaleTransfromRelativeToParentMultiplier = new Vector();
	scaleTransfromRelativeToParentMultiplier.set(1.0f, 1.0f, 1.0f);
	isSelectable = true;
	scene = null;
	// Geometry comes from the getters. center and then refreshCenterOfMass put the box center at
	// centerOfMass, which is zero here. refreshGLData must come after them so the buffers hold the
	// moved vertices.
	verts = ArrayUtils.doubleToFloatArray(getVerts());
	normals = ArrayUtils.doubleToFloatArray(getNormals());
	texCoords = ArrayUtils.doubleToFloatArray(getTexCoords());
	center();
	refreshCenterOfMass();
	refreshGLData();
	// Builds the cached arrays, so a model with no children lists only itself in the flattened
	// arrays.
	childrenChanged();
}

/**
 * Coefficients multiply the current size, so scaling (2,2,2) by (1.5,1,1) gives a scaleAmount of
 * (3,2,2). With scaleOnGPU set, only scaleAmount changes, and the vertices, offset, children, box
 * and buffers stay as they are.
 */
public
void scale(float scaleXCoeff, float scaleYCoeff, float scaleZCoeff){
	scaleAmount.x *= scaleXCoeff;
	scaleAmount.y *= scaleYCoeff;
	scaleAmount.z *= scaleZCoeff;
	if(!scaleOnGPU){

	for(int i=0; i<ArrayUtils.length(verts); i+=3){
		verts[i+0] *= scaleXCoeff;
		verts[i+1] *= scaleYCoeff;
		verts[i+2] *= scaleZCoeff;
	}

	// The offset from the parent takes the coefficient blended toward 1 by the multiplier, as in
	// scaleFromParent, so a multiplier of 0 leaves that offset as it is.
	if(scaleTransformRelativeToParent)transformationRelativeToParent.scale(1.0f+(scaleXCoeff-1.0f)*scaleTransfromRelativeToParentMultiplier.x, 1.0f+(scaleYCoeff-1.0f)*scaleTransfromRelativeToParentMultiplier.y, 1.0f+(scaleZCoeff-1.0f)*scaleTransfromRelativeToParentMultiplier.z);

	// Children get the raw coefficients and blend them with their own multipliers inside
	// scaleFromParent.
	for(int i=0; i<ArrayUtils.length(childrenAsArray); i++){
		childrenAsArray[i].scaleFromParent(scaleXCoeff, scaleYCoeff, scaleZCoeff);
	}
	boundingBox.calculateFromVertices(verts);
	refreshGLData();
	}
}

public
void setScale(Vector scale){
	scale(scale.x, scale.y, scale.z);
}

/**
 * Undoes the current scale and then applies the new one. For example, with scaleAmount 2,
 * scaleAbsolute(3) first scales by 0.5 back to 1 and then by 3.
 */
public void scaleAbsolute(float scaleX, float scaleY, float scaleZ){
	resetScale();
	scale(scaleX, scaleY, scaleZ);
}

public void resetScale(){
	scale(1.0f/scaleAmount.x, 1.0f/scaleAmount.y, 1.0f/scaleAmount.z);
}

/**
 * Each coefficient moves toward 1 by the multiplier. A parent coefficient of 3 with a multiplier
 * of 0.5 gives 1+(3-1)*0.5 = 2, a multiplier of 1 passes 3 through and a multiplier of 0 gives 1.
 * The offset transform is scaled even when scaleWithParent is false.
 */
public
void scaleFromParent(float scaleXCoeff, float scaleYCoeff, float scaleZCoeff){
	float actualScaleXCoeff;
	float actualScaleYCoeff;
	float actualScaleZCoeff;
	float actualScaleTRTPXCoeff;
	float actualScaleTRTPYCoeff;
	float actualScaleTRTPZCoeff;
	if(scaleTransformRelativeToParent){
		actualScaleTRTPXCoeff = 1.0f+(scaleXCoeff-1.0f)*scaleTransfromRelativeToParentMultiplier.x;
		actualScaleTRTPYCoeff = 1.0f+(scaleYCoeff-1.0f)*scaleTransfromRelativeToParentMultiplier.y;
		actualScaleTRTPZCoeff = 1.0f+(scaleZCoeff-1.0f)*scaleTransfromRelativeToParentMultiplier.z;
		transformationRelativeToParent.scale(actualScaleTRTPXCoeff, actualScaleTRTPYCoeff, actualScaleTRTPZCoeff);
	}

	if(scaleWithParent){

	actualScaleXCoeff = 1.0f+(scaleXCoeff-1.0f)*scaleWithParentMultiplier.x;
	actualScaleYCoeff = 1.0f+(scaleYCoeff-1.0f)*scaleWithParentMultiplier.y;
	actualScaleZCoeff = 1.0f+(scaleZCoeff-1.0f)*scaleWithParentMultiplier.z;

	for(int i=0; i<ArrayUtils.length(verts); i+=3){
		verts[i+0] *= actualScaleXCoeff;
		verts[i+1] *= actualScaleYCoeff;
		verts[i+2] *= actualScaleZCoeff;
	}

	scaleAmount.x *= actualScaleXCoeff;
	scaleAmount.y *= actualScaleYCoeff;
	scaleAmount.z *= actualScaleZCoeff;

	// Grandchildren receive the blended coefficient, so the multipliers compound down the tree.
	for(int i=0; i<ArrayUtils.length(childrenAsArray); i++){
		childrenAsArray[i].scaleFromParent(actualScaleXCoeff, actualScaleYCoeff, actualScaleZCoeff);
	}
	boundingBox.calculateFromVertices(verts);
	refreshGLData();
	}
}

/**
 * Resets and reapplies only the X axis, and passes 1 for Y and Z so they keep their scale.
 */
public
void scaleXAbsolute(float scaleXCoeff){
	scale(1.0f/scaleAmount.x, 1.0f, 1.0f);
	scale(scaleXCoeff, 1.0f, 1.0f);
}

public
void scaleYAbsolute(float scaleYCoeff){
	scale(1.0f, 1.0f/scaleAmount.y, 1.0f);
	scale(1.0f, scaleYCoeff, 1.0f);
}

public
void scaleZAbsolute(float scaleZCoeff){
	scale(1.0f, 1.0f, 1.0f/scaleAmount.z);
	scale(1.0f, 1.0f, scaleZCoeff);
}

public
void setCenterOfMass(float x, float y, float z){
	centerOfMass.set(x, y, z);
}

public
String getModelType(){
	return modelTypeUniqueID;
}

/**
 * The default is empty, which makes center and refreshCenterOfMass return early and gives
 * zero-length buffers. The loops elsewhere read the array as flat x,y,z triples.
 */
public
double[] getVerts(){
	double[] verts = new double[0];
	//Do Not Make Abstract
	return verts;
}

public
double[] getNormals(){
	double[] normals = new double[0];
	//Do Not Make Abstract
	return normals;
}

public
double[] getTexCoords(){
	double[] texCoords = new double[0];
	//Do Not Make Abstract
	return texCoords;
}

/**
 * Copies the three arrays into direct buffers in native byte order. A buffer is reallocated only
 * when its capacity differs from the array length; otherwise it is overwritten in place. Position
 * goes back to 0 after each put so readers start at the first float.
 */
public
void refreshGLData(){
	if (vertsOpenGL == null || vertsOpenGL.capacity() != verts.length) {
		java.nio.ByteBuffer vbb;
		vbb = java.nio.ByteBuffer.allocateDirect(verts.length * 4); // 4 bytes per float
		vbb.order(java.nio.ByteOrder.nativeOrder());
		vertsOpenGL = vbb.asFloatBuffer();
	}
	vertsOpenGL.position(0);
	vertsOpenGL.put(verts);
	vertsOpenGL.position(0);

	//Normals
	if(normalsOpenGL == null || normalsOpenGL.capacity() !=normals.length){
		java.nio.ByteBuffer vbb = java.nio.ByteBuffer.allocateDirect(normals.length*4); // 4 bytes per float
		vbb.order(java.nio.ByteOrder.nativeOrder());
		normalsOpenGL = vbb.asFloatBuffer();
	}
	normalsOpenGL.position(0);
	normalsOpenGL.put(normals);
	normalsOpenGL.position(0);

	//Tex Coords
	if (texCoordsOpenGL == null || texCoordsOpenGL.capacity() != texCoords.length) {
		java.nio.ByteBuffer vbb;
		vbb = java.nio.ByteBuffer.allocateDirect(texCoords.length * 4); // 4 bytes per float
		vbb.order(java.nio.ByteOrder.nativeOrder());
		texCoordsOpenGL = vbb.asFloatBuffer();
	}
	texCoordsOpenGL.position(0);
	texCoordsOpenGL.put(texCoords);
	texCoordsOpenGL.position(0);
}

/**
 * Shifts the vertices so the bounding box center lands at the origin and returns the old center.
 * For example, a box spanning x 2..6 becomes -2..2 and the method returns x = 4. With no vertices
 * it returns a zero vector and changes nothing.
 */
public
Vector center(){
	if(ArrayUtils.length(verts)<1)return new Vector();

	boundingBox.calculateFromVertices(verts);

	Vector translation = new Vector();
	translation.copyFrom(boundingBox.centerPoint);

	for(int i=0; i<ArrayUtils.length(verts); i+=3){
		verts[i+0] -= boundingBox.centerPoint.x;
		verts[i+1] -= boundingBox.centerPoint.y;
		verts[i+2] -= boundingBox.centerPoint.z;
	}

	// The box is computed again because every vertex has moved.
	boundingBox.calculateFromVertices(verts);

	return translation;
}

/**
 * Each call adds the full centerOfMass offset again, so a second call moves the mesh twice as far
 * from where center left it.
 */
public
void refreshCenterOfMass(){
	if(ArrayUtils.length(verts)<1)return;
	for(int i=0; i<ArrayUtils.length(verts); i+=3){
		verts[i+0] += centerOfMass.x;
		verts[i+1] += centerOfMass.y;
		verts[i+2] += centerOfMass.z;
	}

	boundingBox.calculateFromVertices(verts);
}

public
void addChild(String name, Model object){
	children.set(name, object);
	object.parent = this;
	childrenChanged();
}

/**
 * Skips childrenChanged, so the cached arrays here and in the ancestors keep their old contents
 * until it is called.
 */
public
void addChildNoCallbacks(String name, Model object){
	children.set(name, object);
	object.parent = this;
}

/**
 * Expects name to be a current child key. The child's parent link is cleared and the caches up the
 * chain are rebuilt.
 */
public
void removeChild(String name){
	Model object = (Model)children.get(name);
	object.parent = null;
	children.remove(name);
	childrenChanged();
}

/**
 * childrenAsArray must be rebuilt first because the two flattening methods walk that field.
 * Walking up through parent keeps every ancestor's flattened lists current.
 */
public
void childrenChanged(){
	childrenAsArray = getChildrenAsArray();
	allChildrenAsArray = getAllChildrenAsArray();
	allVisibleChildrenAsArray = getAllVisibleChildrenAsArray();
	if(parent!=null)parent.childrenChanged();
}

public
Model[] getChildrenAsArray(){
	Array childrenAsArray = new Array();
	Array keys = children.getKeys();
	for(int i=0; i<keys.length(); i++){
		Model object = (Model)children.get((String)keys.get(i));
		childrenAsArray.pushIt(object);
	}
	Model[] childrenAsNativeArray = new Model[childrenAsArray.length()];
	for(int i=0; i<childrenAsArray.length(); i++){
		childrenAsNativeArray[i] = (Model)childrenAsArray.get(i);
	}
	return childrenAsNativeArray;
}

/**
 * Pre-order walk with this model first, so root A with child B, whose child is C, gives [A, B, C].
 */
public
Model[] getAllChildrenAsArray(){
	Array allChildrenAsArray = new Array();
	allChildrenAsArray.pushIt(this);
	for(int i=0; i<ArrayUtils.length(childrenAsArray); i++){
		Model[] temp = childrenAsArray[i].getAllChildrenAsArray();
		for(int j=0; j<ArrayUtils.length(temp); j++){
			allChildrenAsArray.pushIt(temp[j]);
		}
	}
	Model[] allChildrenAsNativeArray = new Model[allChildrenAsArray.length()];
	for(int i=0; i<allChildrenAsArray.length(); i++){
		allChildrenAsNativeArray[i] = (Model)allChildrenAsArray.get(i);
	}
	return allChildrenAsNativeArray;
}

/**
 * An invisible model returns an empty array, which removes its whole subtree even if the
 * descendants are visible.
 */
public
Model[] getAllVisibleChildrenAsArray(){
	Array allVisibleChildrenAsArray = new Array();
	if(visible){
	allVisibleChildrenAsArray.pushIt(this);
	for(int i=0; i<ArrayUtils.length(childrenAsArray); i++){
		Model[] temp = childrenAsArray[i].getAllVisibleChildrenAsArray();
		for(int j=0; j<ArrayUtils.length(temp); j++){
			allVisibleChildrenAsArray.pushIt(temp[j]);
		}
	}
	}
	Model[] allVisibleChildrenAsNativeArray = new Model[allVisibleChildrenAsArray.length()];
	for(int i=0; i<allVisibleChildrenAsArray.length(); i++){
		allVisibleChildrenAsNativeArray[i] = (Model)allVisibleChildrenAsArray.get(i);
	}
	return allVisibleChildrenAsNativeArray;
}

/**
 * Places this model from its parent before moving it and before updating the children, so each
 * child copies a pose its parent has already updated this frame.
 */
public
void update(){

	positionRelativeToParent();
	move();
	if(focusOn!=null)pointToward(focusOn);
	updateChildren();
}

public
void positionRelativeToParent(){
	// Copies the parent's pose, then applies the stored offset. Models without a parent or
	// detached from it keep their own position.
	if(parent!=null && attachedToParent){
		copyPositionAndRotationFromParent();
		transformationRelativeToParent.applyToPoint(this);
		newDirection = false;

		// Records which parent modification this pose reflects and counts a change to this model.
		parentModificationCounter = parent.modificationCounter;
		modificationCounter++;
	}
}

public
void copyPositionAndRotationFromParent(){
	// Brings the parent's direction up to date first so the unit vectors copied below match its
	// rotation.
	parent.updateDirection();
	position.copyFrom(parent.position);
	rotation.copyFrom(parent.rotation);
	forwardUnitVector.copyFrom(parent.forwardUnitVector);
	rightUnitVector.copyFrom(parent.rightUnitVector);
	upUnitVector.copyFrom(parent.upUnitVector);
	quat.copyFrom(parent.quat);
	// Drops any matrices built for the previous rotation.
	rotationMatrix = null;
	rotationMatrixInverse = null;
}

public
void move(){
	if(movementState.isMovingForward)moveForward(1.0f);
}

public
void moveMS(int ms){
	if(movementState.isMovingForward)moveForward(1.0f);
}

public
void updateChildren(){
	int childrenQty = ArrayUtils.length(childrenAsArray);
	for(int i=0; i<childrenQty; i++){
		childrenAsArray[i].update();
	}
}

public
void setVisible(boolean visible){
	// The visibility change alters the visible lists of this model and its ancestors, so the
	// caches are rebuilt.
	this.visible = visible;
	childrenChanged();
}

}
