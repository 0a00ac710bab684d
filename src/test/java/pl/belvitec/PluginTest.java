/*
 * Checks the plug-in as a whole: startup creating config.yml and its four tables, a refused
 * database, the login and chat listeners, the mute refresh, reload, /resolve and /kick. The timing
 * checks rest on ticks. The refresh has run once within the first 20 ticks and comes again every
 * 1200 ticks, one minute at 20 ticks a second.
 */
package pl.belvitec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import pl.belvitec.main.Main;

/** Start and stop, the two listeners, the mute refresh task, /mcwbreload, /resolve and /kick. */
class PluginTest extends ServerTest
{
	@Test
	void startCreatesConfigAndTablesAndStopCloses() throws Exception
	{
		// Nothing has reset the output since the server started, so this holds the startup
		// messages.
		String started = printed();
		assertTrue(new File(folder, "plugins/mcwb/config.yml").isFile());
		for(String table : new String[] { "admins", "bans", "uuids", "ban_edits" })
		{
			assertTrue(started.contains("Preparing table mcwb_" + table), table);
			assertEquals("mcwb_" + table, query("SHOW TABLES LIKE ?", "mcwb_" + table));
		}
		// /resolve works before any player has joined.
		assertTrue(run("resolve Nobody").contains("Nobody is known with the name Nobody"));
		ticks(20);
		assertTrue(printed().contains("Refreshing mutes!"));
		run("stop");
		// Stopping disables the plug-in, and after that its connection reports closed.
		assertFalse(Main.getInstance().getMySQL().isConnected());
	}
	
	@Test
	void refusedDatabaseStillRegistersCommands() throws Exception
	{
		// A wrong password makes connect fail.
		restart("database:\n  pass: wrong\n");
		assertTrue(printed().contains("Could not connect to the database named in config.yml"));
		// Commands are still registered, and /resolve answers as for a name it does not know.
		assertTrue(run("resolve Steve").contains("[CONSOLE] [MCWB] Nobody is known with the name Steve"));
	}
	
	@Test
	void loginStoresNamesAndRefusesBanned() throws Exception
	{
		assertTrue(run("join Steve").contains("New player Steve with UUID " + STEVE));
		// A known UUID joining under a new name rewrites the name in its row.
		assertTrue(run("join Steve2 " + STEVE).contains("UUID " + STEVE + " now has the name Steve2"));
		assertEquals("Steve2", query("SELECT name FROM mcwb_uuids WHERE uuid = ?", STEVE));
		run("join Alex");
		// A known name joining with a new UUID rewrites the UUID in its row.
		assertTrue(run("join Alex " + UNUSED).contains("Player Alex now has the UUID " + UNUSED));
		assertEquals(UNUSED, query("SELECT uuid FROM mcwb_uuids WHERE name = 'Alex'"));
		// A permanent ban (length 0) dated now, written as the web panel would write it.
		insertRow(0, UNUSED, 0, 0);
		String refused = run("join Alex " + UNUSED);
		assertTrue(refused.contains("[Alex] You are banned from this server. See http://localhost/bans"));
		assertTrue(refused.contains("Alex could not join"));
	}
	
	@Test
	void chatOfMutedPlayerIsCancelled()
	{
		run("join Steve", "join Alex", "mute Steve 1h");
		String chat = run("chat Steve hello", "chat Alex hi");
		assertTrue(chat.contains("[Steve] You are muted"));
		assertFalse(chat.contains("<Steve> hello"));
		assertTrue(chat.contains("[everyone] <Alex> hi"));
	}
	
	@Test
	void muteRefreshReadsRowsEveryMinute() throws Exception
	{
		run("join Steve");
		// A mute written straight to the table is not seen until the refresh reads it.
		insertRow(1, STEVE, 3600000, 0);
		assertTrue(run("chat Steve before").contains("<Steve> before"));
		ticks(20);
		assertTrue(run("chat Steve muted").contains("You are muted"));
		sql("UPDATE mcwb_bans SET unbanned = 1");
		// The refresh ran within the first 20 ticks, so the next run is 1200 ticks later. After 20
		// + 1199 = 1219 ticks the lifted mute still holds, and one more tick brings the run that
		// clears it.
		ticks(1199);
		assertTrue(run("chat Steve still").contains("You are muted"));
		ticks(1);
		assertTrue(run("chat Steve lifted").contains("<Steve> lifted"));
	}
	
	@Test
	void reloadReadsConfigWithoutDoublingListenersOrTask() throws Exception
	{
		run("join Steve", "mute Steve 1h");
		File config = new File(folder, "plugins/mcwb/config.yml");
		// Switching the ban key off in config.yml makes /ban point to the web panel after the
		// reload.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("ban: true", "ban: false"));
		assertTrue(run("mcwbreload").contains("[CONSOLE] [MCWB] Plug-in reloaded"));
		assertTrue(run("ban Steve 1d").contains("This command is turned off here; use the web panel: http://localhost/bans"));
		// Splitting with limit -1 gives one more piece than there are matches, so 1 means the
		// message came once and the listener was not registered twice.
		assertEquals(1, run("chat Steve hi").split("You are muted", -1).length - 1);
		assertEquals(1, run("join Alex").split("New player Alex", -1).length - 1);
		ticks(20);
		// One refresh message within 20 ticks means the reload left a single task.
		assertEquals(1, printed().split("Refreshing mutes!", -1).length - 1);
	}
	
	@Test
	void resolveBothWays()
	{
		run("join Steve");
		assertTrue(run("resolve Steve").contains("Steve is " + STEVE));
		assertTrue(run("resolve " + STEVE).contains(STEVE + " is Steve"));
		assertTrue(run("resolve Nobody").contains("Nobody is known with the name Nobody"));
		assertTrue(run("resolve " + UNUSED).contains("Nobody is known with the UUID " + UNUSED));
	}
	
	@Test
	void kickDisconnectsAndLogs() throws Exception
	{
		run("join Steve");
		String kick = run("kick steve being loud");
		assertTrue(kick.contains("[Steve] You have been kicked by CONSOLE. Reason: being loud"));
		assertTrue(kick.contains("[everyone] Steve (" + STEVE + ") has been kicked. Reason: being loud"));
		// A kick is logged as bantype 2 with the reason.
		assertEquals("2 Steve -1 being loud", query("SELECT bantype, name, admin, reason FROM mcwb_bans"));
		// The kicked player is offline, so a second kick finds nobody.
		assertTrue(run("kick Steve").contains("Unknown player: Steve"));
	}
}
