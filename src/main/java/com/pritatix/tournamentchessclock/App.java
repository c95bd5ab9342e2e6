/*
 * Android activity that hosts a Platform view and relays lifecycle, configuration and key events
 * to it. onCreate builds the Platform and a Start object, and onStart runs that Start before
 * starting the Platform.
 */
package com.pritatix.tournamentchessclock;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;

public class App extends Activity
{
	public ActivityManager activityManager;
	public Platform platform;
	public Start start;
	public boolean exit;
	
	public App()
	{
		exit = false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// The Platform is a view built with this activity as its context and given a back
		// reference through setApp.
		platform = new Platform(this);
		platform.setApp(this);
		activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		setContentView(platform);
		start = new Start();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnValue;
		
		// Back presses are consumed and handed to the Platform instead of getting the activity's
		// default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			platform.backKeyPressed();
			returnValue = true;
		}
		else
			returnValue = super.onKeyDown(keyCode, event);
		
		return returnValue;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean returnValue;
				
		// Only the menu key is taken on release; other keys fall back to Activity's handling.
		if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			platform.menuButtonPressed();
			returnValue = true;
		}
		else
			returnValue = super.onKeyUp(keyCode, event);
		
		return returnValue;
	}
	
	protected void onStart()
	{
		super.onStart();
		// The one Start made in onCreate runs again when the activity returns from the background;
		// its guard keeps the running page.
		start.run();
		platform.onStart();
	}
	
	public void exit()
	{
		// The flag is set before finish so the onPause that follows skips platform.onPause.
		exit = true;
		finish();
	}

	public void	onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		platform.onConfigurationChanged(newConfig);
	}
    
    
    protected void onResume()
    {
        super.onResume();
        platform.onResume();
    }
	
	protected void onPause()
	{ 
		super.onPause();
		if(!exit) platform.onPause();
	}
	
	protected void onDestroy()
	{ 
		super.onDestroy();
		platform.onDestroy();
	}
	
    @Override
    public void	onAttachedToWindow()
    {
        super.onAttachedToWindow();
        
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
	
}
