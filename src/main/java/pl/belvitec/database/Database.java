/*
 * Opens and keeps one JDBC connection to MySQL built from the settings of a DatabaseData. connect
 * must return true before close, getConnection or getStatement are of use, since the connection
 * field stays null until then.
 */
package pl.belvitec.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 
 * Connection to the MySQL database that DatabaseData describes
 * 
 */
public class Database {

	private DatabaseData data;
	private Connection connection;

	public Database(DatabaseData data) {

		this.data = data;

	}

	/**
	 * 
	 * Connects to jdbc:mysql://host:port/dbname with the user and password
	 * 
	 * @return false when the connection fails
	 */
	public boolean connect() {

		try {

			connection = DriverManager.getConnection("jdbc:mysql://" + data.getHostname() + ":" + data.getPort() + "/" +
					data.getDatabaseName(), data.getUser(), data.getPass());
			return true;

		} catch(SQLException error) {

			// The cause is dropped, and the field keeps whatever it held before.
			return false;

		}

	}

	public boolean isConnected() {

		try {

			return connection != null && !connection.isClosed();

		} catch(SQLException error) {

			return false;

		}

	}

	public void close() {

		try {

			connection.close();

		} catch(SQLException error) {

			throw new RuntimeException(error);

		}

	}

	public Connection getConnection() {

		return connection;

	}

	public Statement getStatement() {

		try {

			return connection.createStatement();

		} catch(SQLException error) {

			throw new RuntimeException(error);

		}

	}

	public DatabaseData getData() {

		return data;

	}

}
