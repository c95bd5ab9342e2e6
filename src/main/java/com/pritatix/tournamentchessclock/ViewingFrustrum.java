package com.pritatix.tournamentchessclock;

/**
 * The six clip planes of the current view, as a, b, c, d with a*x + b*y + c*z + d >= 0 inside.
 */
public class ViewingFrustrum extends RootObject {
    
    /** left, right, bottom, top, near and far planes, 4 floats each */
    public float[] planes;
    
    @Override
    public void initialize(){
        // All zero until update runs; a zero plane rejects no sphere.
        this.planes = new float[6 * 4];
    }
    
    /**
     * Reads the matrices that switchTo3DMode has just set, so it must run right after it.
     */
    public void update(){
        float[] projection = PlatformCommon.getProjectionMatrix();
        float[] modelView = PlatformCommon.getModelViewMatrix();
        
        // clip = projection * modelView, both column-major
        float[] clip = new float[16];
        for (int col = 0; col < 4; col++){
            for (int row = 0; row < 4; row++){
                float sum = 0;
                for (int k = 0; k < 4; k++){
                    // Element (row, col) of projection * modelView, with both indexed column-major
                    // as col * 4 + row.
                    sum += projection[(k * 4) + row] * modelView[(col * 4) + k];
                }
                clip[(col * 4) + row] = sum;
            }
        }
        
        // Each plane is the fourth row of clip plus or minus the first, second or third row.
        for (int plane = 0; plane < 6; plane++){
            // Planes 0 and 1 use row 0 (x), 2 and 3 row 1 (y), 4 and 5 row 2 (z); even planes add,
            // odd planes subtract.
            int row = plane / 2;
            float sign = (plane % 2 == 0) ? 1.0f : -1.0f;
            for (int i = 0; i < 4; i++){
                this.planes[(plane * 4) + i] = clip[(i * 4) + 3] + sign * clip[(i * 4) + row];
            }
            // Scaling a, b, c to unit length makes the plane value a true distance, which
            // sphereIsVisible compares with the radius.
            float length = Math.sqrt(planes[plane * 4] * planes[plane * 4] + planes[(plane * 4) + 1] * planes[(plane * 4) + 1] + planes[(plane * 4) + 2] * planes[(plane * 4) + 2]);
            for (int i = 0; i < 4; i++){
                this.planes[(plane * 4) + i] /= length;
            }
        }
    }
    
    /**
     * false when the sphere lies wholly behind any of the planes.
     */
    public boolean sphereIsVisible(float x, float y, float z, float radius){
        for (int plane = 0; plane < 6; plane++){
            float distance = planes[plane * 4] * x + planes[(plane * 4) + 1] * y + planes[(plane * 4) + 2] * z + planes[(plane * 4) + 3];
            // A sphere touching or crossing a plane still counts as visible, so culling errs
            // toward drawing.
            if (distance < -radius){
                return false;
            }
        }
        return true;
    }
}
