/*
 * Moves a widget by x and y offsets stored in lists indexed by whole milliseconds.
 * createPositionValues fills both lists for an "accelerate", "decelerate" or "linear" type. update
 * reads the entries at the elapsed time, and applyToWidgetVariables adds them to a widget's
 * position until the animation ends.
 */
package com.pritatix.tournamentchessclock;

public class MoveAnimation extends Animation{

public float currentX;
public float currentY;
public Array xValuesOverTime;
public Array yValuesOverTime;

public
void initialize(){
	super.initialize();
	currentX = 0;
	currentY = 0;
	xValuesOverTime = new Array();
	yValuesOverTime = new Array();
}

public
void update(float timeElapsedMS){
	// Runs first so hasEnded and timeElapsedMS are current before they are read.
	super.update(timeElapsedMS);
	if(!hasEnded){
		// The elapsed time is cut to an int index, so 12.7 ms reads entry 12.
		currentX = (Float)xValuesOverTime.get((int) this.timeElapsedMS);
		currentY = (Float)yValuesOverTime.get((int) this.timeElapsedMS);
	}
}

public
void createPositionValues(float startX, float startY, float endX, float endY, float durationMS, String type){
	currentX = startX;
	currentY = startY;
	this.durationMS = durationMS;
	// A type other than these three strings leaves both lists as they were.
	if(StringUtils.equals(type, "accelerate")){
		xValuesOverTime = getAccelerateValues(startX, endX, (int)durationMS);
		yValuesOverTime = getAccelerateValues(startY, endY, (int)durationMS);
	}
	if(StringUtils.equals(type, "decelerate")){
		xValuesOverTime = getDecelerateValues(startX, endX, (int)durationMS);
		yValuesOverTime = getDecelerateValues(startY, endY, (int)durationMS);
	}
	if(StringUtils.equals(type, "linear")){
		xValuesOverTime = getLinearValues(startX, endX, (int)durationMS);
		yValuesOverTime = getLinearValues(startY, endY, (int)durationMS);
	}
}

public WidgetAnimationVariables applyToWidgetVariables(WidgetAnimationVariables info){
	if(!hasEnded){
	// The values are added to the widget's position rather than assigned to it.
	info.x += currentX;
	info.y += currentY;
	}
	return info;
}

}
