/*
 * Stopwatch over Time.millis(): start records the moment, current reads the elapsed time while
 * running and 0 otherwise, and stop stores and returns the time since the last start.
 */
package com.pritatix.tournamentchessclock;

public class Bench extends RootObject
{
	public String name;
	public boolean active;
	public long millis;
	public long timeTakenMillis;
	
	public void initialize()
	{
		name = "BENCHMARK";
		millis = 0;
		timeTakenMillis = 0;
		active = false;
	}
	
	public void name(String name)
	{
		this.name = name;
	}
	
	public void start()
	{
		active = true;
		millis = Time.millis();
	}
	
	public long current()
	{
		if(active)
			return Time.millis() - millis;
		else
			return 0;
	}
	
	public boolean active()
	{
		return active;
	}
	
	public long stop()
	{
		timeTakenMillis = Time.millis() - millis;
		active = false;
		return timeTakenMillis;
	}
}
