/*
 * Creates the four plugin tables under the configured name prefix, each guarded by IF NOT EXISTS
 * so repeated startups leave existing tables and data untouched. Every method connects the
 * database first if it is not connected, runs a single statement and turns an SQLException into a
 * RuntimeException so a failed setup stops the caller.
 */
package pl.belvitec.utils;

import java.sql.SQLException;

import pl.belvitec.database.Database;

public class TableHelper {
	/**
	 * Each row is one punishment. The admin and unbannedby columns hold ids from the admins table,
	 * or -1 for the console and -2 for an unknown admin. Kicks are stored here too, with length 0.
	 */
	public static void createBanTable(Database database) {
		String query = "CREATE TABLE IF NOT EXISTS `"
				+ database.getData().getPrefix()
				+ "bans` ("
				+ "`banid` int(11) NOT NULL AUTO_INCREMENT,"
				+ "`bantype` int(11) NOT NULL," // 2 - kick
				+ "`uuid` varchar(36) NOT NULL,"
				+ "`name` varchar(255) NOT NULL,"
				+ "`date` timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,"
				+ "`admin` int(11) NOT NULL," // -1 - Console, -2 - Unknown
				+ "`length` bigint(20) NOT NULL,"
				+ "`reason` text NOT NULL,"
				+ "`unbanned` tinyint(1) NOT NULL DEFAULT '0',"
				+ "`unbannedby` int(11) DEFAULT NULL,"
				+ "`unbanreason` text,"
				+ "`serverid` int(11) NOT NULL," 
				+ "PRIMARY KEY (`banid`)"
				+ ");";
		if (!database.isConnected()) {
			database.connect();
		}
		try {
			database.getStatement().execute(query);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Has the same columns as the bans table, plus its own id and the banid of the ban being
	 * edited, so one ban can have many edit rows.
	 */
	public static void createBanEditsTable(Database database) {
		String query = "CREATE TABLE IF NOT EXISTS `"
				+ database.getData().getPrefix()
				+ "ban_edits` ("
				+ "`id` int(11) NOT NULL AUTO_INCREMENT,"
				+ "`banid` int(11) NOT NULL,"
				+ "`uuid` varchar(36) NOT NULL,"
				+ "`name` varchar(255) NOT NULL,"
				+ "`date` timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,"
				+ "`admin` int(11) NOT NULL," // -1 - Console, -2 - Unknown
				+ "`length` bigint(20) NOT NULL,"
				+ "`reason` text NOT NULL,"
				+ "`unbanned` tinyint(1) NOT NULL DEFAULT '0',"
				+ "`unbannedby` int(11) DEFAULT NULL,"
				+ "`unbanreason` text,"
				+ "`serverid` int(11) NOT NULL," 
				+ "PRIMARY KEY (`id`)"
				+ ");";
		if (!database.isConnected()) {
			database.connect();
		}
		try {
			database.getStatement().execute(query);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * The uuid column is the key used by AdminUtils to map a player to an admin id; it is not
	 * declared unique.
	 */
	public static void createAdminTable(Database database) {
		String query = "CREATE TABLE IF NOT EXISTS `"
				+ database.getData().getPrefix()
				+ "admins` ("
				+ "`id` int(11) NOT NULL AUTO_INCREMENT,"
				+ "`uuid` varchar(36) NOT NULL,"
				+ "`login` varchar(255) NOT NULL," 
				+ "`password` varchar(32) NOT NULL,"
				+ "`salt` varchar(10) NOT NULL," 
				+ "`permissions` text NOT NULL,"
				+ "`created` timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP," 
				+ "`lastlogin` timestamp NULL DEFAULT NULL,"
				+ "PRIMARY KEY (`id`)" 
				+ ");";
		if (!database.isConnected()) {
			database.connect();
		}
		try {
			database.getStatement().execute(query);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unique on uuid only, so one name may appear in several rows.
	 */
	public static void createUUIDTable(Database database) {
		String query = "CREATE TABLE IF NOT EXISTS `"	+ database.getData().getPrefix()	+ "uuids` ("
				+ "`uuid` varchar(36) NOT NULL,"
				+ "`name` varchar(255) NOT NULL," 
				+ "UNIQUE KEY `uuid` (`uuid`)"
				+ ");";
		
		if (!database.isConnected()) {
			database.connect();
		}
		try {
			database.getStatement().execute(query);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
