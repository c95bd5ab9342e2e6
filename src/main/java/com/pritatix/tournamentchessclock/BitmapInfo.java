/*
 * Plain record of an image's pixel size, file name, URL and upload flag, reset by initialize.
 */
package com.pritatix.tournamentchessclock;

public class BitmapInfo extends RootObject
{
	public int width;
	public int height;
	public String filename;
	public String url;
	public boolean uploaded;
	
	public void initialize()
	{
		super.initialize();
		width = 0;
		height = 0;
		filename = "";
		url = "";
		uploaded = false;
	}
}
