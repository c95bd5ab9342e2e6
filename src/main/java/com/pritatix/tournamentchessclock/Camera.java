package com.pritatix.tournamentchessclock;

/**
 * The point a Scene is viewed from. It has no geometry; its viewing frustum culls the models that
 * lie outside the view.
 */
public class Camera extends Model {
    
    /** true for an orthographic view, in which the camera height acts as the zoom */
    public boolean isOrthographicCamera;
    /** The clip planes of the view, refreshed once the camera's matrices are set */
    public ViewingFrustrum viewingFrustrum;
    
    @Override
    public void initialize(){
        super.initialize();
        // Starts as a perspective view; the frustum's planes are filled only when its update runs.
        this.isOrthographicCamera = false;
        this.viewingFrustrum = new ViewingFrustrum();
    }
}
