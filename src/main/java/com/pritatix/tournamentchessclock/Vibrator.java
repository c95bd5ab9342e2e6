/*
 * Vibrates the device for the given number of milliseconds through Android's vibrator service,
 * obtained from the platform's context.
 */
package com.pritatix.tournamentchessclock;

import android.content.Context;

public class Vibrator extends RootObject {
	
	public void initialize()
	{
		super.initialize();
	}
	
	public static void vibrate(long time)
	{	
		android.os.Vibrator v = (android.os.Vibrator) Platform.getPlatform().context.getSystemService(Context.VIBRATOR_SERVICE);
	    v.vibrate(time);
	}	
	
}
