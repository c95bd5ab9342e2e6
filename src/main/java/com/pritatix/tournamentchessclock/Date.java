/*
 * Static helpers that read the current day, month and year from java.util.Calendar and check
 * whether a year is a leap year.
 */
package com.pritatix.tournamentchessclock;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Date extends RootObject {

	public static int day(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int month(){
		// Calendar.MONTH starts at zero, so January returns 0.
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static int year(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static String date(){
		Calendar calDate = Calendar.getInstance();
		// Gives day-month-year, with the zero-based month, so the same day of March shows month 2.
		return calDate.get(Calendar.DAY_OF_MONTH) + "-" + calDate.get(Calendar.MONTH) + "-" + calDate.get(Calendar.YEAR);
	}
	
	public static boolean isLeapYear(int yearNumber){
	    GregorianCalendar grCal = (GregorianCalendar) GregorianCalendar.getInstance();
	    
	    // Uses the GregorianCalendar rule, where a year is a leap year if it divides by 4, except
	    // century years, which must divide by 400.
	    return grCal.isLeapYear(yearNumber);
	}
	
	@Override
	public void initialize() {
		super.initialize();
	}
}
