// Stand-in for the Bukkit API: the chat colours the plug-in uses, printed as their section-sign codes.
package org.bukkit;

public enum ChatColor
{
	RED('c'), GOLD('6'), GREEN('a'), YELLOW('e');
	
	private static final char COLOR_CHAR = '\u00a7';
	private final char code;
	
	ChatColor(char code)
	{
		this.code = code;
	}
	
	@Override
	public String toString()
	{
		return "" + COLOR_CHAR + code;
	}
	
	/**
	 * Replaces altColorChar with the section sign where a colour or format code follows it.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate)
	{
		char[] chars = textToTranslate.toCharArray();
		for(int i = 0; i < chars.length - 1; i++)
		{
			if(chars[i] == altColorChar && "0123456789abcdefklmnorABCDEFKLMNOR".indexOf(chars[i + 1]) >= 0)
			{
				chars[i] = COLOR_CHAR;
			}
		}
		return new String(chars);
	}
}
