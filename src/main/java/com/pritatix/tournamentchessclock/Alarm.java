/*
 * Holds a polled deadline: start stores the due time as Time.millis() plus the delay and returns
 * this for chaining.
 */
package com.pritatix.tournamentchessclock;

public class Alarm extends RootObject
{
	public long activateAtMS;
	public String key;
	public alarmActivated call;
	public boolean expired;
	
	public void initialize()
	{
		activateAtMS = 0;
		key = "";
		call = null;
		expired = false;
	}
	
	public Alarm start(String key, int activationMS, alarmActivated call)
	{
		this.key = key;
		this.activateAtMS = Time.millis() + activationMS;
		this.call = call;
		return this;
	}
	
	public boolean checkForAlarm()
	{
		boolean returnValue;
		
		returnValue = true;
		
		// Each check at or past the due time calls the callback again and returns true.
		if(Time.millis() >= this.activateAtMS)
		{
			if(call != null)
				call.alarmActivated(key);
			expired = true;
		}
		else
			returnValue = false;
			
		return returnValue;
	}
}
