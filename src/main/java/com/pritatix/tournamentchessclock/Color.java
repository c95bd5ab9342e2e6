package com.pritatix.tournamentchessclock;

/**
 * An RGBA color, each channel from 0 to 255.
 */
public class Color extends RootObject {
	public int r;
	public int g;
	public int b;
	public int a;

	/**
	 * Defaults to opaque black.
	 */
	public void initialize()
	{
		set(0, 0, 0, 255);
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public Color set(int r, int g, int b, int a)
	{
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}
}
