/*
 * Routes touch, pinch, key and app-lifecycle events from the shared Platform instance to the
 * widget tree, and wraps the OpenGL ES fixed-function calls used to draw 2D and 3D frames. The
 * input methods share state on Platform: the current pointer position, the position at touch-down,
 * the widgets holding touch, drag and pinch, and the touchActive, dragActive and pinchActive
 * flags. A press records the down point and picks widgets, movement decides when a drag begins and
 * may hand the gesture to a different widget, and release ends the click, the drag and any pinch.
 * Event dispatch walks a reversed copy of the ordered visible-children cache, so later entries get
 * the event first. The rendering helpers set the viewport, projection and modelview matrices,
 * lights and materials, and read pixels back for colour lookups and cached screenshots.
 */
package com.pritatix.tournamentchessclock;

import android.graphics.Bitmap;
import android.opengl.GLU;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Holds only static helpers apart from initialize, so callers use the class name and all state
 * lives on Platform.getPlatform().
 */
public class PlatformCommon extends RootObject {
  
  /**
   * Handles both press and release; up true means release. Down and up are handled separately: a
   * press picks at most one touch widget and at most one drag widget, and a release ends click,
   * drag and pinch.
   */
  public static void mousePress(boolean up, int x, int y) {
    
    // Constrain mouse position to window boundaries.
    if (x < 0) x = 0;
    // Clamps into the screen so hit tests never see off-screen points; for example, with
    // screenWidth 1080, x 1200 becomes 1079 and x -5 becomes 0.
    if (x > Platform.getPlatform().screenWidth-1) x = (int)(Platform.getPlatform().screenWidth-1);
    if (y < 0) y = 0;
    if (y > Platform.getPlatform().screenHeight-1) y = (int)(Platform.getPlatform().screenHeight-1);
    
    // The position is stored on release as well, so mouseMovement measures its next step from
    // here.
    Platform.getPlatform().mouseX = x;
    Platform.getPlatform().mouseY = y;
    boolean down = !up;
    
    if (down) {
      // The down point is kept for the whole gesture: mouseMovement measures drag distance and
      // axis from it and hit-tests it again when it re-targets the gesture.
      Platform.getPlatform().mouseDownX = x;
      Platform.getPlatform().mouseDownY = y;
    }
      
    if (down) {
      
      // Reversed copy, so the last entries of the ordered cache are tested first, and the break
      // below stops at the first hit.
      Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());
      
      {
        // Touch pass: the first visible touch-using widget under the point gets touchDown and is
        // marked active, so finishClick can later decide whether to send clicked.
        for (int i=0; i<ArrayUtils.length(array); i++) {
          
          Widget child = array[i];
          if (child.visible && child.usesTouch) {
            if (isInWidgetArea(x, y, child)) {              
              Platform.getPlatform().touchActiveWidget = child;
              Platform.getPlatform().touchActiveWidget.touchDown(x, y);
              Platform.getPlatform().touchActiveWidget.touchIsActive = true;
              break;
            }
          }
        }
      }
      
      {
        // Drag pass, separate from the touch pass, so one widget that uses both touch and drag can
        // be chosen twice and receive touchDown twice.
        for (int i=0; i<ArrayUtils.length(array); i++) {
          
          Widget child = array[i];
          if (child.visible && child.usesDrag) {
            if (isInWidgetArea(x, y, child)) {              
              Platform.getPlatform().dragActiveWidget = child;
              Platform.getPlatform().dragActiveWidget.touchDown(x, y);
              Platform.getPlatform().dragActiveWidget.dragIsActive = true;
              break;
            }
          }
        }
      }
      
    }
    
    if (up) {
      
      // Click events are sent on a normal release; pinchToZoom calls finishClickAndDrag(false)
      // instead to cancel without a click.
      PlatformCommon.finishClickAndDrag(true);
      
      PlatformCommon.finishPinchToZoom();
      
    }
    
    // dragActive starts false on each press, so a drag only starts once mouseMovement sees the
    // threshold crossed again.
    if (down) Platform.getPlatform().touchActive = true;
    if (down) Platform.getPlatform().dragActive = false;
    
