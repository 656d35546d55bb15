/*
 * Wraps a Date and gives its year, month and day of month as seen in UTC, building a Calendar on
 * first access.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CalendarDot{
	private Date date;
	private Calendar cal = null;
	
	public CalendarDot() {
		
    }
	
	public CalendarDot(Date date){
		this.date = date;
	}

	/**
	 * Built once and then reused by every getter; the UTC zone is set before the date, so the
	 * fields are read in UTC rather than in the device's zone.
	 */
	private void refreshDateParts() {
		if (cal == null) {
	        cal = Calendar.getInstance();
	        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
	        cal.setTime(date);
        }
    }

	public Date getDate() {
		return date;
	}

	public int getYear() {
		refreshDateParts();
	    return cal.get(Calendar.YEAR);
    }

	/*
	 * Month is java month - 0-11
	 */
	public int getMonth() {
		refreshDateParts();
	    return cal.get(Calendar.MONTH);
    }

	/*
	 * getDay returns the day of the month
	 */
	public  int getDay() {
		refreshDateParts();
	    return cal.get(Calendar.DAY_OF_MONTH);
    }
}
