/*
 * Writes kick records into the prefixed bans table, stamped with the acting admin's id and this
 * server's configured id.
 */
package pl.belvitec.utils;

import java.sql.PreparedStatement;
import java.util.UUID;

import pl.belvitec.main.Main;

public class LogUtils {
	/**
	 * A name with no row in the uuids table resolves to null, so the overload below throws a
	 * RuntimeException when it calls toString on it.
	 */
	public static void logKick(String nick, UUID admin, String reason) {
		UUID uuid = UUIDResolver.resolveUUID(nick);
		logKick(uuid, admin, reason);
	}

	public static void logKick(UUID uuid, UUID admin, String reason) {
		try {
			String insertQuery = "INSERT INTO `"
					+ Main.getInstance().getConfiguration().getDatabaseData().getPrefix()
					+ "bans`(bantype, uuid, name, admin, length, reason, serverid) VALUES(?,?,?,?,?,?,?)";
			PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(insertQuery);
			prep.setInt(1, 2); // bantype - 2 - kick
			prep.setString(2, uuid.toString());
			prep.setString(3, UUIDResolver.resolveName(uuid));
			// A null admin UUID gives -1, so the kick is logged as issued by the console.
			prep.setInt(4, AdminUtils.getAdminID(admin));
			// Kicks have no duration, so length is stored as 0.
			prep.setLong(5, 0);
			prep.setString(6, reason);
			prep.setInt(7, Main.getInstance().getConfiguration().getServerID());
			prep.executeUpdate();
			prep.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
