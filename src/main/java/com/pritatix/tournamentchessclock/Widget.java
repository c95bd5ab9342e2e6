package com.pritatix.tournamentchessclock;

/*
 * The widget class will never be used directly. Other widget subclasses will build on this.
 */

public class Widget extends RootObject{
	
	/*
	 * Dimensions
	 * x,y is top-left of widget.
	 * x increases from left to right.
	 * y increases from top to bottom.
	 * width and height are in pixels.
	 * horizontalRotation, verticalRotation, and rollRotation hold the rotation of the widget.
	 * zorder is an integer, the higher the number the closer to the front, the widget will be.
	 * visible is a boolean, only draw this widget if it is true.
	 * isInfluencedByPlatformZoomAndScroll is a variable that should usually be true. It affects whether
	 *   your widget will match the canvas scale and position in an automatic way or not.
	 * backgroundColor is an array that holds red, green, blue, and alpha as integers (0 - 255).
	 * foregroundColor is an array that holds red, green, blue, and alpha as integers (0 - 255).
	 * 		It is only used for widgets that draw primitive shapes.
	 * topTintColor is an array that holds red, green, blue, and alpha as integers (0 - 255).
	 * bottomTintColor is an array that holds red, green, blue, and alpha as integers (0 - 255).
	 * tintWidth is a float value, with its number representing millimeters. It is the height of the tints drawn,
	 *   when drawing vertical tints.
	 * backgroundImage is a String that is the filename of the image asset to use for the background.
	 * foregroundImage is a String that is the filename of the image asset to use for the foreground.
	 * drawBackgroundImage and drawForegroundImage are booleans that specify whether to actually draw.
	 * backgroundImageAlpha and foregroundImageAlpha are ints from 0 to 255.
	 * clip is a boolean, if true anything outside of this widget will not be drawn.
	 * animations is a Hash object of animation objects.
	 * 
	 * Touch Handling:
	 * usesTouch, usesDrag, usesPinch booleans control whether touch events will be checked.
	 * usesHorizontalDrag, usesVerticalDrag if true allow drags in each of those directions.
	 * touchIsActive, dragIsActive, pinchIsActive booleans maintained by code to keep track of starting
	 *   touch, drag and pinch operations so the widget knows when to end the event.
	 * *Callbacks Hash objects allow registering for callbacks for touchDown and other touch events.
	 * dragThresholdMM is used to define how far off the touch when it goes down the widget must move in
	 *   each axis before it begins dragging. It defaults to 2mm.
	 * 
	 * Children Widgets:
	 * children Hash holds children widgets.
	 * parent Widget is the parent loaded into the screen that the Widget is part of
	 * orderedChildren are set using caches for efficiency.
	 * 
	 * contentWidth and contentHeight are values used for some widgets for storing bounds.
	 * 
	 * alarms is an Array object that holds Alarm objects that have been added.
	 * 
	 */

	public float x;
	public float y;
	public float width;
	public float height;
	public float horizontalRotation;
	public float verticalRotation;
	public float rollRotation;
	public int zorder;
	public boolean visible;
	public boolean isInfluencedByPlatformZoomAndScroll;
	public Array backgroundColor;
	public Array foregroundColor;
	public Array topTintColor;
	public Array bottomTintColor;
	public float tintWidth;
	public String backgroundImage;
	public String foregroundImage;
	public boolean drawBackgroundImage;
	public boolean drawForegroundImage;
	public int backgroundImageAlpha;
	public int foregroundImageAlpha;
	public boolean clip;
	public Hash animations;
	public boolean usesTouch;
	public boolean usesDrag;
	public boolean usesPinch;
	public boolean usesHorizontalDrag;
	public boolean usesVerticalDrag;
	public boolean touchIsActive;
	public boolean dragIsActive;
	public boolean pinchIsActive;
	public Hash touchDownCallbacks;
	public Hash touchUpCallbacks;
	public Hash touchDragCallbacks;
	public Hash touchPinchCallbacks;
	public Hash clickedCallbacks;
	public float dragThresholdMM;
	public Hash children;
	public Widget parent;
	
	public Widget[] orderedChildren;
	public Widget[] orderedAllChildren;
	public Widget[] orderedAllVisibleChildren;
	public Widget[] parentsAboveThisWidget;
	public Animation[] animationsAffectingThisWidget;
	public Animation[] animationsAsArray;
	public boolean exit;
	
	public float contentWidth;
	public float contentHeight;
	
	public boolean refreshContentWidth;
	public boolean refreshContentHeight;
	
	public String name;
	
	public boolean refreshChildCaches;
	public boolean refreshAnimationCaches;
	public boolean refreshParentsCache;
	
	public Array alarms;
	
