/*
 * Holds one set of widget animation values: position, size and alpha.
 */
package com.pritatix.tournamentchessclock;

public class WidgetAnimationVariables extends RootObject {
	public float x;
	public float y;
	public float width; 
	public float height;
	public int alpha;	
	
	public void initialize()
	{
		super.initialize();
	}
	
}
