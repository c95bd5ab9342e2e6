/*
 * Renders a 3D view inside a widget's area. Models are kept by name in a Hash and mirrored into
 * modelsAsArray, sorted by drawOrder, which is what updating and drawing iterate. Each draw
 * updates models, advances any camera tween, switches the platform into 3D with the current
 * camera, draws optional grid and axis lines, frustum-culls and draws visible child models, then
 * switches back to 2D. A tween moves linearly from the previous camera to the newly set one
 * through a separate activeTweenCamera.
 */
package com.pritatix.tournamentchessclock;

public class Scene extends Widget {

    /**
     * Name-to-model map; modelsAsArray is the derived, draw-ordered cache rebuilt by
     * refreshModelsCache.
     */
    public Hash models;
    public Model activeDragModel;
    public boolean showGrid;
    public boolean showAxisLines;
    public boolean tweenActive;
    public Camera camera;
    public Camera activeTweenCamera;
    /**
     * When false, refreshModelsCache does nothing and modelsAsArray can go stale until it is
     * turned back on.
     */
    public boolean keepModelsCacheUpdated;
    public Model[] modelsAsArray;
    public boolean drawModels;

    public Camera cameraToTweenWith;
    public TimeWindow cameraToTweenWithTimeWindow;
    public Point focusOnWhenTweening;

    public void initialize() {
        super.initialize();
        usesDrag = true;
        dragThresholdMM = 0.0f;
        models = new Hash();
        this.camera = new Camera();
        removeTweenCamera();
        activeDragModel = null;
        showGrid = false;
        showAxisLines = false;
        // The camera is itself registered as a model named "Camera". The refresh inside addModel
        // is skipped here because keepModelsCacheUpdated is still its default false, so the
        // explicit refreshModelsCache below is what first builds modelsAsArray.
        addModel("Camera",this.camera);
        modelsAsArray = new Model[0];
        keepModelsCacheUpdated = true;
        refreshModelsCache();
        drawModels = true;
    }

