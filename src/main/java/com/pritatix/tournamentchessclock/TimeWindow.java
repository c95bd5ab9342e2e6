/*
 * Holds a time window as a start, a duration and an end in milliseconds; each field is set
 * separately, and all three are zero after initialize.
 */
package com.pritatix.tournamentchessclock;

public class TimeWindow extends RootObject {
	public long startTimeMillis;
	public long durationMillis;
	public long endTimeMillis;	
	
	public void initialize()
	{
		startTimeMillis = 0;
		durationMillis = 0;
		endTimeMillis = 0;
	}
	
}
