package com.pritatix.tournamentchessclock;

public class Draggable extends Widget implements touchDown, touchDrag {

	public boolean keepWithinArea;//whether to keep this draggable within the original area specified, so that it can't be dragged out
	/**
	 * Keys match children's names; values are DraggableDimensions holding percentages.
	 */
	public Hash childDimensions;//same children of parent, but percentage of parent's width and height

	@Override
	public void initialize() {
		super.initialize();

		childDimensions = new Hash();
		keepWithinArea = true;
	}

	public void setKeepWithinArea(boolean newKeepWithinArea) {
		keepWithinArea = newKeepWithinArea;
	}

	/**
	 * Percentages are 0 to 100 of this widget's size, not fractions.
	 */
	public void addChild(String childName, Widget newWidget, float xPercent, float yPercent, float widthPercent, float heightPercent) {//takes percentages of parent

		super.addChild(childName, newWidget);

		newWidget.usesDrag = true;
		newWidget.addTouchDragCallback(childName, this);//add children to listen to touch dragging events
		// The child reports its events under its own name, which is the key used to find it again.
		newWidget.addTouchDownCallback(childName, this);//children need touchdown events so the child being touched down on can be brought to the front

		DraggableDimensions childDims = new DraggableDimensions();
		childDims.xPercent = xPercent;
		childDims.yPercent = yPercent;
		childDims.widthPercent = widthPercent;
		childDims.heightPercent = heightPercent;
		childDimensions.set(childName, childDims);

	}

	@Override
	public void touchDown(String callbackName, float startingX, float startingY) {
		// Touching a child raises it above its siblings before any drag.
		bringChildToFront((Widget) children.get(callbackName));
	}

	@Override
	public void touchDrag(String callbackName, float distanceDraggedX, float distanceDraggedY) {
		Widget child = (Widget) children.get(callbackName);
		child.x += distanceDraggedX;
		child.y += distanceDraggedY;

		// The drag is applied first and then clamped, so a child cannot leave the area even on a
		// large drag.
		keepWithinArea(child);
	}

	@Override
	public void setDimensionsChildren(float rootXValue, float rootYValue, float rootWidthValue, float rootHeightValue) {
		Array keys = children.getKeys();
		for (int i = 0; i < keys.length(); i++) {
			String key = (String) keys.get(i);
			Widget child = (Widget) children.get(key);
			DraggableDimensions childDims = (DraggableDimensions) childDimensions.get(key);
			//size drag widget according to original specified percentages when we add it as child
			child.setDimensions(childDims.xPercent * rootWidthValue / 100 + rootXValue, childDims.yPercent * rootHeightValue / 100 + rootYValue, rootWidthValue * childDims.widthPercent / 100, rootHeightValue * childDims.heightPercent / 100);
		}
	}

	public void keepWithinArea(Widget child) {
		if (keepWithinArea) {
			if (child.x < x) {
				child.x = x;
			}
			if (child.y < y) {
				child.y = y;
			}
			// Right and bottom checks run after left and top, so a child larger than the area ends
			// aligned to the right or bottom edge.
			if (child.x + child.width > x + width) {
				child.x = x + width - child.width;
			}
			if (child.y + child.height > y + height) {
				child.y = y + height - child.height;
			}
		}
	}
}
