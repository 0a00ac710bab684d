/*
 * Maps between player UUIDs, rows of the prefixed admins table and display names, for code that
 * records who carried out an action. The ids -1 (console) and -2 (unknown) are the same values the
 * ban tables store in their admin columns. Each lookup opens a prepared statement on the shared
 * MySQL connection, reads at most one row and closes it again.
 */
package pl.belvitec.utils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.belvitec.main.Main;

public class AdminUtils {
	/**
	 * True for any id but -2, so a missing row and a failed query both count as not an admin.
	 */
	public static boolean isAdmin(UUID uuid) {
		return getAdminID(uuid) != -2;
	}

	/**
	 * For a real id the name is found in two steps, id to UUID to name; if either step finds
	 * nothing, resolveName gets a null UUID, catches the exception and returns null.
	 */
	public static String getAdminName(int id) {
		if (id == -1)
			return "CONSOLE";
		if (id == -2)
			return Messages.getMessage("unknown");
		UUID uuid = getAdminUUID(id);
		return UUIDResolver.resolveName(uuid);
	}
	
	/**
	 * Any sender that is not a Player, such as the console, maps to -1.
	 */
	public static int getAdminID(CommandSender sender) {
		if(sender instanceof Player) return getAdminID(((Player) sender).getUniqueId());
		return -1;
	}

	public static int getAdminID(UUID uuid) {
		if (uuid == null)
			return -1;
		try {
			String query = "SELECT `id` FROM `"
					+ Main.getInstance().getConfiguration().getDatabaseData().getPrefix()
					+ "admins` WHERE uuid=?";
			PreparedStatement prep = Main
					.getInstance()
					.getMySQL()
					.getConnection()
					.prepareStatement(query);
			prep.setString(1, uuid.toString());
			ResultSet rs = prep.executeQuery();

			if (rs.next() == false) {
				rs.close();
				prep.close();
				return -2;
			} else {
				int id = rs.getInt("id");
				rs.close();
				prep.close();
				return id;
			}
		} catch (Exception e) {
			return -2;
		}
	}

	public static UUID getAdminUUID(int id) {
		try {
			// -1 is the console, which has no UUID.
			if (id == -1)
				return null;
			String query = "SELECT `uuid` FROM `"
					+ Main.getInstance().getConfiguration().getDatabaseData().getPrefix()
					+ "admins` WHERE id=?";
			PreparedStatement prep = Main
					.getInstance()
					.getMySQL()
					.getConnection()
					.prepareStatement(query);
			prep.setInt(1, id);
			ResultSet rs = prep.executeQuery();
			if (rs.next() == false) {
				rs.close();
				prep.close();
				return null;
			} else {
				String uuid = rs.getString("UUID");
				rs.close();
				prep.close();
				return UUID.fromString(uuid);
			}
		} catch (Exception e) {
			return null;
		}
	}
}
