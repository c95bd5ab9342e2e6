/*
 * Forwards each received broadcast to a static Start.receiveBroadcast(Context, Intent) found by
 * reflection, and swallows any lookup or invocation exception.
 */
package com.pritatix.tournamentchessclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppIntentReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try
		{
			Start.class.getMethod("receiveBroadcast", Context.class, Intent.class).invoke(null, context, intent);
		}
		catch(Exception e) {}
	}
}
