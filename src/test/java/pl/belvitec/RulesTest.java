/*
 * Restarts with lang: test before each test so that Messages reads messages_test.txt. It then
 * checks that file's parsing rules and how TimeUtils reads and formats lengths.
 */
package pl.belvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.Messages;

/** Messages.load's rules and TimeUtils, read from messages_test.txt (lang: test). */
class RulesTest extends ServerTest
{
	@BeforeEach
	void testMessages() throws Exception
	{
		restart("lang: test\n");
	}
	
	@Test
	void messagesFileRules()
	{
		assertNull(Messages.getMessage("#commented"));
		assertNull(Messages.getMessage("//slashed"));
		assertNull(Messages.getMessage("no equals sign"));
		// Of two lines with the same key, the first one wins.
		assertEquals("first", Messages.getMessage("two"));
		assertEquals("za\u017c\u00f3\u0142\u0107", Messages.getMessage("utf8"));
		assertEquals("kept", Messages.getMessage("last"));
		// Arguments holding a backslash or a literal $1 come through as typed.
		assertEquals("\u00a7c$1 and a\\b, $1", Messages.getMessage("args", "a\\b", "$1"));
	}
	
	@Test
	void getTimeReadsUnitsAndMinutes()
	{
		// Units must come in the order y M w d h m s. Here y is 365 days, M is 30 days and w is 7
		// days, in milliseconds.
		assertEquals(31536000000L + 2 * 2592000000L + 3 * 604800000L + 4 * 86400000L + 5 * 3600000L + 6 * 60000L + 7000L,
				TimeUtils.getTime("1y2M3w4d5h6m7s"));
		assertEquals(9000000L, TimeUtils.getTime("2h30m"));
		// A bare number counts as minutes: 30 × 60000 = 1800000.
		assertEquals(1800000L, TimeUtils.getTime("30"));
		// An empty string, an unknown unit, a leading unit, units out of order, a space or a lone
		// sign all give -1.
		for(String bad : new String[] { "", "1x", "d1", "1m1d", "1d 2h", "-" })
		{
			assertEquals(-1L, TimeUtils.getTime(bad), bad);
		}
	}
	
	@Test
	void formatPicksWordForms()
	{
		// 90061000 = 86400000 + 3600000 + 60000 + 1000, one of each unit. With the flag true, a
		// count of 1 takes form 0.
		assertEquals("1 d0 1 h0 1 m0 1 s0", TimeUtils.format(90061000L, true));
		// With the flag false, a count of 1 takes form 3 instead.
		assertEquals("1 m3", TimeUtils.format(60000L, false));
		// 3 and 22 take form 1, while 5, 12 and 21 take form 2, so 12 to 14 do not follow the
		// ending-in-2-to-4 rule.
		assertEquals("3 m1", TimeUtils.format(3 * 60000L, true));
		assertEquals("5 m2", TimeUtils.format(5 * 60000L, true));
		assertEquals("12 m2", TimeUtils.format(12 * 60000L, true));
		assertEquals("22 m1", TimeUtils.format(22 * 60000L, true));
		assertEquals("21 m2", TimeUtils.format(21 * 60000L, true));
		// A length of 0 is printed as the permanent text.
		assertEquals("for good", TimeUtils.format(0L, true));
	}
}
