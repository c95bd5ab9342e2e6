/*
 * Pairs one font size in points with the screen size in inches at which Text.appResized should use
 * it.
 */
package com.pritatix.tournamentchessclock;

public class TextSizeForScreenSize extends RootObject {
	public float textSize;
	public float screenSize;
	
	public void initialize()
	{
		super.initialize();
	}
	
}
