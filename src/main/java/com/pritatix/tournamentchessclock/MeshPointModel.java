package com.pritatix.tournamentchessclock;

/**
 * A grid vertex whose height is pulled toward the average height of the points it is connected to.
 */
public class MeshPointModel extends CubeModel {
    
    /** The quantity of points connected to this model */
    public int connectedToQty;
    /** The connection points that this model is connected to */
    public MeshPointModel[] connectedTo;
    /** true iff this point is connected to the mesh */
    public boolean currentlyConnected;
    
    //Model movement information
    /** Speed that this model is moving at */
    public float speed;
    /** 1, 2 or 3 means that this model will smoothly move towards new destinations, any other value will move directly */
    public int movementType;
    
    @Override
    public void initialize(){
        super.initialize();
        
        this.connectedToQty = 0;
        // Fixed capacity of 9; a tenth connectTo call overflows the array.
        this.connectedTo = new MeshPointModel[9];
        this.currentlyConnected = true;
        this.speed = 0.0f;
        this.movementType = 0;
    }
    
    public void connectTo(MeshPointModel model){
        this.connectedTo[this.connectedToQty] = model;
        this.connectedToQty++;
    }
    
    public void updatePosition(){
        
        //Determine point position
        updatePositionY();
    }
    
    /**
     * Only Y moves; X and Z stay where MeshModel placed them.
     */
    public void updatePositionY(){
        if (this.currentlyConnected && this.connectedToQty != 0){
            
            //Figure out what location this particle should be
            float totalY = 0;
            for (int i = 0; i < this.connectedToQty; i++){
                totalY += this.connectedTo[i].position.y;
            }
            
            //Calculate the average position
            float avgY = totalY / this.connectedToQty;
            float desiredY = avgY;
            
            float offsetY = desiredY - this.position.y;
            
            // Types 1 to 3 add 5% of the gap to a speed that is kept, then cap it at 2, 1 or 0.5,
            // giving springy motion; the speed persists between frames.
            if (this.movementType == 1){
                this.speed += Math.cap(offsetY, 10000.0f) * 0.05f;
                this.speed = Math.cap(this.speed, 2.0f);
            } else if (this.movementType == 2){
                this.speed += Math.cap(offsetY, 10000.0f) * 0.05f;
                this.speed = Math.cap(this.speed, 1.0f);
            } else if (this.movementType == 3){
                this.speed += Math.cap(offsetY, 10000.0f) * 0.05f;
                this.speed = Math.cap(this.speed, 0.5f);
            } else {
                // Any other type moves the whole gap in one step, so the point snaps to the
                // neighbour average.
                this.speed = Math.cap(offsetY, 100000.0f);
            }
            
            moveY(this.speed);
        }
    }
}