	/**
	 * Defaults give a visible 1x1 widget at the origin with no colours or images. Touch is off,
	 * but both drag directions are enabled. All caches start empty and flagged so they are built
	 * on first use.
	 */
	@Override
	public void initialize()
	{
		this.x = 0;
		this.y = 0;
		this.width = 1;
		this.height = 1;
		this.horizontalRotation = 0;
		this.verticalRotation = 0;
		this.rollRotation = 0;
		this.zorder = 0;
		this.visible = true;
		this.isInfluencedByPlatformZoomAndScroll = true;
		
		this.backgroundColor = null;
		this.foregroundColor = null;
		this.topTintColor = null;
		this.bottomTintColor = null;
		this.tintWidth = 0;
		this.backgroundImage = null;
		this.foregroundImage = null;
		this.drawBackgroundImage = false;
		this.drawForegroundImage = false;
		this.backgroundImageAlpha = 255;
		this.foregroundImageAlpha = 255;
		this.clip = false;
		this.animations = new Hash();
		
		this.usesTouch = false;
		this.usesDrag = false;
		this.usesPinch = false;
		this.usesHorizontalDrag = true;
		this.usesVerticalDrag = true;
		this.touchIsActive = false;
		this.dragIsActive = false;
		this.pinchIsActive = false;
		this.touchDownCallbacks = new Hash();
		this.touchUpCallbacks = new Hash();
		this.touchDragCallbacks = new Hash();
		this.touchPinchCallbacks = new Hash();
		this.clickedCallbacks = new Hash();
		this.dragThresholdMM = 2;
		
		this.children = new Hash();
		this.parent = null;
		
		this.animationsAsArray = new Animation[0];
		this.animationsAffectingThisWidget = new Animation[0];
		this.parentsAboveThisWidget = new Widget[0];
		this.orderedChildren = new Widget[0];
		this.orderedAllChildren = new Widget[0];
		this.orderedAllVisibleChildren = new Widget[0];
		this.refreshChildCaches = true;
		this.refreshAnimationCaches = true;
		this.refreshParentsCache = true;
		
		this.contentWidth = 0;
		this.contentHeight = 0;
		this.refreshContentWidth = true;
		this.refreshContentHeight = true;
		
		this.exit = false;
		
		this.name = "";
		
		this.alarms = null;
	}
	
