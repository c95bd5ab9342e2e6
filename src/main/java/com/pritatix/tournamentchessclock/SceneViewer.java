/*
 * Draws another scene's models through its own camera by borrowing that scene's model map and
 * cache at each draw.
 */
package com.pritatix.tournamentchessclock;

/**
 * A scene viewer displays another scene when it draws
 */
public class SceneViewer extends Scene {

    public Scene scene;

    public void initialize() {
        super.initialize();
        scene = null;
    }

    public void draw() {
        if (scene != null) {
            // Assigns the same Hash reference, so addModel below also adds this viewer's camera to
            // the other scene's map.
            models = scene.models;
            modelsAsArray = scene.modelsAsArray;
            addModel("SceneViewerCamera",camera);
        }

        super.draw();
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    /**
     * Left empty, so drawing through the viewer never calls update on the borrowed models.
     */
    public void updateModels() {

    }
}
