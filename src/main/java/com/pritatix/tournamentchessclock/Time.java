/*
 * Static time helpers based on the system clock: the current time in milliseconds, a 12-hour clock
 * string, the hours and minutes elapsed since a past time, a sleep that swallows interruption, and
 * a formatter for durations.
 */
package com.pritatix.tournamentchessclock;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Time extends RootObject {
	
	public void initialize()
	{
		super.initialize();
	}
	
	public static long millis()
	{
		return System.currentTimeMillis();
	}
	
	public static String timeFormatted(long timeMillis)
	{
		// K gives the hour 0 to 11 and a gives the AM/PM marker, so half past noon prints as
		// 00:30PM.
		SimpleDateFormat dateFormat = new SimpleDateFormat("KK:mma");
		return dateFormat.format(new Date(timeMillis));
	}
	
	public static String hoursElapsed(long timeMillis)
	{
		// The milliseconds since timeMillis are converted to hours; for example, 5400000 ms gives
		// 1.5, which prints as "1h 30m", while under an hour only the minutes are shown, as in
		// "45m".
		float hours = (Time.millis()-timeMillis) * 0.001f * (1/60f) * (1/60f);
		float remainingHoursAsFraction = hours - Math.floorIt(hours);
		long minutes = Math.floorIt(remainingHoursAsFraction * 60);
		long hoursFloor = Math.floorIt(hours);
		String stringMinutes = minutes + "m";
		String stringHours = hoursFloor + "h ";
		if (hoursFloor == 0) {stringHours = "";}
		
		return stringHours + stringMinutes;
	}
	
	public static void sleepMS(long ms)
	{
		try {
			// An interruption ends the sleep early and is caught here, so the caller cannot tell
			// that the sleep was cut short.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Do nothing
		}
	}
	
	/**
	 * Example: 3725000 ms gives "1h 2m 05s". Seconds are zero-padded whenever a minutes part is
	 * shown.
	 */
	public static String millisElapsedAsString(long millis)
	{
		int seconds = (int)Math.floorIt(millis * 0.001f);
		int minutes = (int)Math.floorIt(seconds / 60f);
		seconds = seconds - minutes * 60;
		int hours = (int)Math.floorIt(minutes / 60f);
		minutes = minutes - hours * 60;
		int days = (int)Math.floorIt(hours / 24f);
		hours = hours - days * 24;

		String stringTime = seconds + "s";
		if ((days > 0 || hours > 0 || minutes > 0) && seconds < 10) { stringTime = "0" + stringTime; }
		// Once a larger unit is shown, every smaller unit is shown too; for example, 90000 ms
		// gives "1m 30s" and 86400000 ms gives "1d 0h 0m 00s".
		if (days > 0) { stringTime = days + "d " + hours + "h " + minutes + "m " + stringTime; }
		else if (hours > 0) { stringTime = hours + "h " + minutes + "m " + stringTime; }
		else if (minutes > 0) { stringTime = minutes + "m " + stringTime; }
		
		return stringTime;
	}
}
