/*
 * Converts between millisecond durations and text. getTime parses a plain minute count or a unit
 * string, format spells a duration out with inflected unit names, formatDate prints timestamps,
 * and expired checks an end time. Zero means permanent throughout, and the unit labels are read
 * from messages once, when the class loads.
 */
package pl.belvitec.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.belvitec.utils.Messages;

public class TimeUtils
{
	private TimeUtils()
	{
		
	}
	
	/**
	 * Keyed by unit length in milliseconds, the largest being 365 days, with a month counted as 30
	 * days; each label holds four comma-separated word forms.
	 */
	private final static TreeMap<Long, String> unitNames;
	private final static SimpleDateFormat format; 
	
	static
	{
		unitNames = new TreeMap<Long, String>();
		unitNames.put(31536000000L, Messages.getMessage("years"));
		unitNames.put(2592000000L, Messages.getMessage("months"));
		unitNames.put(604800000L, Messages.getMessage("weeks"));
		unitNames.put(86400000L, Messages.getMessage("days"));
		unitNames.put(3600000L, Messages.getMessage("hours"));
		unitNames.put(60000L, Messages.getMessage("minutes"));
		unitNames.put(1000L, Messages.getMessage("seconds"));
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	public static boolean expired(long time)
	{
		return (time != 0) && (time < new Date().getTime());
	}
	
	public static String formatDate(long date)
	{
		return format.format(date);
	}
	
	/**
	 * @param accusative - selects which singular form is used for a value of 1: true takes the first form, false the fourth
	 */
	
	@SuppressWarnings("boxing")
	public static String format(long time, boolean accusative)
	{
		if(time == 0)
		{
			return Messages.getMessage("perm");
		}
		
		String out = "";
		
		// Walks the units from largest to smallest, taking the whole count and carrying the
		// remainder; for example, 90061000 ms gives one each of day, hour, minute and second.
		for(long max : unitNames.descendingKeySet())
		{
			String[] forms = unitNames.get(max).split(",");
			
			if(time / max <= 0)
			{
				continue;
			}
			
			long val = time/max;
			time = time % max;
			
			String sVal = String.valueOf(val);
			byte lastNum = Byte.parseByte(String.valueOf(sVal.charAt(sVal.length() - 1)));
			byte oneBeforeLast = sVal.length() < 2 ? -1 : Byte.parseByte(String.valueOf(sVal.charAt(sVal.length() - 2)));
			byte twoLasts = oneBeforeLast == -1 ? -1 : (byte) (lastNum + oneBeforeLast*10);
			
			// The form is picked from the last digits: 12 or 112 take the third form, 1 takes the
			// first or fourth, 3 or 22 take the second, and 5 or 25 take the third.
			if(twoLasts != -1 && (twoLasts >= 10 && twoLasts <= 20))
			{
				out = out + val + " " + forms[2];
			}
			else if(val == 1)
			{
				out = out + val + " " + (accusative ? forms[0] : forms[3]);
			}
			else if(lastNum > 1 && lastNum < 5)
			{
				out = out + val + " " + forms[1];
			}
			else
			{
				out = out + val + " " + forms[2];
			}
			
			out = out + " ";
		}
		
		return out.trim();
	}
	
	public static long getTime(String argument)
	{
		boolean isInt = true;
		
		try
		{
			Integer.parseInt(argument);
		}
		catch(NumberFormatException e)
		{
			isInt = false;
		}
		
		
		Pattern p = Pattern.compile("^(\\d+[y])?(\\d+[M])?(\\d+[w])?(\\d+[d])?(\\d+[h])?(\\d+[m])?(\\d+[s])?$");	//NOPMD
		Matcher m = p.matcher(argument);
		
		// Empty input is rejected explicitly, because the all-optional pattern would otherwise
		// match it.
		if((!isInt && !m.matches()) || argument.isEmpty())
		{
			return -1L;
		}
		
		try
		{
			// For example, "90" becomes 5400000 ms, while "1d2h" falls through to the groups and
			// becomes 93600000 ms; units must appear in y M w d h m s order.
			return Integer.parseInt(argument)*60000L;	//Interpret the number as minutes
		}
		catch(NumberFormatException e)
		{
			//Not a plain number, parse the unit groups below
		}
		
		long[] out = new long[7];
		
		for(int i = 1; i <= 7; i++)
		{
			out[i-1] = m.group(i) == null ? 0 : Long.parseLong(m.group(i).substring(0, m.group(i).length()-1));
		}
		
		return out[0]* 31536000000L + out[1]* 2592000000L + out[2]* 604800000L + out[3]*86400000L + out[4]*3600000L + out[5]*60000L + out[6]*1000L;
	}
	
}
