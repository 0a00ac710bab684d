/*
 * Drives the ban commands as typed server lines and checks both the printed messages and the
 * mcwb_bans rows they write. Each test starts from empty tables and joins players first, so that
 * their names and UUIDs are stored. It then covers usage errors, broadcasts, stored columns,
 * repeat bans, refused logins, who may ban, and rows that have run out.
 */
package pl.belvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /ban, /pban, /addban, /unban, /checkban, who may use them, and when a ban or mute ends. */
class BanCommandsTest extends ServerTest
{
	@Test
	void banStoresKicksAndBroadcasts() throws Exception
	{
		// Ste is stored but offline while Steve is online, and Steve's name begins with Ste, so
		// banning Ste must pick Ste by the stored name rather than the online Steve.
		run("join Ste", "quit Ste", "join Steve");
		assertTrue(run("ban Steve").contains("Usage: /ban <Nick> <Length> [Reason]"));
		assertTrue(run("ban Ste 1d").contains("[everyone] Ste ("));
		assertTrue(run("ban Nobody 1d").contains("Unknown player: Nobody"));
		assertTrue(run("ban Steve 1x").contains("Bad length: 1x"));
		String ban = run("ban Steve 1d");
		assertTrue(ban.contains("[Steve] You are banned from this server. See http://localhost/bans"));
		assertTrue(ban.contains("[everyone] Steve (" + STEVE + ") has been banned for 1 day. Reason: Breaking the rules"));
		// Bantype 0 is a ban, and admin -1 is the console. The length is in milliseconds, so 1d is
		// 24 × 3600000 = 86400000. "Breaking the rules" is the reason used when none is typed.
		assertEquals("0 Steve -1 86400000 Breaking the rules 1", query("SELECT bantype, name, admin, length, reason, serverid FROM mcwb_bans WHERE name = 'Steve'"));
		assertTrue(run("ban Steve 2h").contains("Steve is already banned"));
		// A stored ban refuses the next login.
		assertTrue(run("join Steve").contains("Steve could not join"));
	}
	
	@Test
	void pbanIsPermanent() throws Exception
	{
		run("join Ste", "quit Ste", "join Steve");
		assertTrue(run("pban").contains("Usage: /pban <Nick> [Reason]"));
		String other = run("pban Ste");
		// The offline Ste is banned without Steve receiving a kick message.
		assertTrue(other.contains("[everyone] Ste (") && !other.contains("[Steve]"));
		String ban = run("pban Steve being rude");
		assertTrue(ban.contains("[Steve] You are banned"));
		assertTrue(ban.contains("[everyone] Steve (" + STEVE + ") has been banned for all time. Reason: being rude"));
		// A permanent ban is stored with length 0, which checkban shows as "permanent".
		assertEquals("0 being rude", query("SELECT length, reason FROM mcwb_bans WHERE name = 'Steve'"));
	}
	
	@Test
	void addbanBansUnknownUuid() throws Exception
	{
		assertTrue(run("addban nope 1h").contains("Not a UUID: nope"));
		// A UUID no player has used gets the name unknown, and 1h is stored as 3600000.
		assertTrue(run("addban " + UNUSED + " 1h x").contains(UNUSED + " (unknown) has been banned for 1 hour. Reason: x"));
		assertEquals("unknown 3600000", query("SELECT name, length FROM mcwb_bans WHERE uuid = ?", UNUSED));
		assertTrue(run("addban " + UNUSED + " 1h").contains(UNUSED + " is already banned"));
		// The ban follows the UUID, so any name joining with it is refused.
		assertTrue(run("join Alex " + UNUSED).contains("Alex could not join"));
	}
	
	@Test
	void unbanLiftsBan() throws Exception
	{
		run("join Steve", "ban Steve 1d");
		assertTrue(run("unban Steve").contains("[everyone] Steve (" + STEVE + ") has been unbanned. Reason: Ban lifted"));
		// Unbanning keeps the row: unbanned becomes 1, unbannedby -1 for the console, and "Ban
		// lifted" is the default reason.
		assertEquals("1 -1 Ban lifted", query("SELECT unbanned, unbannedby, unbanreason FROM mcwb_bans"));
		assertTrue(run("unban Steve").contains("Steve is not banned"));
		assertTrue(run("join Steve").contains("Steve joined the game"));
		run("addban " + UNUSED + " 1h x");
		// A UUID also works, and the words after it become the reason.
		assertTrue(run("unban " + UNUSED + " appeal ok").contains("unknown (" + UNUSED + ") has been unbanned. Reason: appeal ok"));
	}
	
	@Test
	void checkbanShowsBan()
	{
		run("join Steve", "join Alex", "ban Steve 1d griefing");
		String check = run("checkban " + STEVE);
		assertConsoleShows(check, "UUID: " + STEVE, "Nick: Steve", "Banned by: CONSOLE", "Length: 1 day", "Reason: griefing", "Server ID: 1");
		// The date is printed as yyyy-MM-dd HH:mm:ss.
		assertTrue(check.matches("(?s).*Date: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
		assertTrue(run("pban Alex", "checkban Alex").contains("Length: permanent"));
		assertTrue(run("unban Steve", "checkban Steve").contains("Steve is not banned"));
	}
	
	@Test
	void onlyOpsWithAdminRowMayBan() throws Exception
	{
		run("join Bob", "join Steve");
		// Only ops hold permissions on this server, so Bob first fails the permission check. After
		// op he fails again, because no mcwb_admins row has his UUID.
		assertTrue(run("chat Bob /ban Steve 1d").contains("[Bob] [MCWB] You lack the permission mcwb.ban"));
		run("op Bob");
		assertTrue(run("chat Bob /ban Steve 1d").contains("[Bob] [MCWB] You have no admin account"));
		String bob = query("SELECT uuid FROM mcwb_uuids WHERE name = 'Bob'");
		sql("INSERT INTO mcwb_admins(uuid, login, password, salt, permissions) VALUES(?, 'bob', '', '', '')", bob);
		run("chat Bob /ban Steve 1d");
		// The admin column holds the id of Bob's mcwb_admins row, and checkban turns it back into
		// his name.
		assertEquals(query("SELECT id FROM mcwb_admins"), query("SELECT admin FROM mcwb_bans"));
		assertTrue(run("checkban Steve").contains("Banned by: Bob"));
	}
	
	@Test
	void expiredBanOrMuteNoLongerCounts() throws Exception
	{
		run("join Steve", "quit Steve");
		// Rows of 1 hour dated 2 hours back ended an hour ago. Neither the ban nor the mute counts
		// for checks, login or chat.
		insertRow(0, STEVE, 3600000, 2);
		insertRow(1, STEVE, 3600000, 2);
		assertTrue(run("checkban Steve").contains("Steve is not banned"));
		assertTrue(run("checkmute Steve").contains("Steve is not muted"));
		assertTrue(run("join Steve").contains("Steve joined the game"));
		// 20 ticks let the mute refresh run once, so chat is checked after it.
		ticks(20);
		assertTrue(run("chat Steve hi").contains("<Steve> hi"));
		// An expired row is not marked unbanned.
		assertNull(query("SELECT banid FROM mcwb_bans WHERE unbanned = 1"));
	}
}