    public Scene setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
        return this;
    }

    public Scene setShowAxisLines(boolean showAxisLines) {
        this.showAxisLines = showAxisLines;
        return this;
    }

    public Scene add(Model model) {
        int length = ArrayUtils.length(modelsAsArray);
        // The name comes from the cache length, which already counts the camera, so the first
        // model added after initialize is named "Model1".
        addModel("Model" + length,model);
        return this;
    }

    public Scene setCameraXYZ(float x, float y, float z) {
        this.camera.position.set(x, y, z);
        return this;
    }

    public Scene setCameraYawPitchRoll(float yaw, float pitch, float roll) {
        this.camera.rotation.set(yaw, pitch, roll);
        // Flags the camera so its direction is recomputed, as updateTweenCamera also does before
        // updateDirection.
        this.camera.newDirection = true;
        return this;
    }


    public void addModel(String name,Model model) {
        models.set(name, model);
        model.modelName = name;
        refreshModelsCache();
    }

    public void removeModel(String name) {
        models.remove(name);
        refreshModelsCache();
    }

    public Model getModel(String name) {
        return (Model) models.get(name);
    }

    public void refreshModelsCache() {
        if (keepModelsCacheUpdated) {
            modelsAsArray = getModelsAsArray();
        }
    }

    public Model[] getModelsAsArray() {
        // Insertion sort: each model goes before the first sorted model with a strictly larger
        // drawOrder, so equal orders keep key order; drawOrders 2,1,2 give 1,2,2.
        Array unsorted = models.getKeys();
        Array sorted = new Array();

        for (int i=0;i<unsorted.length();i++) {
            boolean added = false;
            Model unsortedModel = (Model) models.get( (String) unsorted.get(i));

            for (int j=0;j<sorted.length();j++) {
                Model sortedModel = (Model) sorted.get(j);
                if (unsortedModel.drawOrder < sortedModel.drawOrder) {
                    sorted.addBefore(j,unsortedModel);
                    added = true;
                    break;
                }
            }
            if (!added) {
                sorted.pushIt(unsortedModel);
            }
        }

        Model[] sortedAsArray = new Model[sorted.length()];
        for (int i=0;i<sorted.length();i++) {
            sortedAsArray[i] = (Model) sorted.get(i);
        }

        return sortedAsArray;
    }

    public Model[] oldGetModelsAsArray() {
        Array modelsAsArray = new Array();
        Array keys = models.getKeys();
        for (int i=0;i<keys.length();i++) {
             modelsAsArray.pushIt(models.get((String) keys.get(i)));
        }

        Model[] modelsAsNativeArray = new Model[modelsAsArray.length()];
        for (int i=0;i<modelsAsArray.length();i++) {
            modelsAsNativeArray[i] = (Model) modelsAsArray.get(i);
        }
        return modelsAsNativeArray;
    }

    public void removeAllModels() {
        // The camera registered in initialize is dropped as well, so updateModels no longer
        // updates it.
        models = new Hash();
        refreshModelsCache();
    }

    /**
     * Sets the camera in use. If the given time in millis > 0, we have a tween effect (such as
     * nice smooth camera zooms)
     * 
     * @param camera the new camera to use
     * @param tweenDurationMillis the time that the tween effect should last
     * @param focusOnWhenTweening the new focus point to gaze upon during the tween effect
     */
    public void setCamera(Camera camera,long tweenDurationMillis,Point focusOnWhenTweening) {
        // Set before removeTweenCamera, which clears it again, so a focus point only survives when
        // a tween is started.
        this.focusOnWhenTweening = focusOnWhenTweening;
        // The outgoing camera becomes the tween's start and the new camera its destination.
        Camera oldCam = this.camera;
        this.camera = camera;
        if (tweenDurationMillis > 0) {
            addTweenCamera(oldCam,tweenDurationMillis);
        }
        else {
            removeTweenCamera();
        }
    }

    public void addTweenCamera(Camera camera,long durationMillis) {
        if (Platform.getPlatform() != null) {
            Platform.getPlatform().animationStarted();
        }

        tweenActive = true;
        // A fresh camera holds the interpolated view, so neither the start nor the destination
        // camera is changed while tweening.
        activeTweenCamera = new Camera();
        cameraToTweenWith = camera;
        cameraToTweenWithTimeWindow = new TimeWindow();
        cameraToTweenWithTimeWindow.startTimeMillis = Time.millis();
        cameraToTweenWithTimeWindow.durationMillis = durationMillis;
        cameraToTweenWithTimeWindow.endTimeMillis = cameraToTweenWithTimeWindow.startTimeMillis + durationMillis;
    }

    public void removeTweenCamera() {
        if (Platform.getPlatform() != null) {
            Platform.getPlatform().animationEnded();
        }

        tweenActive = false;
        activeTweenCamera = null;
        cameraToTweenWith = null;
        cameraToTweenWithTimeWindow = null;
        focusOnWhenTweening = null;
    }

    public void updateTweenCamera() {
        if (tweenActive) {
            long elapsedMillis = Time.millis() - cameraToTweenWithTimeWindow.startTimeMillis;
            float percent = 0.0f;
            if (elapsedMillis > 0) {
                // Fraction of the tween done, left at 0 while elapsed is not positive; with a 1000
                // ms duration, 250 ms elapsed gives 0.25.
                percent = (float) elapsedMillis / (float) cameraToTweenWithTimeWindow.durationMillis;
            }

            // Linear interpolation from the start camera toward the current camera: start x 0,
            // target x 10 and percent 0.25 give 2.5.
            activeTweenCamera.position.x = cameraToTweenWith.position.x + (camera.position.x - cameraToTweenWith.position.x) * percent;
            activeTweenCamera.position.y = cameraToTweenWith.position.y + (camera.position.y - cameraToTweenWith.position.y) * percent;
            activeTweenCamera.position.z = cameraToTweenWith.position.z + (camera.position.z - cameraToTweenWith.position.z) * percent;

            // With a focus point the tween camera aims at it; otherwise yaw, pitch and roll are
            // interpolated per component, with no wrapping at 360.
            if (focusOnWhenTweening != null) {
                activeTweenCamera.pointToward(focusOnWhenTweening);
            }
            else {
                activeTweenCamera.rotation.yaw = cameraToTweenWith.rotation.yaw + (camera.rotation.yaw - cameraToTweenWith.rotation.yaw) * percent;
                activeTweenCamera.rotation.pitch = cameraToTweenWith.rotation.pitch + (camera.rotation.pitch - cameraToTweenWith.rotation.pitch) * percent;
                activeTweenCamera.rotation.roll = cameraToTweenWith.rotation.roll + (camera.rotation.roll - cameraToTweenWith.rotation.roll) * percent;
            }
            activeTweenCamera.newDirection = true;
            activeTweenCamera.modificationCounter++;
            activeTweenCamera.updateDirection();

            // Once the full duration has passed the tween is cleared, and getCamera and draw fall
            // back to camera.
            if (percent >= 1.0f) {
                removeTweenCamera();
            }
        }
    }

    public void draw() {
        // exit comes from Widget; when set, the platform is told to exit, yet the rest of this
        // frame is still drawn.
        if (exit) {
            Platform.getPlatform().exit();
        }

        updateModels();
        checkAlarms();

        // Advanced before the camera is chosen, so a tween that finishes this frame renders with
        // the destination camera at once.
        updateTweenCamera();
        if (tweenActive) {
            Platform.getPlatform().switchTo3DMode(activeTweenCamera,(int) x,(int) y,(int) width,(int) height);
            Platform.getPlatform().placeLights();
            // Refreshed after switchTo3DMode; the culling test below reads the frustum of this
            // same camera.
            activeTweenCamera.viewingFrustrum.update();
        }
        else {
            Platform.getPlatform().switchTo3DMode(camera,(int) x,(int) y,(int) width,(int) height);
            Platform.getPlatform().placeLights();
            camera.viewingFrustrum.update();
        }

        if (showGrid) {
            Platform.getPlatform().drawAxisGrid();
        }

        if (showAxisLines) {
            Platform.getPlatform().drawAxisLinesWithOffset(0, 0, 0, true, true, true);
        }

        Camera activeCamera = camera;
        if (tweenActive) {
            activeCamera = activeTweenCamera;
        }

        if (drawModels) {
            int length = ArrayUtils.length(modelsAsArray);
            for (int i=0;i<length;i++) {
                Model model = modelsAsArray[i];
                // Only each model's allVisibleChildrenAsArray is drawn; a child is drawn when
                // render is set and it is either alwaysDraw or its bounding sphere around position
                // lies inside the frustum.
                int childrenLength = ArrayUtils.length(model.allVisibleChildrenAsArray);
                for (int j=0;j<childrenLength;j++) {
                    Model childModel = model.allVisibleChildrenAsArray[j];
                    if (childModel.render) {
                        if (childModel.alwaysDraw || activeCamera.viewingFrustrum.sphereIsVisible(childModel.position.x, childModel.position.y, childModel.position.z, childModel.boundingBox.getBoundingSphereRadius())) {
                            Platform.getPlatform().drawModel(this,childModel);
                        }
                    }
                }
            }
        }

        Platform.getPlatform().switchTo2DMode();
    }

    public void updateModels() {
        int length = ArrayUtils.length(modelsAsArray);
        for (int i=0;i<length;i++) {
            // Iterates the cached array, so models added while keepModelsCacheUpdated is false are
            // not updated.
            modelsAsArray[i].update();
        }
    }

    public void touchDrag(float xDistance, float yDistance) {
        super.touchDrag(xDistance,yDistance);
        if (activeDragModel != null) {
            // The horizontal drag distance is negated for rotateRight; the vertical distance goes
            // to rotateUp unchanged.
            activeDragModel.rotateRight(-xDistance);
            activeDragModel.rotateUp(yDistance);
        }
    }
    
    public Camera getCamera() {
        return (tweenActive) ? activeTweenCamera : camera;
    }
}
