/*
 * Compares two epoch-second timestamps by calendar day in the default time zone.
 */
package com.dalvaza.sochi2014.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class DateUtils {
	
	/**
	 * Returns false when either value is 0. Seconds are converted to milliseconds for Date, and
	 * YEAR plus DAY_OF_YEAR already fix the day, so the MONTH check never changes the result.
	 */
	public static boolean isDatesEqualByDays(int date1, int date2){
		
		boolean isEqual = false;
		
		if(date1!=0 && date2!=0){
		
			long timeMills = TimeUnit.SECONDS.toMillis(date1);				
			Date firstDate=new Date(timeMills);
			        
			Calendar calendar1 = new GregorianCalendar();
			calendar1.setTime(firstDate);
			
			timeMills = TimeUnit.SECONDS.toMillis(date2);			
			Date secondDate=new Date(timeMills);
			        
			Calendar calendar2 = new GregorianCalendar();
			calendar2.setTime(secondDate);
			
			isEqual = calendar1.get(Calendar.YEAR)==calendar2.get(Calendar.YEAR)
						&& calendar1.get(Calendar.MONTH)==calendar2.get(Calendar.MONTH)
						&& calendar1.get(Calendar.DAY_OF_YEAR)==calendar2.get(Calendar.DAY_OF_YEAR);
		}
		
		return isEqual;
	}

}
