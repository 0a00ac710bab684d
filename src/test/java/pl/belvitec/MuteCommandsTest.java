/*
 * Checks that /mute, /unmute and /checkmute write mcwb_bans rows of bantype 1, and that the change
 * reaches chat at once without waiting for the periodic refresh.
 */
package pl.belvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import pl.belvitec.database.Mute;

/** /mute, /unmute and /checkmute. */
class MuteCommandsTest extends ServerTest
{
	@Test
	void muteStoresAndBlocksAtOnce() throws Exception
	{
		run("join Steve");
		// Lowercase steve still finds Steve. 2h30m is 2 × 3600000 + 30 × 60000 = 9000000 ms.
		assertTrue(run("mute steve 2h30m spam").contains("[everyone] Steve (" + STEVE + ") has been muted for 2 hours 30 minutes. Reason: spam"));
		assertEquals("1 Steve -1 9000000 spam 0", query("SELECT bantype, name, admin, length, reason, unbanned FROM mcwb_bans"));
		assertTrue(run("chat Steve hi").contains("You are muted"));
		assertTrue(run("mute Steve 1h").contains("Steve is already muted"));
		// Saving a Mute for a UUID that already has one rewrites that row's length and reason, as
		// the row read back shows.
		new Mute(UUID.fromString(STEVE), -1, 0L, "again").saveOrUpdate();
		assertEquals("0 again", query("SELECT length, reason FROM mcwb_bans"));
	}
	
	@Test
	void unmuteLiftsAtOnce() throws Exception
	{
		run("join Steve", "mute Steve 1h");
		assertTrue(run("unmute Steve").contains("[everyone] Steve (" + STEVE + ") has been unmuted"));
		assertEquals("1", query("SELECT unbanned FROM mcwb_bans"));
		assertTrue(run("chat Steve hi").contains("<Steve> hi"));
		assertTrue(run("unmute Steve").contains("Steve is not muted"));
		// A panel row of length 0 for a UUID no player has used.
		insertRow(1, UNUSED, 0, 0);
		assertTrue(run("unmute " + UNUSED).contains("(" + UNUSED + ") has been unmuted"));
		// The row's name now reads unknown, not the Steve that insertRow wrote.
		assertEquals("1 unknown", query("SELECT unbanned, name FROM mcwb_bans WHERE uuid = ?", UNUSED));
	}
	
	@Test
	void checkmuteShowsMute()
	{
		// A bare 90 counts as minutes: 90 × 60000 = 5400000, shown as 1 hour 30 minutes.
		run("join Steve", "mute Steve 90 spam");
		String check = run("checkmute Steve");
		assertConsoleShows(check, "UUID: " + STEVE, "Nick: Steve", "Muted by: CONSOLE", "Length: 1 hour 30 minutes", "Reason: spam", "Server ID: 1");
		assertTrue(run("unmute Steve", "checkmute Steve").contains("Steve is not muted"));
	}
}
