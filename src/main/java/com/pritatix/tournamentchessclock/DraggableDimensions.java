package com.pritatix.tournamentchessclock;

//for keeping track of a draggable child, so when dragging, the child is only a percentage of the parent's size, no matter how the parent is resized
public class DraggableDimensions extends RootObject {
	/**
	 * Values are in percent, 0 to 100, of the parent's size.
	 */
	public float xPercent;
	public float yPercent;
	public float widthPercent;
	public float heightPercent;

	@Override
	public void initialize() {
		super.initialize();
	}
}
