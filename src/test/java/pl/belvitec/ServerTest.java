package pl.belvitec;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server against the MariaDB of config.yml, with empty tables,
 * and reads what each typed line prints.
 */
abstract class ServerTest
{
	/** The uuid that the server gives Steve when he joins without one. */
	static final String STEVE = "5627dd98-e6be-3c21-b8a8-e92344183641";
	static final String UNUSED = "11111111-2222-3333-4444-555555555555";
	
	@TempDir
	File folder;
	Server server;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream systemOut = System.out;
	private final PrintStream systemErr = System.err;
	
	@BeforeEach
	void start() throws Exception
	{
		sql("DROP TABLE IF EXISTS mcwb_admins, mcwb_bans, mcwb_uuids, mcwb_ban_edits");
		System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
		System.setErr(System.out);
		server = new Server(folder, getClass().getClassLoader());
	}
	
	@AfterEach
	void stop()
	{
		server.handle("stop");
		System.setOut(systemOut);
		System.setErr(systemErr);
	}
	
	/** Stops the server, writes config.yml with these lines and starts it again. */
	void restart(String config) throws Exception
	{
		server.handle("stop");
		Files.writeString(new File(folder, "plugins/mcwb/config.yml").toPath(), config);
		output.reset();
		server = new Server(folder, getClass().getClassLoader());
	}
	
	/** What was printed (out and err) since the last line was typed, with the colour codes left out. */
	String printed()
	{
		String text = output.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
		output.reset();
		return text;
	}
	
	String run(String... lines)
	{
		printed();
		for(String line : lines)
		{
			server.handle(line);
		}
		return printed();
	}
	
	/** Each line as the console sees it after the chat prefix. */
	static void assertConsoleShows(String output, String... lines)
	{
		for(String line : lines)
		{
			assertTrue(output.contains("[CONSOLE] [MCWB] " + line), line);
		}
	}
	
	void ticks(int count)
	{
		for(int i = 0; i < count; i++)
		{
			server.tick();
		}
	}
	
	static Connection connect() throws SQLException
	{
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/mcwb", "mcwb", "mcwb");
	}
	
	static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(sql);
		for(int i = 0; i < values.length; i++)
		{
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}
	
	static void sql(String update, Object... values) throws SQLException
	{
		try(Connection connection = connect(); PreparedStatement statement = prepare(connection, update, values))
		{
			statement.executeUpdate();
		}
	}
	
	/** The first row's columns, joined by spaces, or null when there is no row. */
	static String query(String select, Object... values) throws SQLException
	{
		try(Connection connection = connect(); PreparedStatement statement = prepare(connection, select, values))
		{
			ResultSet rs = statement.executeQuery();
			if(!rs.next())
			{
				return null;
			}
			StringBuilder row = new StringBuilder(rs.getString(1));
			for(int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
			{
				row.append(' ').append(rs.getString(i));
			}
			return row.toString();
		}
	}
	
	/** A ban (bantype 0) or mute (1) row as the web panel writes it, dated hoursAgo hours back. */
	static void insertRow(int bantype, String uuid, long length, int hoursAgo) throws SQLException
	{
		sql("INSERT INTO mcwb_bans(bantype, uuid, name, admin, length, reason, serverid, date)"
				+ " VALUES(?, ?, 'Steve', -1, ?, 'panel', 1, NOW() - INTERVAL ? HOUR)", bantype, uuid, length, hoursAgo);
	}
}