	public Widget setYawPitchRoll(float yaw) {
	    this.horizontalRotation = yaw;
	    return this;
	}
	public Widget setVisible(boolean visible) {
		this.visible = visible;
		this.childrenChanged();
		return this;
	}
	public Widget setZOrder(int zOrder) {
		this.zorder = zOrder;
		this.childrenChanged();
		return this;
	}
	public Widget setIsInfluencedByPlatformZoomAndScroll(boolean isInfluencedByPlatformZoomAndScroll) {
		this.isInfluencedByPlatformZoomAndScroll = isInfluencedByPlatformZoomAndScroll;
		return this;
	}
	public Widget setBackgroundColor(int r, int g, int b, int a) {
		this.backgroundColor = new Array();
		this.backgroundColor.pushIt(r);
		this.backgroundColor.pushIt(g);
		this.backgroundColor.pushIt(b);
		this.backgroundColor.pushIt(a);
		return this;
	}
	public Widget setBackgroundColorFromColor(Color color) {
		this.backgroundColor = new Array();
		this.backgroundColor.pushIt(color.r);
		this.backgroundColor.pushIt(color.g);
		this.backgroundColor.pushIt(color.b);
		this.backgroundColor.pushIt(color.a);
		return this;
	}
	public Widget setForegroundColor(int r, int g, int b, int a) {
		this.foregroundColor = new Array();
		this.foregroundColor.pushIt(r);
		this.foregroundColor.pushIt(g);
		this.foregroundColor.pushIt(b);
		this.foregroundColor.pushIt(a);
		return this;
	}
	public Widget setForegroundColorFromColor(Color color) {
		this.foregroundColor = new Array();
		this.foregroundColor.pushIt(color.r);
		this.foregroundColor.pushIt(color.g);
		this.foregroundColor.pushIt(color.b);
		this.foregroundColor.pushIt(color.a);
		return this;
	}
	public Widget setTopTintColor(int r, int g, int b, int a) {
		this.topTintColor = new Array();
		this.topTintColor.pushIt(r);
		this.topTintColor.pushIt(g);
		this.topTintColor.pushIt(b);
		this.topTintColor.pushIt(a);
		return this;
	}
	public Widget setBottomTintColor(int r, int g, int b, int a) {
		this.bottomTintColor = new Array();
		this.bottomTintColor.pushIt(r);
		this.bottomTintColor.pushIt(g);
		this.bottomTintColor.pushIt(b);
		this.bottomTintColor.pushIt(a);
		return this;
	}
	public Widget setTintWidth(float tintWidth) {
		this.tintWidth = tintWidth;
		return this;
	}
	public Widget setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
		return this;
	}
	public Widget setForegroundImage(String foregroundImage) {
		this.foregroundImage = foregroundImage;
		return this;
	}
	public Widget setDrawBackgroundImage(boolean drawBackgroundImage) {
		this.drawBackgroundImage = drawBackgroundImage;
		return this;
	}
	public Widget setDrawForegroundImage(boolean drawForegroundImage) {
		this.drawForegroundImage = drawForegroundImage;
		return this;
	}
	public Widget setBackgroundImageAlpha(int backgroundImageAlpha) {
		this.backgroundImageAlpha = backgroundImageAlpha;
		return this;
	}
	public Widget setForegroundImageAlpha(int foregroundImageAlpha) {
		this.foregroundImageAlpha = foregroundImageAlpha;
		return this;
	}
	public Widget setClip(boolean clip) {
		this.clip = clip;
		return this;
	}
	public Widget setUsesTouch(boolean usesTouch) {
		this.usesTouch = usesTouch;
		return this;
	}
	public Widget setUsesDrag(boolean usesDrag) {
		this.usesDrag = usesDrag;
		return this;
	}
	public Widget setUsesPinch(boolean usesPinch) {
		this.usesPinch = usesPinch;
		return this;
	}
	public Widget setDragThresholdMM(float dragThresholdMM) {
		this.dragThresholdMM = dragThresholdMM;
		return this;
	}
	/**
	 * Every child is given exactly the same rectangle as this widget, recursively. Subclasses that
	 * lay out their children differently have to override this.
	 */
	public void setDimensions(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.setDimensionsChildren(x, y, width, height);
	}
	public void setDimensionsChildren(float x, float y, float width, float height) {
		Widget[] children = this.getOrderedChildrenCache();
		int childrenQty = ArrayUtils.length(children);
		for (int i = 0; i < childrenQty; i++) {
			children[i].setDimensions(x, y, width, height);
		}
	}
	
	/**
	 * Auto ids come from the current child count, for example "Widget0", "Widget1". After a
	 * removal the next id can match an existing key and overwrite that child in the Hash.
	 */
	public Widget add(Widget widget) {
		this.addChild("Widget" + this.children.getKeys().length(), widget);
		return this;
	}
	/**
	 * The child is sized to this widget's current rectangle before being linked, and setDimensions
	 * passes that rectangle down its own subtree. Setting the parent before parentsChanged lets
	 * the rebuilt parents cache see the new ancestor.
	 */
	public Widget addChild(String id, Widget widget) {
		this.children.set(id, widget);
		widget.setDimensions(this.x, this.y, this.width, this.height);
		widget.parent = this;
		widget.parentsChanged();
		this.childrenChanged();
		return this;
	}
	public Widget getChild(String id) {
		return (Widget)this.children.get(id);
	}
	/**
	 * An unknown id does nothing. The parent link is cleared before parentsChanged, so the
	 * detached subtree stops inheriting this widget's animations.
	 */
	public void removeChild(String id) {
		Widget child = (Widget)this.children.get(id);
		if (child != null) {
			child.parent = null;
			this.children.remove(id);
			child.parentsChanged();
			this.childrenChanged();
		}
	}
	
	/**
	 * The exit request is handled before anything is drawn. Animations are advanced even when the
	 * widget is hidden or has zero size. Alarms are only checked while the widget is drawable.
	 */
	public void draw() {
		if (this.exit) {
			Platform.getPlatform().exit();
		}
		this.updateAnimations();
		// Painting order is background colour, then background image, then children, then tints,
		// so the tints overlay the children.
		if (this.visible && this.width != 0 && this.height != 0) {
			this.checkAlarms();
			//0 - 255
			if (this.backgroundColor != null) {
				this.drawRectangleFilled(this.x, this.y, this.width, this.height, (Integer)this.backgroundColor.get(0), (Integer)this.backgroundColor.get(1), (Integer)this.backgroundColor.get(2), (Integer)this.backgroundColor.get(3));
			}
			if (this.drawBackgroundImage) {
				this.drawImage(this.x, this.y, this.width, this.height, this.backgroundImage, this.backgroundImageAlpha);
			}
			//TODO foreground image, color, draw, similar to above but leave out height if it's an image.
			this.drawChildren();
			this.drawTints();
		}
	}
	public void drawTints() {
		//Tints are drawn after absolutely everything in the widget that might be covered up.
		//Top Tint
		if (this.topTintColor != null && this.tintWidth > 0) {
			// tintWidth is in millimetres and is converted to pixels with the platform's vertical
			// density. For example, 2 mm at 10 px/mm gives a 20 px band along the top edge.
			this.drawRectangleFilled(this.x, this.y, this.width, this.tintWidth * Platform.getPlatform().pixelsPerMMY,
					(Integer)this.topTintColor.get(0), (Integer)this.topTintColor.get(1), (Integer)this.topTintColor.get(2), (Integer)this.topTintColor.get(3));
		}
		//TODO bottom tint followed by components within some components' method.
	}
	public void drawChildren() {
		Widget[] children = this.getOrderedChildrenCache();
		int childrenQty = ArrayUtils.length(children);
		for (int i = 0; i < childrenQty; i++) {
			children[i].draw();
		}
	}
	
	public void idle() {
		this.idleChildren();
	}
	public void idleChildren() {
		Widget[] children = this.getOrderedChildrenCache();
		int childrenQty = ArrayUtils.length(children);
		for (int i = 0; i < childrenQty; i++) {
			children[i].idle();
		}
	}
	
	/**
	 * Callbacks run in the key order of the Hash, and each one receives its own id.
	 */
	public void touchDown(float x, float y) {
		Array keys = this.touchDownCallbacks.getKeys();
		for (int i = 0; i < keys.length(); i++) {
			String key = (String)keys.get(i);
			((touchDown)this.touchDownCallbacks.get(key)).touchDown(key,x,y);
		}
	}
	public void touchUp() {
		Array keys = this.touchUpCallbacks.getKeys();
		for (int i = 0; i < keys.length(); i++) {
			String key = (String)keys.get(i);
			((touchUp)this.touchUpCallbacks.get(key)).touchUp(key);
		}
	}
	public void clicked() {
		Array keys = this.clickedCallbacks.getKeys();
		for (int i = 0; i < keys.length(); i++) {
			String key = (String)keys.get(i);
			((clicked)this.clickedCallbacks.get(key)).clicked(key);
		}
	}
	public void touchDragStart() {
		
	}
	/**
	 * Callbacks run whatever the value of usesDrag.
	 */
	public void touchDrag(float xDistance, float yDistance) {
		Array keys = this.touchDragCallbacks.getKeys();
		int keyQty = keys.length();
		for (int i = 0; i < keyQty; i++) {
			String key = (String)keys.get(i);
			((touchDrag)this.touchDragCallbacks.get(key)).touchDrag(key,xDistance, yDistance);
		}
	}
	public void touchDragEnd() {
		
	}
	public void touchPinchStart() {
		
	}
	public void touchPinch(float amount) {
		Array keys = this.touchPinchCallbacks.getKeys();
		int keyQty = keys.length();
		for (int i = 0; i < keyQty; i++) {
			String key = (String)keys.get(i);
			((touchPinch)this.touchPinchCallbacks.get(key)).touchPinch(key,amount);
		}
	}
	public void touchPinchEnd() {
		
	}
	public void appResized(float screenDiagonalInches, String orientation, float screenWidth, float screenHeight) {
		
	}
	public void appStarted() {
		
	}
	public void appPaused() {
		
	}
	public void appResumed() {
		
	}
	public void appFinished() {
		
	}
	public boolean keyDown(int keyPressed) {
		return false;
	}
	public boolean keyUp(int keyPressed) {
		return false;
	}
	public boolean specialKeyDown(int keyPressed) {
		return false;
	}
	public boolean specialKeyUp(int keyPressed) {
		return false;
	}
	public boolean backKeyClicked() {
		return false;
	}
	public boolean menuButtonPressed() {
		return false;
	}
	
	public Widget addTouchDownCallback(String id, touchDown callback) {
		this.touchDownCallbacks.set(id, callback);
		return this;
	}
	public Widget addTouchUpCallback(String id, touchUp callback) {
		this.touchUpCallbacks.set(id, callback);
		return this;
	}
	public Widget addClickedCallback(String id, clicked callback) {
		this.clickedCallbacks.set(id, callback);
		return this;
	}
	public Widget addTouchDragCallback(String id, touchDrag callback) {
		this.touchDragCallbacks.set(id, callback);
		return this;
	}
	public Widget addTouchPinchCallback(String id, touchPinch callback) {
		this.touchPinchCallbacks.set(id, callback);
		return this;
	}
	
	public void removeTouchDownCallback(String id) {
		this.touchDownCallbacks.remove(id);
	}
	public void removeTouchUpCallback(String id) {
		this.touchUpCallbacks.remove(id);
	}
	public void removeClickedCallback(String id) {
		this.clickedCallbacks.remove(id);
	}
	public void removeTouchDragCallback(String id) {
		this.touchDragCallbacks.remove(id);
	}
	public void removeTouchPinchCallback(String id) {
		this.touchPinchCallbacks.remove(id);
	}
	
	public void drawRectangleFilled(float x, float y, float width, float height, int r, int g, int b, int a) {
		WidgetAnimationVariables info = new WidgetAnimationVariables();
		info.x = x;
		info.y = y;
		info.width = width;
		info.height = height;
		info.alpha = a;
		//TODO Color and other animations.
		this.applyAnimationsToWidgetAnimationVariables(info);
		Platform.getPlatform().drawRectangleFilled(this, info.x, info.y, info.width, info.height, r, g, b, info.alpha);
	}
	public void drawRectangleOutline(float x, float y, float width, float height, int r, int g, int b, int a) {
		WidgetAnimationVariables info = new WidgetAnimationVariables();
		info.x = x;
		info.y = y;
		info.width = width;
		info.height = height;
		info.alpha = a;
		this.applyAnimationsToWidgetAnimationVariables(info);
		Platform.getPlatform().drawRectangleOutline(this, info.x, info.y, info.width, info.height, r, g, b, info.alpha);
	}
	public void drawImage(float x, float y, float width, float height, String imageFilename, int alpha) {
		WidgetAnimationVariables info = new WidgetAnimationVariables();
		info.x = x;
		info.y = y;
		info.width = width;
		info.height = height;
		info.alpha = alpha;
		//Animations: TODO color, tints
		this.applyAnimationsToWidgetAnimationVariables(info);
		Platform.getPlatform().drawImage(this, info.x, info.y, info.width, info.height, imageFilename, info.alpha);
	}
	public void drawText(float x, float y, float width, float height, String text, String alignment, String fontName, float fontSizePoints, boolean autoShrink, int r, int g, int b, int a) {
		WidgetAnimationVariables info = new WidgetAnimationVariables();
		info.x = x;
		info.y = y;
		info.width = width;
		info.height = height;
		info.alpha = a;
		//Animations: TODO color, tints
		this.applyAnimationsToWidgetAnimationVariables(info);
		Platform.getPlatform().drawText(this, info.x, info.y, info.width, info.height, text, alignment, fontName, fontSizePoints, autoShrink, r, g, b, info.alpha);
	}
	
	public WidgetAnimationVariables applyAnimationsToWidgetAnimationVariables(WidgetAnimationVariables info) {
		Animation[] animations = this.getAnimationsAffectingThisWidgetCache();
		// Animations run in cache order: this widget's own first, then those of each ancestor from
		// the root down. Each one receives the value the previous one returned, so a move and a
		// scale compose in that order. A finished animation is only flagged canDelete here, and
		// the owning widget removes it in its next updateAnimations.
		for (int i = 0; i < ArrayUtils.length(animations); i++) {
			Animation animation = animations[i];
			info = animation.applyToWidgetVariables(info);
			if (animation.hasEnded) {
				animation.canDelete = true;
			}
		}
		return info;
	}
	
	/**
	 * A change in z-order, visibility or membership bubbles up to the root. Every ancestor's
	 * flattened child lists and content bounds include this widget, so they are all marked stale.
	 */
	public void childrenChanged() {
		this.refreshChildCaches = true;
		this.refreshContentWidth = true;
		this.refreshContentHeight = true;
		if (this.parent != null) {
			this.parent.childrenChanged();
		}
	}
	/**
	 * Children inherit this widget's animations, so their caches are marked stale too.
	 */
	public void animationsChanged() {
		this.refreshAnimationCaches = true;
		Array keys = this.children.getKeys();
		for (int i = 0; i < keys.length(); i++) {
			((Widget)this.children.get((String)keys.get(i))).animationsChanged();
		}
	}
	/**
	 * Any parent change clears the parents cache of the whole subtree, and also the animation
	 * caches. Inherited animations are computed from the ancestor list, so they must be rebuilt
	 * whenever it changes.
	 */
	public void parentsChanged() {
		this.refreshParentsCache = true;
		
		//Make all children refresh their parents cache too.
		Array keys = this.children.getKeys();
		for (int i = 0; i < keys.length(); i++) {
			Widget widget = (Widget)this.children.get((String)keys.get(i));
			widget.parentsChanged();
		}
		// Each child flagged its own animation caches above, so only this widget's remain.
		this.refreshAnimationCaches = true;
	}
	
	/**
	 * Rebuilds only when flagged, so calling it again is cheap. The order of the three builds
	 * matters: the all-children lists read orderedChildren through the getter, which must already
	 * hold the new value. The flag is cleared before the builds, so those getter calls return the
	 * fresh array instead of recursing.
	 */
	public void refreshChildCaches() {
		if (this.refreshChildCaches) {
			this.refreshChildCaches = false;
			this.orderedChildren = this.createOrderedChildrenCache();
			this.orderedAllChildren = this.createOrderedAllChildrenCache();
			this.orderedAllVisibleChildren = this.createOrderedAllVisibleChildrenCache();
		}
		this.refreshChildCaches = false;
	}
	public void refreshAnimationCaches() {
		if (this.refreshAnimationCaches) {
			this.refreshAnimationCaches = false;
			this.animationsAsArray = this.createAnimationsCache();
			this.animationsAffectingThisWidget = this.createAnimationsAffectingThisWidgetCache();
		}
		this.refreshAnimationCaches = false;
	}
	public void refreshParentsCache() {
		if (this.refreshParentsCache) {
			this.refreshParentsCache = false;
			this.parentsAboveThisWidget = this.createParentsAboveThisWidgetCache();
		}
		this.refreshParentsCache = false;
	}
	
	/**
	 * Insertion sort by zorder, ascending, so lower values are drawn first and higher ones end up
	 * in front. A widget is inserted before the first entry with a strictly greater zorder. Ties
	 * therefore keep the key order of the children Hash. For example, zorders 2, 1, 2 sort to 1,
	 * 2, 2.
	 */
	public Widget[] createOrderedChildrenCache() {
		Array unsorted = this.children.getKeys();
		Array sorted = new Array();
		int i;
		for (i = 0; i < unsorted.length(); i++) {
			boolean added = false;
				Widget unsortedWidget = (Widget)this.children.get((String)unsorted.get(i));
				for (int j = 0; j < sorted.length(); j++) {
					Widget sortedWidget = (Widget)sorted.get(j);
					if (unsortedWidget.zorder < sortedWidget.zorder) {
						sorted.addBefore(j, unsortedWidget);
						added = true;
						break;
					}
				}
				if (!added) {
					sorted.pushIt(unsortedWidget);
				}
		}
		Widget[] sortedAsArray = new Widget[sorted.length()];
		for (i = 0; i < sorted.length(); i++) {
			sortedAsArray[i] = (Widget)sorted.get(i);
		}
		return sortedAsArray;
	}
	/**
	 * Pre-order flattening with this widget first, then each child's subtree in z-order. A leaf
	 * returns just itself. Content bounds use this list, so they include the widget's own
	 * rectangle.
	 */
	public Widget[] createOrderedAllChildrenCache() {
		Array allChildren = new Array();
		allChildren.pushIt(this);
		
		Widget[] orderedChildren = this.getOrderedChildrenCache();
		int i;
		for (i = 0; i < ArrayUtils.length(orderedChildren); i++) {
			Widget[] temp = orderedChildren[i].getOrderedAllChildrenCache();
			for (int j = 0; j < ArrayUtils.length(temp); j++) {
				allChildren.pushIt(temp[j]);
			}
		}
		
		Widget[] allChildrenAsArray = new Widget[allChildren.length()];
		for (i = 0; i < allChildren.length(); i++) {
			allChildrenAsArray[i] = (Widget)allChildren.get(i);
		}
		return allChildrenAsArray;
	}
	/**
	 * An invisible widget yields an empty array, so its whole subtree drops out even if the
	 * children are themselves visible.
	 */
	public Widget[] createOrderedAllVisibleChildrenCache() {
		//It includes this widget as the first element, since it's visible.
		//If the widget is not visible, then none of its children will be visible.
		Array allChildren = new Array();
		
		Widget[] orderedChildren = this.getOrderedChildrenCache();
		
		if (this.visible) {
			allChildren.pushIt(this);
			
			for (int i = 0; i < ArrayUtils.length(orderedChildren); i++) {
				Widget[] temp = orderedChildren[i].getOrderedAllVisibleChildrenCache();
				for (int j = 0; j < ArrayUtils.length(temp); j++) {
					allChildren.pushIt(temp[j]);
				}
			}
		}
		
		Widget[] allChildrenAsArray = new Widget[allChildren.length()];
		for (int i = 0; i < allChildren.length(); i++) {
			allChildrenAsArray[i] = (Widget)allChildren.get(i);
		}
		return allChildrenAsArray;
	}
	public Animation[] createAnimationsCache() {
		Animation[] animations;
		if (this.animations.size() == 0) {
			animations = new Animation[0];
		} else {
			Array array = this.animations.getValues();
			animations = new Animation[array.length()];
			for (int i = 0, length = array.length(); i < length; i++) {
				animations[i] = (Animation)array.get(i);
			}
		}
		return animations;
	}
	/**
	 * Starts from this widget's own animations, then appends those of every ancestor, root first.
	 * A fade or move on a parent therefore also reaches every descendant's drawing calls.
	 */
	public Animation[] createAnimationsAffectingThisWidgetCache() {
		Array animationsAffectingThisWidget = this.animations.getValues();
		Widget[] parentsAboveThisWidget = this.getParentsAboveThisWidgetCache();
		int length = ArrayUtils.length(parentsAboveThisWidget);
		for (int i = 0; i < length; i++) {
			if (parentsAboveThisWidget[i].animations.size() != 0) {
				Array tempAnimations = parentsAboveThisWidget[i].animations.getValues();
				for (int j = 0; j < tempAnimations.length(); j++) {
					animationsAffectingThisWidget.pushIt(tempAnimations.get(j));
				}
			}
		}
		
		Animation[] animationsAffectingThisWidgetAsArray;
		if (animationsAffectingThisWidget.length() == 0) {
			animationsAffectingThisWidgetAsArray = new Animation[0];
		} else {
			animationsAffectingThisWidgetAsArray = new Animation[animationsAffectingThisWidget.length()];
			length = animationsAffectingThisWidget.length();
			for (int i = 0; i < length; i++) {
				animationsAffectingThisWidgetAsArray[i] = (Animation)animationsAffectingThisWidget.get(i);
			}
		}
		return animationsAffectingThisWidgetAsArray;
	}
	/**
	 * Lists the ancestors root first and the direct parent last. A widget with no parent gets an
	 * empty array.
	 */
	public Widget[] createParentsAboveThisWidgetCache() {
		Array parentsAboveThisWidget = new Array();
		if (this.parent != null) {
			Widget[] temp = this.parent.getParentsAboveThisWidgetCache();
			for (int i = 0; i < ArrayUtils.length(temp); i++) {
				parentsAboveThisWidget.pushIt(temp[i]);
			}
			parentsAboveThisWidget.pushIt(this.parent);
		}
		Widget[] parentsAboveThisWidgetAsArray = new Widget[parentsAboveThisWidget.length()];
		for (int i = 0; i < parentsAboveThisWidget.length(); i++) {
			parentsAboveThisWidgetAsArray[i] = (Widget)parentsAboveThisWidget.get(i);
		}
		return parentsAboveThisWidgetAsArray;
	}
	
	public Animation[] getAnimationsCache() {
		this.refreshAnimationCaches();
		return this.animationsAsArray;
	}
	public Animation[] getAnimationsAffectingThisWidgetCache() {
		this.refreshAnimationCaches();
		return this.animationsAffectingThisWidget;
	}
	public Widget[] getParentsAboveThisWidgetCache() {
		this.refreshParentsCache();
		return this.parentsAboveThisWidget;
	}
	public Widget[] getOrderedChildrenCache() {
		this.refreshChildCaches();
		return this.orderedChildren;
	}
	public Widget[] getOrderedAllChildrenCache() {
		this.refreshChildCaches();
		return this.orderedAllChildren;
	}
	public Widget[] getOrderedAllVisibleChildrenCache() {
		this.refreshChildCaches();
		return this.orderedAllVisibleChildren;
	}
	
	/**
	 * The widget is lifted one above the highest zorder among the children. If it is already the
	 * highest, it still goes up by one. For example, zorders 0, 3 and 5 move it to 6.
	 */
	public void bringChildToFront(Widget widget) {
		if (widget != null) {
			int highestZOrder = widget.zorder;
			Array keys = this.children.getKeys();
			for (int i = 0; i < keys.length(); i++) {
				String key = (String)keys.get(i);
				int zorder = ((Widget)this.children.get(key)).zorder;
				if (zorder > highestZOrder) {
					highestZOrder = zorder;
				}
			}
			widget.zorder = (highestZOrder + 1);
			widget.broughtToFront();
			this.childrenChanged();
		}
	}
	public void broughtToFront() {
		
	}
	
	/**
	 * The result is cached until childrenChanged. The span starts at this widget's x only, because
	 * the list returned by the getter includes this widget itself. Pixel edges are inclusive, so
	 * the -1 and the +1 cancel out. For example, x 0 with width 100 and a child at 150 with width
	 * 100 gives 0 to 249, a width of 250.
	 */
	public float getContentWidth() {
		if (this.refreshContentWidth) {
			this.refreshContentWidth = false;
			float minX = this.x;
			float maxX = this.x;
			
			Widget[] children = this.getOrderedAllChildrenCache();
			int childrenQty = ArrayUtils.length(children);
			for (int i = 0; i < childrenQty; i++) {
				Widget child = children[i];
				float childMinX = child.x;
				float childMaxX = child.x + child.width - 1;
				if (childMinX < minX) {
					minX = childMinX;
				}
				if (childMaxX > maxX) {
					maxX = childMaxX;
				}
			}
			this.contentWidth = (maxX - minX + 1);
		}
		return this.contentWidth;
	}
	/**
	 * Works the same way as getContentWidth, using the inclusive edges y to y+height-1. For
	 * example, y 0 and height 50 alone gives 50.
	 */
	public float getContentHeight() {
		if (this.refreshContentHeight) {
			this.refreshContentHeight = false;
			float minY = this.y;
			float maxY = this.y + this.height - 1;
			
			Widget[] children = this.getOrderedAllChildrenCache();
			int childrenQty = ArrayUtils.length(children);
			for (int i = 0; i < childrenQty; i++) {
				Widget child = children[i];
				float childMinY = child.y;
				float childMaxY = child.y + child.height - 1;
				if (childMinY < minY) {
					minY = childMinY;
				}
				if (childMaxY > maxY) {
					maxY = childMaxY;
				}
			}
			this.contentHeight = (maxY - minY + 1);
		}
		return this.contentHeight;
	}
	
	/**
	 * Frame time comes from the platform's last render duration. Removal uses the key snapshot
	 * taken before the loop, so deleting while iterating is fine. A render is requested every
	 * frame while any animation exists, which keeps the animation advancing.
	 */
	public void updateAnimations() {
		int animationQty = ArrayUtils.length(this.getAnimationsCache());
		if (animationQty >= 1) {
			float timeElapsedMS = Platform.getPlatform().lastFrameRenderMS;
			Array animkeys = this.animations.getKeys();
			for (int i = 0; i < animkeys.length(); i++) {
				Animation animation = (Animation)this.animations.get((String)animkeys.get(i));
				animation.update(timeElapsedMS);
				if (animation.canDelete) {
					this.animations.remove((String)animkeys.get(i));
					this.animationsChanged();
				}
			}
			Platform.getPlatform().requestRender();
		}
	}
	/**
	 * A new animation with the same id replaces the old one. The animations cache is invalidated
	 * so that the next draw picks it up.
	 */
	public FadeAnimation fade(String id, float startAlpha, float endAlpha, float durationMS, String repeat) {
		FadeAnimation animation = new FadeAnimation();
		animation.createAlphaValues(startAlpha, endAlpha, durationMS, repeat);
		this.animations.set(id, animation);
		this.animationsChanged();
		return animation;
	}
	public ScaleAnimation scale(String id, float startScale, float endScale, float durationMS, String repeat) {
		ScaleAnimation animation = new ScaleAnimation();
		animation.createScaleValues(startScale, endScale, durationMS, repeat);
		this.animations.set(id, animation);
		this.animationsChanged();
		return animation;
	}
	public MoveAnimation move(String id, float startX, float startY, float endX, float endY, float durationMS, String repeat) {
		//This animates the x,y values.
		MoveAnimation animation = new MoveAnimation();
		animation.createPositionValues(startX, startY, endX, endY, durationMS, repeat);
		this.animations.set(id, animation);
		this.animationsChanged();
		return animation;
	}
	public void rollRotate(float amountDegrees) {
		//Method used to apply a roll rotation delta - if this widget is rotatable.
		this.rollRotation += amountDegrees;
	}
	public void verticalRotate(float amountDegrees) {
		//Method used to apply a vertical rotation delta - if this widget is rotatable.
		this.verticalRotation += amountDegrees;
	}
	public void horizontalRotate(float amountDegrees) {
		//Method used to apply a horizontal (yaw) rotation delta - if this widget is rotatable.
		this.horizontalRotation += amountDegrees;
	}
	
	/**
	 * doIn is passed straight to the Alarm. The list is created lazily and is null again whenever
	 * no alarms are pending.
	 */
	public void addAlarm(String id, int doIn, alarmActivated call) {
		Alarm alarm = new Alarm();
		alarm.start(id,doIn,call);
		if (this.alarms == null) {
			this.alarms = new Array();
		}
		this.alarms.pushIt(alarm);
	}
	/**
	 * Expiry is first counted, then the list is rebuilt without the expired alarms, and only when
	 * at least one expired. An empty result resets the list to null.
	 */
	public void checkAlarms() {
		if (this.alarms != null) {
			int alarmsExpired = 0;
			int length = this.alarms.length();
			int i;
			for (i = 0; i < length; i++) {
				Alarm alarm = (Alarm)this.alarms.get(i);
				boolean expired = alarm.checkForAlarm();
				if (expired) {
					alarmsExpired += 1;
				}
			}
			if (alarmsExpired > 0) {
				// The current length also keeps alarms that a callback added (re-arming).
				Array newAlarms = new Array();
				for (i = 0; i < this.alarms.length(); i++) {
					Alarm alarm = (Alarm)this.alarms.get(i);
					if (!alarm.expired) {
						newAlarms.pushIt(alarm);
					}
				}
				if (newAlarms.length() < 1) {
					this.alarms = null;
				} else {
					this.alarms = newAlarms;
				}
			}
		}
	}
	
}
