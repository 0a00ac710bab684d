/*
 * Translates player names and UUIDs in both directions through the prefixed uuids table. Both
 * lookups return null when no row matches or when anything throws, including a null argument, so
 * callers must null-check the result.
 */
package pl.belvitec.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import pl.belvitec.main.Main;

public class UUIDResolver {
	/**
	 * Because names are not unique in the table, a name held by several UUIDs resolves to
	 * whichever row the database returns first.
	 */
	public static UUID resolveUUID(String name) {
		String selectQuery = "SELECT * FROM `"
				+ Main.getInstance().getConfiguration().getDatabaseData()
						.getPrefix() + "uuids` WHERE `name` = ?";
		try {
			PreparedStatement prep = Main.getInstance().getMySQL()
					.getConnection().prepareStatement(selectQuery);
			prep.setString(1, name);
			ResultSet rs = prep.executeQuery();
			if (rs.next() == false) {
				rs.close();
				prep.close();
				return null;
			}
			String uuid = rs.getString("uuid");
			rs.close();
			prep.close();
			return UUID.fromString(uuid);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * A null UUID throws inside the try and yields null.
	 */
	public static String resolveName(UUID uuid) {
		String selectQuery = "SELECT * FROM `"
				+ Main.getInstance().getConfiguration().getDatabaseData()
						.getPrefix() + "uuids` WHERE `uuid` = ?";
		try {
			PreparedStatement prep = Main.getInstance().getMySQL()
					.getConnection().prepareStatement(selectQuery);
			prep.setString(1, uuid.toString());
			ResultSet rs = prep.executeQuery();
			if (rs.next() == false) {
				rs.close();
				prep.close();
				return null;
			}
			String name = rs.getString("name");
			rs.close();
			prep.close();
			return name;
		} catch (Exception e) {
			return null;
		}
	}
}
