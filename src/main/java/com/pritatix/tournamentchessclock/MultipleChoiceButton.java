/*
 * Draws a button that can be marked on, adding an on-state color and image above the usual
 * background and pressed layers. draw paints the layers in a fixed order, then the text and tints.
 * clicked marks the button on before the base class handles the click.
 */
package com.pritatix.tournamentchessclock;

public class MultipleChoiceButton extends Button{

public boolean isOn;
public String isOnImage;
public boolean drawIsOnImage;
/**
 * Holds r, g, b and a Integers in that order, since draw reads get(0) to get(3). Null means no
 * on-state fill.
 */
public Array isOnColor;

@Override
public
void initialize(){
	super.initialize();
	isOn = false;
	isOnColor = null; // Array of 4
	isOnImage = "";
	drawIsOnImage = false;
}

public
MultipleChoiceButton setIsOn(boolean isOn){
	this.isOn = isOn;
	return this;
}

public
MultipleChoiceButton setIsOnImage(String isOnImage){
	this.isOnImage = isOnImage;
	return this;
}

public
MultipleChoiceButton setDrawIsOnImage(boolean drawIsOnImage){
	this.drawIsOnImage = drawIsOnImage;
	return this;
}

public
MultipleChoiceButton setIsOnColor(int r, int g, int b, int a){
	isOnColor = new Array();
	isOnColor.pushIt(r);
	isOnColor.pushIt(g);
	isOnColor.pushIt(b);
	isOnColor.pushIt(a);
	return this;
}

@Override
public
void draw(){
	if(exit)Platform.getPlatform().exit();
	updateAnimations();
	// The exit check and animation update run even for hidden or zero-size buttons, and drawing
	// stops here.
	if(!visible)return;
	if(width==0 || height==0)return;
	checkAlarms();

	// Layers go from bottom to top: background, pressed foreground, on-state, text, then tints.
	if(backgroundColor!=null){
		drawRectangleFilled(x, y, width, height, (Integer)backgroundColor.get(0), (Integer)backgroundColor.get(1), (Integer)backgroundColor.get(2), (Integer)backgroundColor.get(3));
	}
	if(drawBackgroundImage)drawImage(x, y, width, height, backgroundImage, backgroundImageAlpha);
	if(touchIsActive){
		if(foregroundColor!=null){
			drawRectangleFilled(x, y, width, height, (Integer)foregroundColor.get(0), (Integer)foregroundColor.get(1), (Integer)foregroundColor.get(2), (Integer)foregroundColor.get(3));
		}
		if(drawForegroundImage)drawImage(x, y, width, height, foregroundImage, foregroundImageAlpha);
	}

	if(isOn){
		if(isOnColor!=null){
			drawRectangleFilled(x, y, width, height, (Integer)isOnColor.get(0), (Integer)isOnColor.get(1), (Integer)isOnColor.get(2), (Integer)isOnColor.get(3));
		}
		// The on-state image is drawn at full alpha 255, unlike the background and foreground
		// images.
		if(drawIsOnImage)drawImage(x, y, width, height, isOnImage, 255);
	}

	// -1 means no text ID has been allocated yet, and a new ID is marked changed so the platform
	// renders text for it.
	if(textID==-1){
		textID = Platform.getPlatform().createNewTextID();
		textHasChanged = true;
	}
	Platform.getPlatform().setTextID(textID, textHasChanged);
	drawText(x, y, width, height, text, alignment, fontName, fontSizePoints, autoShrink, textR, textG, textB, textA);
	// Cleared after drawing so later frames reuse the text until something sets the flag again.
	textHasChanged = false;

	drawTints();

}

@Override
public
void clicked(){
	// Set before super.clicked so anything it triggers already sees the button on.
	isOn = true;
	super.clicked();
}

}