    // finishClickAndDrag has already cleared these flags on release; they are cleared again here
    // in the same order as the press branch.
    if (up) Platform.getPlatform().touchActive = false;
    if (up) Platform.getPlatform().dragActive = false;
    
  }
  
  
  /**
   * Ends the click before the drag, so a touch widget gets touchUp and any clicked before the drag
   * widget gets touchDragEnd.
   */
  public static void finishClickAndDrag(boolean sendClickEvents) {

    finishClick(sendClickEvents);
    
    finishDrag();

    
  }
  
  
  /**
   * Sends touchUp to the touch widget and sends clicked only if touchIsActive is still true.
   * mouseMovement clears that flag once the drag threshold is passed, so a press that turned into
   * a drag produces touchUp but no clicked.
   */
  public static void finishClick(boolean sendClickEvents) {
    
    if (sendClickEvents) { 
      
      if (Platform.getPlatform().touchActiveWidget != null) {
        
        Platform.getPlatform().touchActiveWidget.touchUp();
        if (Platform.getPlatform().touchActiveWidget.touchIsActive) Platform.getPlatform().touchActiveWidget.clicked();
        
        Platform.getPlatform().touchActiveWidget.touchIsActive = false;
      }
      
    }
    
    // The touch state is cleared even when sendClickEvents is false, so a cancelled press leaves
    // no widget holding touch.
    Platform.getPlatform().touchActive = false;
    Platform.getPlatform().touchActiveWidget = null;
    
  }
  
  
  /**
   * Sends touchDragEnd only when a drag widget is marked active and dragActive shows the threshold
   * was crossed; a press that never moved far enough ends silently.
   */
  public static void finishDrag() {
    
    if (Platform.getPlatform().dragActiveWidget != null) {
  
      if (Platform.getPlatform().dragActiveWidget.dragIsActive) {
        if (Platform.getPlatform().dragActive) Platform.getPlatform().dragActiveWidget.touchDragEnd();
      }

    }

    // The widget flag is cleared before the reference is dropped, since a widget still marked
    // dragIsActive would be skipped by the re-targeting search in mouseMovement.
    if (Platform.getPlatform().dragActiveWidget != null) Platform.getPlatform().dragActiveWidget.dragIsActive = false;
    Platform.getPlatform().dragActiveWidget = null;
    
    Platform.getPlatform().dragActive = false;
    
  }
  
  
  /**
   * Does nothing unless a pinch is in progress; otherwise it ends the pinch widget's gesture with
   * touchPinchEnd and clears all pinch state.
   */
  public static void finishPinchToZoom() {
    
    if (Platform.getPlatform().pinchActive) {
      
      if (Platform.getPlatform().pinchActiveWidget != null) {
        
        if (Platform.getPlatform().pinchActiveWidget.pinchIsActive) {
          if (Platform.getPlatform().pinchActive) Platform.getPlatform().pinchActiveWidget.touchPinchEnd();
        }
        
      }
      
      // Clearing happens whether or not a widget took the pinch, so the next pinchToZoom call
      // searches for a pinch widget again.
      if (Platform.getPlatform().pinchActiveWidget != null) Platform.getPlatform().pinchActiveWidget.pinchIsActive = false;
      Platform.getPlatform().pinchActiveWidget = null;
      Platform.getPlatform().pinchActive = false;
      
    }
      
  }
  
  
  /**
   * Called on each pointer move; coordinates are floats here, unlike mousePress.
   */
  public static void mouseMovement(float newX, float newY) {
    
    // Constrain mouse position to window boundaries.
    if (newX < 0) newX = 0;
    // Same clamp as mousePress, without the int cast.
    if (newX > Platform.getPlatform().screenWidth-1) newX = Platform.getPlatform().screenWidth-1;
    if (newY < 0) newY = 0;
    if (newY > Platform.getPlatform().screenHeight-1) newY = Platform.getPlatform().screenHeight-1;
    
    // Step since the previous event; it must be taken before mouseX and mouseY are overwritten
    // further down.
    float distanceX = newX - Platform.getPlatform().mouseX;
    float distanceY = newY - Platform.getPlatform().mouseY;
    

    // Drag type switching.
    float distanceSinceTouchDownX = newX - Platform.getPlatform().mouseDownX;
    // Total offset since the press, used for axis detection and the drag threshold.
    float distanceSinceTouchDownY = newY - Platform.getPlatform().mouseDownY;
    
    boolean isDragTypeHorizontal = true;
    boolean isDragTypeVertical = false;
    
    // Offsets are turned into millimetres so the axis choice compares physical distance when x and
    // y pixel densities differ. For example, down at (100,100) and now at (103,110) at 10 px/mm
    // gives 0.3 mm across and 1.0 mm down, so the drag counts as vertical; a tie counts as
    // horizontal.
    float distanceSinceTouchDownYMM = Math.abs(distanceSinceTouchDownY) * (1.0f/Platform.getPlatform().pixelsPerMMY);
    float distanceSinceTouchDownXMM = Math.abs(distanceSinceTouchDownX) * (1.0f/Platform.getPlatform().pixelsPerMMX);
    
    if (distanceSinceTouchDownYMM > distanceSinceTouchDownXMM) {
      isDragTypeHorizontal = false;
      isDragTypeVertical = true;
    }
    else {
      isDragTypeHorizontal = true;
      isDragTypeVertical = false;
    }
    
    
    boolean wasDragTypeHorizontal = true;
    boolean wasDragTypeVertical = false;
 
    // Same test for the previous position, found by subtracting this step. For example, down
    // (100,100), previous (105,102), now (106,110): before, 0.5 mm across beat 0.2 mm down
    // (horizontal); now 1.0 mm down beats 0.6 mm (vertical), so the axis changed.
    float previousDistanceSinceTouchDownYMM = Math.abs(distanceSinceTouchDownY - distanceY) * (1.0f/Platform.getPlatform().pixelsPerMMY);
    float previousDistanceSinceTouchDownXMM = Math.abs(distanceSinceTouchDownX - distanceX) * (1.0f/Platform.getPlatform().pixelsPerMMX);
    
    if (previousDistanceSinceTouchDownYMM > previousDistanceSinceTouchDownXMM) {
      wasDragTypeHorizontal = false;
      wasDragTypeVertical = true;
    }
    else {
      wasDragTypeHorizontal = true;
      wasDragTypeVertical = false;
    }
    
    
    // The current drag widget cannot take a drag on the detected axis.
    boolean dragNotAllowed = false;
    if (Platform.getPlatform().dragActiveWidget != null) {
      if (isDragTypeHorizontal && !Platform.getPlatform().dragActiveWidget.usesHorizontalDrag) dragNotAllowed = true;
      if (isDragTypeVertical && !Platform.getPlatform().dragActiveWidget.usesVerticalDrag) dragNotAllowed = true;
    }

    // True only on the event where the dominant axis flips, so re-targeting runs on that step and
    // not on every move.
    boolean dragTypeChanged = false;
    if (isDragTypeHorizontal != wasDragTypeHorizontal || isDragTypeVertical != wasDragTypeVertical) {
      dragTypeChanged = true;
    }
    
    // Looks again at widgets under the original down point for ones that accept the current axis,
    // so a horizontal scroller inside a vertical one can take over once the gesture's direction is
    // clear.
    if (Platform.getPlatform().dragActiveWidget != null && (dragNotAllowed || dragTypeChanged)) {
      
      // Touch widget is now selectable.
      // Drag widget is now selectable.
         
      Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

      // Touch re-selection: the first widget under the down point that supports the axis wins. If
      // it is not already active, the old click is finished with events, then the new widget gets
      // touchDown at the down point. Widgets without the axis are passed over, so the search can
      // reach widgets further back.
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        if (child.visible && child.usesTouch) {
          if (isInWidgetArea((int)Platform.getPlatform().mouseDownX, (int)Platform.getPlatform().mouseDownY, child)) {
            if (isDragTypeHorizontal && child.usesHorizontalDrag || isDragTypeVertical && child.usesVerticalDrag) {
              if (!child.touchIsActive) {
                PlatformCommon.finishClick(true);
                // finishClick has just cleared touchActive, so it is set again to keep the
                // threshold logic below running for the new widget.
                Platform.getPlatform().touchActive = true;
                Platform.getPlatform().touchActiveWidget = child;
                Platform.getPlatform().touchActiveWidget.touchDown((int)Platform.getPlatform().mouseDownX, (int)Platform.getPlatform().mouseDownY);
                Platform.getPlatform().touchActiveWidget.touchIsActive = true;
              }
              break;
            }
          }
        }
      }

      // Drag re-selection works the same way. finishDrag sends touchDragEnd to the old widget and
      // resets dragActive, so if the offset is already past the threshold the new widget gets
      // touchDragStart in this same call.
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        if (child.visible && child.usesDrag) {
          if (isInWidgetArea((int)Platform.getPlatform().mouseDownX, (int)Platform.getPlatform().mouseDownY, child)) {
            if (isDragTypeHorizontal && child.usesHorizontalDrag || isDragTypeVertical && child.usesVerticalDrag) {
              if (!child.dragIsActive) {
                PlatformCommon.finishDrag();
                Platform.getPlatform().touchActive = true;
                Platform.getPlatform().dragActiveWidget = child;
                Platform.getPlatform().dragActiveWidget.touchDown((int)Platform.getPlatform().mouseDownX, (int)Platform.getPlatform().mouseDownY);
                Platform.getPlatform().dragActiveWidget.dragIsActive = true;
              }
              break;
            }
          }
        }
      }
      
    }
    
    
    // Updated only after both step and total offsets are computed from the old values.
    Platform.getPlatform().mouseX = newX;
    Platform.getPlatform().mouseY = newY;
    
    // Movement only counts while a press is held; hover moves just update the position above.
    if (Platform.getPlatform().touchActive) {
    
      // Threshold comes from the root widget's dragThresholdMM, replaced by the drag widget's own
      // value when there is one. For example, 2 mm at 10 px/mm needs 20 pixels on either axis.
      float dragThresholdPixelsX = Platform.getPlatform().widget.dragThresholdMM * Platform.getPlatform().pixelsPerMMX;
      float dragThresholdPixelsY = Platform.getPlatform().widget.dragThresholdMM * Platform.getPlatform().pixelsPerMMY;

      if (Platform.getPlatform().dragActiveWidget != null) dragThresholdPixelsX = Platform.getPlatform().dragActiveWidget.dragThresholdMM * Platform.getPlatform().pixelsPerMMX;
      if (Platform.getPlatform().dragActiveWidget != null) dragThresholdPixelsY = Platform.getPlatform().dragActiveWidget.dragThresholdMM * Platform.getPlatform().pixelsPerMMY;
      
      // First crossing of the threshold: the drag starts, the pending click is cancelled by
      // clearing touchIsActive, and the drag widget gets touchDragStart followed by this step's
      // delta only, divided by the zoom.
      if (!Platform.getPlatform().dragActive &&
          ( (Math.abs(distanceSinceTouchDownX) >= dragThresholdPixelsX || Math.abs(distanceSinceTouchDownY) >= dragThresholdPixelsY)) ) {
        
        Platform.getPlatform().dragActive = true;
        if (Platform.getPlatform().touchActiveWidget != null) Platform.getPlatform().touchActiveWidget.touchIsActive = false;
        if (Platform.getPlatform().dragActiveWidget != null) {
          
          Platform.getPlatform().dragActiveWidget.touchDragStart();
          Platform.getPlatform().dragActiveWidget.touchDrag((distanceX/Platform.getPlatform().zoom), (distanceY/Platform.getPlatform().zoom));
        }
        
      }
      
      else if (Platform.getPlatform().dragActive || ( Math.abs(distanceSinceTouchDownX) >= dragThresholdPixelsX/2.0f || Math.abs(distanceSinceTouchDownY) >= dragThresholdPixelsY/2.0f) ) {
        
        
        // Reached once a drag is under way, or before the threshold once movement passes half of
        // it. For example, with a 20-pixel threshold, a 12-pixel offset already sends touchDrag
        // steps before touchDragStart.
        if (Platform.getPlatform().dragActiveWidget != null) {

          float distanceXAdjusted = distanceX;
          float distanceYAdjusted = distanceY;
          
          // Only widgets that follow platform zoom get the step scaled; at zoom 2, a 10-pixel
          // finger move becomes 5 units.
          if (Platform.getPlatform().dragActiveWidget.isInfluencedByPlatformZoomAndScroll) {
            distanceXAdjusted /= Platform.getPlatform().zoom;
            distanceYAdjusted /= Platform.getPlatform().zoom;
          }
          
          Platform.getPlatform().dragActiveWidget.touchDrag(distanceXAdjusted, distanceYAdjusted);
        }

      }
      
    }
    
  }   
  
  
  /**
   * Hit test in screen pixels. Bounds are truncated to int, the left and top edges are included
   * and the right and bottom edges are not: with x 0 and width 100, point 99 is inside and 100 is
   * outside.
   */
  public static boolean isInWidgetArea(int x, int y, Widget widget) {
    
    int areaX = (int)widget.x;
    int areaY = (int)widget.y;
    int areaWidth = (int)widget.width;
    int areaHeight = (int)widget.height;
    
    // Widgets drawn under platform zoom and scroll are tested against their on-screen rectangle
    // rather than their own coordinates.
    if (widget.isInfluencedByPlatformZoomAndScroll) {
      
      Dimensions widgetDimensions = adjustForZoomAndScroll(widget.x, widget.y, widget.width, widget.height, Platform.getPlatform().zoom, Platform.getPlatform().scrollX, Platform.getPlatform().scrollY);
      areaX = (int)widgetDimensions.x;
      areaY = (int)widgetDimensions.y;
      areaWidth = (int)widgetDimensions.width;
      areaHeight = (int)widgetDimensions.height;
      
    }
    
    if (x >= areaX && 
        y >= areaY &&
        x < areaX + areaWidth &&
        y < areaY + areaHeight) return true;
    
    return false;
  }


  /**
   * True when the area overlaps the screen rectangle at (screenX, screenY) at all; each branch
   * rejects an area lying wholly beyond one edge, treating the last pixel as width minus one.
   */
  public static boolean isVisible(float areaX, float areaY, float areaWidth, float areaHeight) {
  
    if (areaX > Platform.getPlatform().screenX + Platform.getPlatform().screenWidth-1) return false;
    else if (areaY > Platform.getPlatform().screenY + Platform.getPlatform().screenHeight-1) return false;
    else if (areaX+areaWidth-1 < Platform.getPlatform().screenX) return false;
    else if (areaY+areaHeight-1 < Platform.getPlatform().screenY) return false;
  
    return true;
  }

  
  /**
   * Maps a rectangle to screen space. Scroll is added before zooming, so scroll is in unzoomed
   * units: x 10, scroll 5, zoom 2 gives screen x 30, and width 50 becomes 100.
   */
  public static Dimensions adjustForZoomAndScroll(float x, float y, float width, float height, float zoomPercentage, float scrollXPixels, float scrollYPixels) {
    
    Dimensions dimensions = new Dimensions();
    
    dimensions.x = (x+scrollXPixels)*zoomPercentage;
    dimensions.y = (y+scrollYPixels)*zoomPercentage;
    dimensions.width = width*zoomPercentage;
    dimensions.height = height*zoomPercentage;

    return dimensions;
  }
  
  
  /**
   * Called for each pinch update with a zoom amount and the pinch point. The first call of a
   * gesture cancels any click or drag without click events and picks a pinch widget; later calls
   * reuse that choice until finishPinchToZoom.
   */
  public static void pinchToZoom(float amount, float x, float y) {
    
    Platform.getPlatform().pinchStartX = x;
    Platform.getPlatform().pinchStartY = y;
    
    // pinchActive becomes true even when no widget is found, so later updates in the same gesture
    // skip the search and zoom the platform.
    if (!Platform.getPlatform().pinchActive) {
      
      PlatformCommon.finishClickAndDrag(false);
      
      Platform.getPlatform().pinchActive = true;

      Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());
      
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        if (child.visible && child.usesPinch) {
          // The widget must contain both the pinch point and the current pointer position; a pinch
          // spanning two widgets falls through to platform zoom.
          if (isInWidgetArea((int)x, (int)y, child)) {  
              
            
            if (isInWidgetArea((int)Platform.getPlatform().mouseX, (int)Platform.getPlatform().mouseY, child)) {
              
              Platform.getPlatform().pinchActiveWidget = child;
              
              
              Platform.getPlatform().pinchActiveWidget.touchPinchStart();
              
              Platform.getPlatform().pinchActiveWidget.pinchIsActive = true;
              
              break;
            }
            
          }
        }
      }
  
    }
    
    if (Platform.getPlatform().pinchActiveWidget != null) {
    
      // Widgets get the amount scaled by the same 0.03 factor that platform zoom uses.
      Platform.getPlatform().pinchActiveWidget.touchPinch(0.03f * amount);
      
    }
    else {
      
      pinchToZoomPlatform(amount);
      
    }
      
  }
  
  
  /**
   * Changes zoom by 0.03 per unit of amount while keeping the screen centre fixed, and does
   * nothing when platform pinch-to-zoom is disabled. For example, a 1000-pixel-wide screen at zoom
   * 1, amount 10: new zoom 1.3, width 1300, scrollX changes by -150/1.3 ≈ -115.4, and (500 -
   * 115.4) * 1.3 ≈ 500, so the centre stays put.
   */
  public static void pinchToZoomPlatform(float amount) {
    
    if (Platform.getPlatform().platformPinchToZoomEnabled) {

      float oldZoom = Platform.getPlatform().zoom;
      float newZoom = Platform.getPlatform().zoom + 0.03f * amount;
      
      float prevX = 0.0f;
      float prevY = 0.0f;
      
      float prevWidth = Platform.getPlatform().screenWidth;
      float prevHeight = Platform.getPlatform().screenHeight;
      
      // The width the screen would have at the new zoom, scaled from the current zoom rather than
      // from 1, which makes this step incremental.
      float newWidth = prevWidth/oldZoom * newZoom;
      float newHeight = prevHeight/oldZoom * newZoom;
      
      float newX = (prevX - (newWidth-prevWidth)/2.0f) / newZoom;
      float newY = (prevY - (newHeight-prevHeight)/2.0f) / newZoom;
      
      // Added rather than assigned, so earlier scrolling is kept; the centre stays fixed for any
      // starting zoom and scroll.
      Platform.getPlatform().scrollX += newX;
      Platform.getPlatform().scrollY += newY;
      
      Platform.getPlatform().zoom += 0.03f * amount;
      
    }
    
  }

  
  /**
   * Sets an absolute zoom and replaces the scroll so the screen centre shows the centre of the
   * unzoomed view. For example, zoom 2 on a 1000-pixel width gives width 2000 and scrollX -500/2 =
   * -250; point 500 maps to (500 - 250) * 2 = 500.
   */
  public static void setPlatformZoom(float zoomPercentage) {
    
    float newZoom = zoomPercentage;
    
    float prevX = 0.0f;
    float prevY = 0.0f;
    
    float prevWidth = Platform.getPlatform().screenWidth;
    float prevHeight = Platform.getPlatform().screenHeight;
    
    // The sizes are worked out from zoom 1, whatever the current zoom.
    float newWidth = prevWidth * newZoom;
    float newHeight = prevHeight * newZoom;
    
    float newX = (prevX - (newWidth-prevWidth)/2.0f) / newZoom;
    float newY = (prevY - (newHeight-prevHeight)/2.0f) / newZoom;
    
    Platform.getPlatform().scrollX = newX;
    Platform.getPlatform().scrollY = newY;
    
    Platform.getPlatform().zoom = zoomPercentage;
    
  }

  
  /**
   * Back to the identity view: no scroll and zoom 1, matching what adjustForZoomAndScroll treats
   * as unchanged coordinates.
   */
  public static void resetPlatformZoom() {

      Platform.getPlatform().scrollX = 0.0f;
      Platform.getPlatform().scrollY = 0.0f;
      
      Platform.getPlatform().zoom = 1.0f;
      
  }
  
  
  /**
   * Offers the back key to visible widgets in reversed cache order and stops at the first whose
   * backKeyClicked returns true.
   */
  public static void backKeyClick() {
    
    Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

    for (int i=0; i<ArrayUtils.length(array); i++) {
      
      Widget child = array[i];
      
      if (child.backKeyClicked()) {
        
        break;
      }

    }
    
  }
  
  
  /**
   * Same dispatch for key presses: the first widget returning true from keyDown consumes the key.
   */
  public static void keyDown(int key) {
    
    Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

    for (int i=0; i<ArrayUtils.length(array); i++) {
      
      Widget child = array[i];
      
      if (child.keyDown(key)) {
        
        break;
      }

    }
    
  }
  
  
  /**
   * Key release, dispatched the same way; a widget can consume the release even if a different
   * widget took the press.
   */
  public static void keyUp(int key) {
    
    Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

    for (int i=0; i<ArrayUtils.length(array); i++) {
      
      Widget child = array[i];
      
      if (child.keyUp(key)) {
        
        break;
      }

    }
    
  }
  
  
  /**
   * Special keys use their own widget callbacks but the same first-true-wins order.
   */
  public static void specialKeyDown(int key) {
    
    Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

    for (int i=0; i<ArrayUtils.length(array); i++) {
      
      Widget child = array[i];
      
      if (child.specialKeyDown(key)) {
        
        break;
      }

    }
    
  }
  
  
  /**
   * Special-key release, same order and stopping rule.
   */
  public static void specialKeyUp(int key) {
    
    Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

    for (int i=0; i<ArrayUtils.length(array); i++) {
      
      Widget child = array[i];
      
      if (child.specialKeyUp(key)) {
        
        break;
      }

    }
    
  }
  
  
  /**
   * First widget whose menuButtonPressed returns true consumes the press.
   */
  public static void menuButtonPressed() {
   
    // Pressed menu button on Android.

    Widget[] array = duplicateAndReverseWidgetArray(Platform.getPlatform().widget.getOrderedAllVisibleChildrenCache());

    for (int i=0; i<ArrayUtils.length(array); i++) {
      
      Widget child = array[i];
      
      if (child.menuButtonPressed()) {
        
        break;
      }

    }
    
  }
  
  
  /**
   * Derives screen diagonal and orientation and passes them to every widget with the pixel size.
   * mm to inches uses 0.03937008: for example 1080 x 1920 pixels at 10 px/mm is 108 x 192 mm, 4.25
   * x 7.56 in, about 8.67 in diagonally.
   */
  public static void appResized() {

    float screenWidthInches = Platform.getPlatform().screenWidth / Platform.getPlatform().pixelsPerMMX * 0.03937008f;
    float screenHeightInches = Platform.getPlatform().screenHeight / Platform.getPlatform().pixelsPerMMY * 0.03937008f;
    float screenSizeInches = Math.sqrt(screenWidthInches*screenWidthInches + screenHeightInches*screenHeightInches);

    String screenOrientation = "portrait";
    // A square screen counts as portrait.
    if (Platform.getPlatform().screenWidth > Platform.getPlatform().screenHeight) { screenOrientation = "landscape"; }
    
    if (Platform.getPlatform().widget != null) {
      
      // Uses all children rather than only visible ones, in cached order without reversal, and no
      // widget can stop the loop, so hidden widgets can lay themselves out too.
      Widget[] array = Platform.getPlatform().widget.getOrderedAllChildrenCache();
      
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        
        child.appResized(screenSizeInches, screenOrientation, Platform.getPlatform().screenWidth, Platform.getPlatform().screenHeight);
        
      }
      
    }
    
  }
  
  
  /**
   * Lifecycle notices go to every child in cached order, visible or not; nothing happens before
   * the root widget exists.
   */
  public static void appStarted() {
    
    if (Platform.getPlatform().widget != null) {
      
      Widget[] array = Platform.getPlatform().widget.getOrderedAllChildrenCache();
      
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        
        child.appStarted();
        
      }
      
    }
    
  }

  
  /**
   * Same broadcast as appStarted, for a pause.
   */
  public static void appPaused() {
    
    if (Platform.getPlatform().widget != null) {
      
      Widget[] array = Platform.getPlatform().widget.getOrderedAllChildrenCache();
      
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        
        child.appPaused();
        
      }
      
    }
    
  }
  
  
  /**
   * Same broadcast, for a resume.
   */
  public static void appResumed() {
    
    if (Platform.getPlatform().widget != null) {
      
      Widget[] array = Platform.getPlatform().widget.getOrderedAllChildrenCache();
      
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        
        child.appResumed();
        
      }
      
    }
    
  }
  
  
  /**
   * Same broadcast, when the app ends.
   */
  public static void appFinished() {
    
    if (Platform.getPlatform().widget != null) {
      
      Widget[] array = Platform.getPlatform().widget.getOrderedAllChildrenCache();
      
      for (int i=0; i<ArrayUtils.length(array); i++) {
        
        Widget child = array[i];
        
        child.appFinished();
        
      }
      
    }
    
  }
  
  
  /**
   * Measures time between calls and counts frames per wall-clock second, storing both on Platform.
   */
  public static void updateFPS() {
    
    long nowTimeMS = Time.millis();
    
    // Skipped on the first call, when no previous frame time exists yet.
    if (Platform.getPlatform().lastFrameMS != 0) {
      Platform.getPlatform().lastFrameRenderMS = nowTimeMS - Platform.getPlatform().lastFrameMS;
    }

    // Whole seconds since the epoch; integer division already drops the fraction.
    long nowTimeSecond = Math.floorIt(nowTimeMS/1000);
    
    // A new count starts in the current second, so the first second of a count is never reported.
    if (Platform.getPlatform().frameCounter == 0) {      
      Platform.getPlatform().frameCounterStartTime = nowTimeSecond;
    }
    
    Platform.getPlatform().frameCounter++;
    
    // Reports when the second changes and differs from the count's start second. For example,
    // frames at 5.1, 5.5 and 5.9 seconds count to 3; at 6.2 the count reaches 4, 6 differs from
    // both the last report and start second 5, so fps becomes 4 and the count resets.
    if (nowTimeSecond != Platform.getPlatform().frameCounterLastFrameTime &&
        nowTimeSecond-Platform.getPlatform().frameCounterStartTime != 0) {
      
      Platform.getPlatform().fps = Platform.getPlatform().frameCounter;
      Platform.getPlatform().frameCounterLastFrameTime = nowTimeSecond;
      Platform.getPlatform().frameCounter = 0;
    }
    
    Platform.getPlatform().lastFrameMS = nowTimeMS;
    
  }
  
  
  /**
   * Returns a new array with the order reversed, leaving the cached array untouched so dispatch
   * cannot disturb it: [a, b, c] becomes [c, b, a].
   */
  public static Widget[] duplicateAndReverseWidgetArray(Widget[] arrayToOrder) {
    
    int arrayLength = ArrayUtils.length(arrayToOrder);
    
    Widget[] newArray = new Widget[arrayLength];
    
    for (int i=0; i<arrayLength; i++) {
      
      newArray[arrayLength-1-i] = arrayToOrder[i];
      
    }
    
    return newArray;
  }
  
  
  
  /**
   * Sets up flat 2D drawing over the whole screen: pending object arrays are ended, the viewport
   * and an orthographic camera span the screen with y increasing upward, and depth testing,
   * lighting and smooth shading are off while blending is on.
   */
  public static void switchTo2DMode() {
    
    renderObjectEnd();
    
    setScreenDimensions(0, 0, (int)Platform.getPlatform().screenWidth, (int)Platform.getPlatform().screenHeight);
    
    setCamera2D(0, Platform.getPlatform().screenWidth-1, 0, Platform.getPlatform().screenHeight-1);
    disableDepthPerception();
    disableLighting();
    disableSmoothShading();
    enableTransparency();
  }
  
  
  /**
   * Sets up a 3D frame inside a screen rectangle given from the top left, using the camera's
   * position and inverse rotation, a 60-degree field of view and the frame's aspect ratio, with
   * depth testing, lighting, smooth shading and blending on.
   */
  public static void switchTo3DMode(Camera camera, int frameLeft, int frameTop, int frameWidth, int frameHeight) {

    renderObjectEnd();
        
    // glViewport measures y from the bottom, so the top-based frameTop is flipped. For example, on
    // an 800-pixel screen, frameTop 100 with frameHeight 200 gives a viewport y of 500.
    setScreenDimensions(frameLeft, -(frameTop + frameHeight) + (int)Platform.getPlatform().screenHeight, frameWidth, frameHeight);

    // Aspect comes from the frame, not the screen, so a frame of 400 x 200 uses 2.0.
    setCamera3DMatrix(camera.position.x, camera.position.y, camera.position.z, camera.getRotationMatrixInverse(), 60, (float)frameWidth/(float)frameHeight, getNearDepth(), getFarDepth(), camera.isOrthographicCamera);
    enableDepthPerception();
    enableLighting();
    enableSmoothShading();
    enableTransparency();
    
  }
  
  
  /**
   * Same as switchTo3DMode but with lighting switched off afterwards, so objects draw in their
   * flat colours.
   */
  public static void switchTo3DSelectionMode(Camera camera, int frameLeft, int frameTop, int frameWidth, int frameHeight) {

    renderObjectEnd();
        
    switchTo3DMode(camera, frameLeft, frameTop, frameWidth, frameHeight);
  
    disableLighting();
    
  }
  
  
  /**
   * Near plane shared by the projection setup and calculateZBuffer; the two must stay in step.
   */
  public static float getNearDepth() {
    return 0.01f;
  }
 
  
  /**
   * Far plane, also used by calculateZBuffer.
   */
  public static float getFarDepth() {
    return 20000.0f;
  }
  
  
  /**
   * Asks GL how many bits the depth buffer holds and returns the count as a float.
   */
  public static float getDepthPrecisionBits() {
    int bufferBits[] = new int[1];
    Platform.getPlatform().gl.glGetIntegerv(Platform.getPlatform().gl.GL_DEPTH_BITS, bufferBits, 0);
    return bufferBits[0];
  }
  
  
  /**
   * Depth value for an object's distance from the camera under the near and far planes, with A and
   * B chosen so near maps to 0 and far to 1. With near 0.01 and far 20000, A ≈ 1.0000005 and B ≈
   * -0.01, so a distance of 10 gives about 0.999.
   */
  public static float calculateZBuffer(Model camera, Point selectedModel) {
    
    float zNear = getNearDepth();
    float zFar = getFarDepth();

    float A = zFar / (zFar - zNear);
    float B = (zFar * zNear) / (zNear - zFar);

    float distanceToObject = camera.calculateDistance(selectedModel);
    
    float zBuffer = A + B / distanceToObject;

    return zBuffer;
  }
  
  
  /**
   * x and y are in GL window coordinates, counted from the bottom left.
   */
  public static void setScreenDimensions(int startX, int startY, int width, int height) {
    
    Platform.getPlatform().gl.glViewport(startX, startY, width, height);
 
  }

  
  /**
   * Takes 0 to 255 channels and scales them to GL's 0 to 1 range; 255 becomes 1.0.
   */
  public static void setBackgroundColor(float red, float green, float blue, float alpha) {

    Platform.getPlatform().gl.glClearColor(red * (1.0f/255.0f), green * (1.0f/255.0f), blue * (1.0f/255.0f), alpha * (1.0f/255.0f));
    
  }
  
  
  /**
   * Resets the modelview matrix and clears colour, depth and stencil together, then switches all
   * lights off so a frame starts unlit.
   */
  public static void clearScreen() {
    
    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_MODELVIEW);
    Platform.getPlatform().gl.glLoadIdentity();
    
    Platform.getPlatform().gl.glClear(Platform.getPlatform().gl.GL_DEPTH_BUFFER_BIT | Platform.getPlatform().gl.GL_STENCIL_BUFFER_BIT | Platform.getPlatform().gl.GL_COLOR_BUFFER_BIT);
    
    disableLighting();

  }


  /**
   * Orthographic projection with a -1 to 1 depth range, followed by a reset modelview so later
   * translations start from the origin.
   */
  public static void setCamera2D(float left, float right, float bottom, float top) {
    
    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_PROJECTION);
    Platform.getPlatform().gl.glLoadIdentity();

    Platform.getPlatform().gl.glOrthof(left, right, bottom, top, -1, 1);
    
    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_MODELVIEW);
    Platform.getPlatform().gl.glLoadIdentity();
    
  }
  
  
  /**
   * Builds a frustum from a vertical field of view in degrees: half-height is tan(fov/2) * near,
   * half-width that times aspect. For fov 60 and near 0.01, fH ≈ 0.00577; with aspect 1.5, fW ≈
   * 0.00866. The view is then rotated by roll, pitch and yaw and moved by minus the camera
   * position.
   */
  public static void setCamera3D(float x, float y, float z, float yaw, float pitch, float roll, float fov, float aspect, float zNear, float zFar, boolean isOrthographicCamera) {

    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_PROJECTION);
    Platform.getPlatform().gl.glLoadIdentity();
    
    float fH, fW;
    // The constant converts degrees to radians.
    fH = (float)java.lang.Math.tan((fov*0.01745329251994329500f)/2) * zNear;
    fW = fH * aspect;
    
    float nearClippingPlane = zNear;
    float farClippingPlane = zFar;
    
    float left = -fW;
    float right = fW;
    float bottom = -fH;
    float top = fH;
    
    if (isOrthographicCamera) {

      // In orthographic mode the camera height acts as the zoom factor.
      float zoom = y;
      
      left *= zoom;
      right *= zoom;
      bottom *= zoom;
      top *= zoom;
      
      
      Platform.getPlatform().gl.glOrthof(left, right, bottom, top, nearClippingPlane, farClippingPlane);
      
    }
    else {
      
      // Perspective projection, with the near plane sized by fH and fW.
      Platform.getPlatform().gl.glFrustumf(left, right, bottom, top, nearClippingPlane, farClippingPlane);
      
    }
    
    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_MODELVIEW);
    Platform.getPlatform().gl.glLoadIdentity();
    
    // Roll.
    Platform.getPlatform().gl.glRotatef(roll, 0, 0, 1);
    
    // Pitch.
    Platform.getPlatform().gl.glRotatef(-pitch, 1, 0, 0);
    
    // Heading.
    Platform.getPlatform().gl.glRotatef(yaw, 0, 1, 0);
    
    // Translate.
    Platform.getPlatform().gl.glTranslatef(-x, -y, -z);
    
    // Each camera setup also clears the depth buffer, so anything drawn earlier in the frame
    // cannot hide what follows.
    Platform.getPlatform().gl.glClear(Platform.getPlatform().gl.GL_DEPTH_BUFFER_BIT);

  }
  
  
  /**
   * Same projection as setCamera3D, but the view rotation comes from a 16-value matrix instead of
   * three angles.
   */
  public static void setCamera3DMatrix(float x, float y, float z, float[] rotationMatrixInverse, float fov, float aspect, float zNear, float zFar, boolean isOrthographicCamera) {

    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_PROJECTION);
    Platform.getPlatform().gl.glLoadIdentity();
    
    float fH, fW;
    fH = (float)java.lang.Math.tan((fov*0.01745329251994329500f)/2) * zNear;
    fW = fH * aspect;
    
    float nearClippingPlane = zNear;
    float farClippingPlane = zFar;
    
    float left = -fW;
    float right = fW;
    float bottom = -fH;
    float top = fH;
      
    if (isOrthographicCamera) {

      // In orthographic mode the camera height acts as the zoom factor.
      float zoom = y;
      
      left *= zoom;
      right *= zoom;
      bottom *= zoom;
      top *= zoom;
      
      Platform.getPlatform().gl.glOrthof(left, right, bottom, top, nearClippingPlane, farClippingPlane);
      
    }
    else {
      
      Platform.getPlatform().gl.glFrustumf(left, right, bottom, top, nearClippingPlane, farClippingPlane);
      
    }
    
    Platform.getPlatform().gl.glMatrixMode(Platform.getPlatform().gl.GL_MODELVIEW);
    Platform.getPlatform().gl.glLoadIdentity();
    
    // Applies the camera's inverse rotation before the translation, which GL runs first on each
    // vertex.
    Platform.getPlatform().gl.glMultMatrixf(rotationMatrixInverse, 0);
    
    // Translate.
    Platform.getPlatform().gl.glTranslatef(-x, -y, -z);
    
    Platform.getPlatform().gl.glClear(Platform.getPlatform().gl.GL_DEPTH_BUFFER_BIT);
  }
  
  
  /**
   * Grey ambient light plus lights 0 and 1 with the same direction and colours; colour values are
   * 0 to 255.
   */
  public static void placeLights() {

    switchOnAmbientLight(100, 100, 100, 255);
    switchOnLight(0, 175,175,175, 125,125,125,255, 255,255,255,255, 255,255,255,255);
    switchOnLight(1, 175,175,175, 125,125,125,255, 255,255,255,255, 255,255,255,255);

  }
  
  
  /**
   * Nearer fragments win (GL_LESS), depth writes are on, the full 0 to 1 range is used and polygon
   * offset is cleared.
   */
  public static void enableDepthPerception() {

    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_DEPTH_TEST);
    
    Platform.getPlatform().gl.glDepthFunc(Platform.getPlatform().gl.GL_LESS);
    Platform.getPlatform().gl.glDepthMask(true);
    
    Platform.getPlatform().gl.glDepthRangef(0, 1);
    Platform.getPlatform().gl.glPolygonOffset(0, 0);
    
  }
  
  
  public static void disableDepthPerception() {
    
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_DEPTH_TEST);

  }
  
  
  /**
   * Scissor rectangle in GL window coordinates, counted from the bottom left; drawing outside it
   * is dropped until disableClipping.
   */
  public static void enableClipping(int x, int y, int sizeX, int sizeY) {
    
    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_SCISSOR_TEST);
    Platform.getPlatform().gl.glScissor(x, y, sizeX, sizeY);
    
  }
  
  
  public static void disableClipping() {
    
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_SCISSOR_TEST);
    
  }

  
  public static void enableLighting() {

    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_LIGHTING);
    
  }
  
  
  /**
   * Lights both sides of polygons, not only the side facing the viewer.
   */
  public static void enableTwoSideLighting() {

    Platform.getPlatform().gl.glLightModelfv(Platform.getPlatform().gl.GL_LIGHT_MODEL_TWO_SIDE, new float[] { 1.0f }, 0);
    
  }
  
  
  /**
   * Also enables lighting, so calling this alone is enough to light a scene; channels run 0 to
   * 255.
   */
  public static void switchOnAmbientLight(float ambientLightRed, float ambientLightGreen, float ambientLightBlue, float ambientLightAlpha) {
    
    enableLighting();
    
    Platform.getPlatform().gl.glLightModelfv(Platform.getPlatform().gl.GL_LIGHT_MODEL_AMBIENT, new float[] { ambientLightRed * (1.0f/255.0f), ambientLightGreen * (1.0f/255.0f), ambientLightBlue * (1.0f/255.0f), ambientLightAlpha * (1.0f/255.0f) }, 0);
    
  }
  

  /**
   * Sets up one of lights 0 to 7; other numbers are ignored. The position's fourth value is 0,
   * which makes GL treat it as a direction rather than a point.
   */
  public static void switchOnLight(int lightNumber, float pointingTowardsX, float pointingTowardsY, float pointingTowardsZ, float ambientLightRed, float ambientLightGreen, float ambientLightBlue, float ambientLightAlpha, float matDiffuseRed, float matDiffuseGreen, float matDiffuseBlue, float matDiffuseAlpha, float matSpecularRed, float matSpecularGreen, float matSpecularBlue, float matSpecularAlpha) {
    
    // Light number must be from 0 to 7.
    if (lightNumber < 0 || lightNumber > 7) return;
    
    enableLighting();
    
    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_LIGHT0+lightNumber);
    
    Platform.getPlatform().gl.glLightfv(Platform.getPlatform().gl.GL_LIGHT0+lightNumber, Platform.getPlatform().gl.GL_AMBIENT, new float[] { ambientLightRed * (1.0f/255.0f), ambientLightGreen * (1.0f/255.0f), ambientLightBlue * (1.0f/255.0f), ambientLightAlpha * (1.0f/255.0f) }, 0);
    Platform.getPlatform().gl.glLightfv(Platform.getPlatform().gl.GL_LIGHT0+lightNumber, Platform.getPlatform().gl.GL_DIFFUSE, new float[] { matDiffuseRed * (1.0f/255.0f), matDiffuseGreen * (1.0f/255.0f), matDiffuseBlue * (1.0f/255.0f), matDiffuseAlpha * (1.0f/255.0f) }, 0);
    Platform.getPlatform().gl.glLightfv(Platform.getPlatform().gl.GL_LIGHT0+lightNumber, Platform.getPlatform().gl.GL_SPECULAR, new float[] { matSpecularRed * (1.0f/255.0f), matSpecularGreen * (1.0f/255.0f), matSpecularBlue * (1.0f/255.0f), matSpecularAlpha * (1.0f/255.0f) }, 0);
    
    Platform.getPlatform().gl.glLightfv(Platform.getPlatform().gl.GL_LIGHT0+lightNumber, Platform.getPlatform().gl.GL_POSITION, new float[] { pointingTowardsX, pointingTowardsY, pointingTowardsZ, 0 }, 0);
    

  }
  
 
  /**
   * Turns off all eight lights as well as lighting, so each light must be switched on again with
   * switchOnLight before it affects drawing.
   */
  public static void disableLighting() {
    
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT0);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT1);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT2);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT3);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT4);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT5);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT6);
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHT7);

    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_LIGHTING);
    
  }
  
  
  /**
   * Alpha blending: source weighted by its alpha, destination by one minus that alpha.
   */
  public static void enableTransparency() {
    
    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_BLEND);
    
    // Standard blending function. Can also try GL_ONE_MINUS_SRC_ALPHA for background instead of GL_ONE_MINUS_SRC_COLOR.
    Platform.getPlatform().gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
    
  }


  public static void disableTransparency() {
    
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_BLEND);
    
  }
  
  
  /**
   * Colours are interpolated across each triangle.
   */
  public static void enableSmoothShading() {
    
    Platform.getPlatform().gl.glShadeModel(GL10.GL_SMOOTH);
    
  }

  
  /**
   * Each triangle takes one colour.
   */
  public static void disableSmoothShading() {
    
    Platform.getPlatform().gl.glShadeModel(GL10.GL_FLAT);
    
  }

  
  public static void enableBackFaceCulling() {
    
    // Enables Back face culling (Hides the back faces of triangles).
    
    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_CULL_FACE);    
    Platform.getPlatform().gl.glCullFace(Platform.getPlatform().gl.GL_BACK);
    // Counter-clockwise vertex order marks a front face for all three culling modes.
    Platform.getPlatform().gl.glFrontFace(Platform.getPlatform().gl.GL_CCW);
    
  }


  public static void enableFrontFaceCulling() {
    
    // Enables Front face culling (Hides the front faces of triangles).
    
    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_CULL_FACE);    
    Platform.getPlatform().gl.glCullFace(Platform.getPlatform().gl.GL_FRONT);
    Platform.getPlatform().gl.glFrontFace(Platform.getPlatform().gl.GL_CCW);
    
  }
  

  /**
   * With both faces culled, GL draws no filled triangles at all.
   */
  public static void enableBackAndFrontFaceCulling() {
    
    // Enables Front and back face culling (Hides both front and back faces of triangles).
    
    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_CULL_FACE);    
    Platform.getPlatform().gl.glCullFace(Platform.getPlatform().gl.GL_FRONT_AND_BACK);
    Platform.getPlatform().gl.glFrontFace(Platform.getPlatform().gl.GL_CCW);
    
  }
  
  
  public static void disableFaceCulling() {
    
    // Disables face culling.
    
    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_CULL_FACE);    
    
  }
  
  /**
   * Asks GL to favour quality for fog, line and point smoothing and perspective correction; these
   * are hints the driver may ignore.
   */
  public static void enableHighQualityRendering() {

    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_FOG_HINT, Platform.getPlatform().gl.GL_NICEST);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_LINE_SMOOTH_HINT, Platform.getPlatform().gl.GL_NICEST);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_PERSPECTIVE_CORRECTION_HINT, Platform.getPlatform().gl.GL_NICEST);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_POINT_SMOOTH_HINT, Platform.getPlatform().gl.GL_NICEST);

  }
  

  /**
   * Same hints, favouring speed.
   */
  public static void enableFastQualityRendering() {

    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_FOG_HINT, Platform.getPlatform().gl.GL_FASTEST);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_LINE_SMOOTH_HINT, Platform.getPlatform().gl.GL_FASTEST);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_PERSPECTIVE_CORRECTION_HINT, Platform.getPlatform().gl.GL_FASTEST);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_POINT_SMOOTH_HINT, Platform.getPlatform().gl.GL_FASTEST);

  }
  

  /**
   * Same hints, left to the driver.
   */
  public static void enableDefaultQualityRendering() {

    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_FOG_HINT, Platform.getPlatform().gl.GL_DONT_CARE);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_LINE_SMOOTH_HINT, Platform.getPlatform().gl.GL_DONT_CARE);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_PERSPECTIVE_CORRECTION_HINT, Platform.getPlatform().gl.GL_DONT_CARE);
    Platform.getPlatform().gl.glHint(Platform.getPlatform().gl.GL_POINT_SMOOTH_HINT, Platform.getPlatform().gl.GL_DONT_CARE);
    
  }
  
  
  
  /**
   * Enables normal and vertex arrays, which renderObjectDraw relies on; call it before drawing an
   * object.
   */
  public static void renderObjectStart() {

    Platform.getPlatform().gl.glEnableClientState(Platform.getPlatform().gl.GL_NORMAL_ARRAY);
    Platform.getPlatform().gl.glEnableClientState(Platform.getPlatform().gl.GL_VERTEX_ARRAY);
    
  }


  /**
   * Moves the current modelview matrix, so it combines with the camera set up earlier and earlier
   * object transforms.
   */
  public static void renderObjectMove(float moveX, float moveY, float moveZ) {

    Platform.getPlatform().gl.glTranslatef(moveX, moveY, moveZ);
    
  }
  
  
  /**
   * Rotates about Y, then X, then Z; Y and Z angles are negated and X is not, and zero angles are
   * skipped.
   */
  public static void renderObjectRotate(float rotateY, float rotateX, float rotateZ) {

    if (rotateY != 0) Platform.getPlatform().gl.glRotatef(-rotateY, 0, 1, 0);
    if (rotateX != 0) Platform.getPlatform().gl.glRotatef(rotateX, 1, 0, 0);
    if (rotateZ != 0) Platform.getPlatform().gl.glRotatef(-rotateZ, 0, 0, 1);
    
  }

  
  /**
   * Multiplies the modelview by a 16-value GL-order matrix.
   */
  public static void renderObjectRotateMatrix(float[] rotationMatrix) {
    
    Platform.getPlatform().gl.glMultMatrixf(rotationMatrix, 0);
    
  }

  
  /**
   * Scaling also scales normals, so GL_NORMALIZE is turned on to keep lighting correct;
   * renderObjectEnd turns it off again.
   */
  public static void renderObjectScale(float scaleX, float scaleY, float scaleZ) {

    Platform.getPlatform().gl.glScalef(scaleX, scaleY, scaleZ);
    
    Platform.getPlatform().gl.glEnable(GL10.GL_NORMALIZE);
    
  }

  
  /**
   * With colour material on, the 0 to 255 colour set here drives the lit material as well as unlit
   * drawing.
   */
  public static void renderObjectColorSimple(float colorRed, float colorGreen, float colorBlue, float colorAlpha) {

    Platform.getPlatform().gl.glEnable(Platform.getPlatform().gl.GL_COLOR_MATERIAL);
    Platform.getPlatform().gl.glColor4f(colorRed * (1.0f/255.0f), colorGreen * (1.0f/255.0f), colorBlue * (1.0f/255.0f), colorAlpha * (1.0f/255.0f));

  }


  /**
   * Turns colour material off and sets explicit material colours for both faces, each channel 0 to
   * 255. Shininess is 128 / 255 * matShininessScale, about 0.5 when the scale is 1.
   */
  public static void renderObjectColorAdvanced(float ambientLightRed, float ambientLightGreen, float ambientLightBlue, float ambientLightAlpha, float matDiffuseRed, float matDiffuseGreen, float matDiffuseBlue, float matDiffuseAlpha, float matSpecularRed, float matSpecularGreen, float matSpecularBlue, float matSpecularAlpha, float matEmissionRed, float matEmissionGreen, float matEmissionBlue, float matEmissionAlpha, float matShininessScale) {

    Platform.getPlatform().gl.glDisable(Platform.getPlatform().gl.GL_COLOR_MATERIAL);

    Platform.getPlatform().gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, Platform.getPlatform().gl.GL_AMBIENT, new float[] { ambientLightRed * (1.0f/255.0f), ambientLightGreen * (1.0f/255.0f), ambientLightBlue * (1.0f/255.0f), ambientLightAlpha * (1.0f/255.0f) }, 0);
    Platform.getPlatform().gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, Platform.getPlatform().gl.GL_DIFFUSE, new float[] { matDiffuseRed * (1.0f/255.0f), matDiffuseGreen * (1.0f/255.0f), matDiffuseBlue * (1.0f/255.0f), matDiffuseAlpha * (1.0f/255.0f) }, 0);
    Platform.getPlatform().gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, Platform.getPlatform().gl.GL_SPECULAR, new float[] { matSpecularRed * (1.0f/255.0f), matSpecularGreen * (1.0f/255.0f), matSpecularBlue * (1.0f/255.0f), matSpecularAlpha * (1.0f/255.0f) }, 0);
    Platform.getPlatform().gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, Platform.getPlatform().gl.GL_EMISSION, new float[] { matEmissionRed * (1.0f/255.0f), matEmissionGreen * (1.0f/255.0f), matEmissionBlue * (1.0f/255.0f), matEmissionAlpha * (1.0f/255.0f) }, 0);
    Platform.getPlatform().gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, Platform.getPlatform().gl.GL_SHININESS, new float[] { 128 * (1.0f/255.0f) * matShininessScale }, 0);

  }


  /**
   * textureCoordinateData must be a java.nio.Buffer holding two floats per vertex; any other type
   * fails at the cast. Texels are multiplied by the current colour, smoothed when scaled, and
   * repeated outside 0 to 1.
   */
  public static void renderObjectTexture(int textureID, Object textureCoordinateData) {
    
    Platform.getPlatform().gl.glEnable(GL10.GL_TEXTURE_2D);
    
    Platform.getPlatform().gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    
    // Modulate the texture with the current color.
    Platform.getPlatform().gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, Platform.getPlatform().gl.GL_MODULATE);
    
    // GL_NEAREST.   = blocky texture.
    // GL_LINEAR.    = smooth texture.
    Platform.getPlatform().gl.glTexParameterf(Platform.getPlatform().gl.GL_TEXTURE_2D, Platform.getPlatform().gl.GL_TEXTURE_MIN_FILTER, Platform.getPlatform().gl.GL_LINEAR);
    Platform.getPlatform().gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

    // Repeat texture if outside of reach (1.0f).
    Platform.getPlatform().gl.glTexParameterf(Platform.getPlatform().gl.GL_TEXTURE_2D, Platform.getPlatform().gl.GL_TEXTURE_WRAP_S, Platform.getPlatform().gl.GL_REPEAT);
    Platform.getPlatform().gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
    
    Platform.getPlatform().gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
    Platform.getPlatform().gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, (Buffer)textureCoordinateData);
    
  }
  

  /**
   * Both arguments must be java.nio.Buffers: vertices have three floats each, and normals one
   * normal per vertex. The vertex count is the remaining elements of the vertex buffer divided by
   * three, so 36 floats give 12 vertices, or 4 triangles.
   */
  public static void renderObjectDraw(Object vertexData, Object normalData) {

    Platform.getPlatform().gl.glNormalPointer(Platform.getPlatform().gl.GL_FLOAT, 0, (Buffer)normalData);
    Platform.getPlatform().gl.glVertexPointer(3, GL10.GL_FLOAT, 0, (Buffer)vertexData);

    Platform.getPlatform().gl.glDrawArrays(Platform.getPlatform().gl.GL_TRIANGLES, 0, ((Buffer)vertexData).remaining()/3);

  }
  
  
  /**
   * Turns off the normal and texture-coordinate arrays, texturing and normal rescaling, so the
   * next object or mode switch does not inherit them; every mode switch calls it first.
   */
  public static void renderObjectEnd() {

    Platform.getPlatform().gl.glDisableClientState(Platform.getPlatform().gl.GL_NORMAL_ARRAY);
    Platform.getPlatform().gl.glEnableClientState(Platform.getPlatform().gl.GL_VERTEX_ARRAY);

    Platform.getPlatform().gl.glDisableClientState(Platform.getPlatform().gl.GL_TEXTURE_COORD_ARRAY);
    Platform.getPlatform().gl.glDisable(GL10.GL_TEXTURE_2D);
    Platform.getPlatform().gl.glDisable(GL10.GL_NORMALIZE);

  }

  
  /**
   * Reads one RGBA pixel at GL window coordinates (bottom-left origin) into a direct buffer for GL
   * to write into. Each byte is masked with 255 to turn Java's signed bytes into 0 to 255, so byte
   * -1 reads as 255.
   */
  public static Color getPixelColorFromScreen(int x, int y) {

    ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(4);        
    pixelBuffer.order(ByteOrder.nativeOrder());
    
    pixelBuffer.position(0);
    
    Platform.getPlatform().gl.glReadPixels(x, y, 1, 1, Platform.getPlatform().gl.GL_RGBA, Platform.getPlatform().gl.GL_UNSIGNED_BYTE, pixelBuffer);

    int red = pixelBuffer.get(0) & 255;
    int green = pixelBuffer.get(1) & 255;
    int blue = pixelBuffer.get(2) & 255;
    int alpha = pixelBuffer.get(3) & 255;

    Color color = new Color();
    color.set(red, green, blue, alpha);

    return color;
    
  }

  
  /**
   * Reads a block whose top edge is at topStartY in bottom-up GL coordinates and returns colours
   * row by row from the top. GL delivers the bottom row first, so rows are flipped: in a 2 x 2
   * block, GL row 0 goes to indices 2 and 3.
   */
  public static Color[] getPixelColorsFromScreen(int minStartX, int topStartY, int pixelsWide, int pixelsHigh) {

    Color[] colors = new Color[pixelsWide*pixelsHigh];
    
    ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(pixelsWide*pixelsHigh*4);        
    pixelBuffer.order(ByteOrder.nativeOrder());
    
    pixelBuffer.position(0);
    
    Platform.getPlatform().gl.glReadPixels(minStartX, topStartY-pixelsHigh, pixelsWide, pixelsHigh, Platform.getPlatform().gl.GL_RGBA, Platform.getPlatform().gl.GL_UNSIGNED_BYTE, pixelBuffer);

    // Copies out of the direct buffer once so the loops index a plain array.
    byte[] pixelBufferArray = new byte[pixelBuffer.remaining()];
    pixelBuffer.get(pixelBufferArray);
    
    for (int x=0; x<pixelsWide; x++) {
      for (int y=0; y<pixelsHigh; y++) {
        
        int red = pixelBufferArray[pixelsWide*4*y + x*4 + 0] & 255;
        int green = pixelBufferArray[pixelsWide*4*y + x*4 + 1] & 255;
        int blue = pixelBufferArray[pixelsWide*4*y + x*4 + 2] & 255;
        int alpha = pixelBufferArray[pixelsWide*4*y + x*4 + 3] & 255;

        // Flips rows so index 0 is the top-left pixel.
        int index = x + (pixelsHigh-1-y)*pixelsWide;

        Color color = new Color();
        color.set(red, green, blue, alpha);

        colors[index] = color;
        
      }
    }

    return colors;
    
  }
  
  
  /**
   * Rounds up to the next power of two between 2 and 8192: 300 gives 512 and 512 stays 512.
   * Anything up to 2, including 0 and negatives, gives 2, and anything above 4096 gives 8192.
   */
  public static int getPowerOf2(int number) {
    return (number > 2
            ? (number > 2 && number <= 4 ? 4
               : (number > 4 && number <= 8 ? 8
                  : (number > 8 && number <= 16 ? 16
                     : (number > 16 && number <= 32 ? 32
                        : (number > 32 && number <= 64 ? 64
                           : (number > 64 && number <= 128 ? 128
                              : (number > 128 && number <= 256 ? 256
                                 : (number > 256 && number <= 512 ? 512
                                    : (number > 512 && number <= 1024 ? 1024
                                       : (number > 1024 && number <= 2048 ? 2048
                                          : (number > 2048 && number <= 4096 ? 4096
                                             : (number > 4096 && number <= 8192 ? 8192 : 8192)))))))))))): 2);
  }
  
  
  public static void takeScreenshot(int minStartX, int topStartY, int pixelsWide, int pixelsHigh, String cacheIdentifier) {

    int screenshotSize = pixelsWide * pixelsHigh;
    
    // Four bytes per pixel, RGBA, in native order so the int view below reads whole pixels.
    ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
    bb.order(ByteOrder.nativeOrder());
    
    // minStartX and topStartY are screen coordinates from the top left, while OpenGL counts rows
    // from the bottom, so the read starts at the region's bottom row in OpenGL terms.
    Platform.getPlatform().gl.glReadPixels(minStartX, (int)Platform.getPlatform().screenHeight - topStartY - pixelsHigh, pixelsWide, pixelsHigh, Platform.getPlatform().gl.GL_RGBA, Platform.getPlatform().gl.GL_UNSIGNED_BYTE, bb);
    
    int pixelsBuffer[] = new int[screenshotSize];

    // Reads each pixel as one int in the buffer's native order, ready for the channel swap below.
    bb.asIntBuffer().get(pixelsBuffer);

    for (int i = 0; i < screenshotSize; ++i) {

      // OpenGL bitmap is ABGR (OpenGL) to ARGB (Android) format.
      pixelsBuffer[i] = ((pixelsBuffer[i] & 0xFF00FF00))          // Alpha and Green remain unchanged.
             | ((pixelsBuffer[i] & 0x000000FF) << 16)    // Red becomes Blue.
             | ((pixelsBuffer[i] & 0x00FF0000) >> 16);   // Blue becomes Red.
      
    }

    // Bitmap size matches the captured region before rescaling.
    Bitmap bitmap = Bitmap.createBitmap(pixelsWide, pixelsHigh, Bitmap.Config.ARGB_8888);

    // Rows are written bottom-up to flip the OpenGL image vertically.
    bitmap.setPixels(pixelsBuffer, (screenshotSize-pixelsWide), -pixelsWide, 0, 0, pixelsWide, pixelsHigh);
    
    // Stretched to power-of-two sides without filtering: 300 x 200 becomes 512 x 256. The scaled
    // bitmap, not the original, is cached under cacheIdentifier.
    Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, getPowerOf2(pixelsWide), getPowerOf2(pixelsHigh), false);
    
    Platform.getPlatform().loadBitmapIntoCache(cacheIdentifier, resizedBitmap);
    
  }
  
  
  /**
   * Draws the widget alone on a cleared frame, captures the full screen into the cache and sets
   * redraw so the normal frame is drawn again.
   */
  public static void takeScreenshotOfWidget(Widget widget, String cacheIdentifier) {
    
    clearScreen();
    
    widget.draw();
    
    takeScreenshotOfScreen(cacheIdentifier);

    Platform.getPlatform().redraw = true;
    
  }
  
  
  /**
   * Draws the widget with the off-screen flag set and caches Platform's off-screen bitmap; the
   * flag is reset and redraw set afterwards so later frames draw normally.
   */
  public static void drawWidgetToBitmap(Widget widget, String cacheIdentifier) {
    
    Platform.getPlatform().clearOffscreenBitmap();
    
    Platform.getPlatform().drawOffScreen = true;
    
    widget.draw();
    
    Platform.getPlatform().loadBitmapIntoCache(cacheIdentifier, Platform.getPlatform().offScreenBitmap);
    
    Platform.getPlatform().drawOffScreen = false;
    
    Platform.getPlatform().redraw = true;
    
  }
  
  
  public static void takeScreenshotOfScreen(String cacheIdentifier) {
    
    // Covers the whole screen from the top-left corner.
    takeScreenshot(0, 0, (int)Platform.getPlatform().screenWidth, (int)Platform.getPlatform().screenHeight, cacheIdentifier);
    
  }
  
  
  
  /**
   * Turns a window position with depth (x, y, z in 0 to 1) into a 3D point using the current
   * modelview, projection and viewport, so call it while the matching 3D camera is set. The gl
   * object must implement GL11 or the cast fails.
   */
  public static Vector convert2DVectorTo3DVector(Vector vector2D) {
    
    GL11 gl11 = (GL11)Platform.getPlatform().gl;
    
    float[] modelView = new float[16];
    
    // Get the current MODELVIEW matrix.
    gl11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, modelView, 0);
    
    float[] projection = new float[16];
    
    // Get projection matrix
    gl11.glGetFloatv(GL11.GL_PROJECTION_MATRIX, projection, 0);


    int[] viewport = new int[4];

    // Get Viewport_rect.
    gl11.glGetIntegerv(GL11.GL_VIEWPORT, viewport, 0);
    

    float[] objectPos = new float[4];
    GLU.gluUnProject(vector2D.x, vector2D.y, vector2D.z,
                  modelView, 0, projection, 0, viewport, 0, objectPos, 0);
      
      
    Vector vector3D = new Vector();
    // Divides by the fourth component to get ordinary 3D coordinates from the homogeneous result.
    vector3D.set(objectPos[0]/objectPos[3], objectPos[1]/objectPos[3], objectPos[2]/objectPos[3]);
    
    return vector3D;
  
  }
  
  
  /**
   * Returns a copy of the current modelview as 16 floats in GL column-major order; requires GL11
   * like convert2DVectorTo3DVector.
   */
  public static float[] getModelViewMatrix() {
    
    GL11 gl11 = (GL11)Platform.getPlatform().gl;
    
    float[] mvmatrix = new float[16];
    
    gl11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, mvmatrix, 0);
    
    return mvmatrix;
    
  }
  
  
  /**
   * Same for the projection matrix.
   */
  public static float[] getProjectionMatrix() {
    
    GL11 gl11 = (GL11)Platform.getPlatform().gl;
    
    float[] pmatrix = new float[16];
    
    gl11.glGetFloatv(GL11.GL_PROJECTION_MATRIX, pmatrix, 0);
    
    return pmatrix;
    
  }
  
  
  /**
   * No setup beyond what RootObject does.
   */
  @Override
  public void initialize() {

    super.initialize();
    
  }
  
}
