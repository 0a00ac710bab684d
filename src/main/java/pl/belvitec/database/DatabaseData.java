/*
 * Holds the MySQL connection settings given to its constructor and returns them unchanged through
 * getters.
 */
package pl.belvitec.database;

/**
 * 
 * Obiekt, przechowuj¹cy dane dotycz¹ce bazy danych MySQL
 * 
 */
public class DatabaseData {

	private String hostname;
	private String user;
	private String pass;
	private String dbname;
	private String prefix;
	private int port;

	public DatabaseData(String hostname, int port, String user, String pass, String dbname, String prefix) {

		this.hostname = hostname;
		this.port = port;
		this.user = user;
		this.pass = pass;
		this.dbname = dbname;
		this.prefix = prefix;

	}

	public String getHostname() {

		return hostname;

	}

	public String getUser() {

		return user;

	}

	public String getPass() {

		return pass;

	}

	public String getDatabaseName() {

		return dbname;

	}

	/**
	 * The prefix goes in front of each table name, so Ban and Mute query the table named by this
	 * prefix followed by bans.
	 */
	public String getPrefix() {

		return prefix;

	}

	public int getPort() {

		return port;

	}

}
