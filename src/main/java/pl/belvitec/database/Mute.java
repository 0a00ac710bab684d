/*
 * Holds one mute, stored in the same bans table as bans but with bantype 1, and moves it to and
 * from MySQL. findMute reads the newest bantype 1 row for a UUID and returns it only while it is
 * active. getActiveMutes scans every bantype 1 row for active ones. saveOrUpdate uses findMute to
 * choose between updating by banid and inserting. The unmuted flag is kept in the table's unbanned
 * column, and SQL failures are rethrown as RuntimeException.
 */
package pl.belvitec.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import pl.belvitec.main.Main;
import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

/** Obiekt zawieraj¹cy dane nt. aktualnego wyciszenia */
public class Mute {

	private String name;
	private UUID uuid;
	private int adminID;
	private long length;
	private String reason;
	private Timestamp date;
	private boolean unmuted;
	private int serverID;
	private int muteID;

	public Mute(UUID uuid, int adminID, long length, String reason) {

		this.uuid = uuid;
		this.adminID = adminID;

		// May leave name null; saveOrUpdate then writes the "unknown" message instead.
		name = UUIDResolver.resolveName(uuid);

		this.length = length;
		this.reason = reason;

	}

	public Mute(String name, int adminID, long length, String reason) {

		// A name that does not resolve leaves uuid null, and saveOrUpdate needs it non-null for
		// uuid.toString.
		uuid = UUIDResolver.resolveUUID(name);
		this.adminID = adminID;
		this.name = name;
		this.length = length;
		this.reason = reason;

	}

	/** Odciszza gracza */
	public void unmute() {

		// Only the flag changes; unlike Ban.unban no admin or reason is recorded, and nothing is
		// stored until saveOrUpdate runs.
		unmuted = true;

	}

	/** Zapisuje/aktualizuje wyciszenie w bazie danych MySQL */
	public void saveOrUpdate() {

		try {

			// UPDATE is chosen only when an active mute exists, and it targets that mute's banid.
			Mute mute = findMute(uuid);

			if(mute != null) {

				// Unlike the update in Ban, this leaves the date column untouched, so a mute's
				// expiry stays counted from its stored date.
				String updateQuery = "UPDATE `" + Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
						"bans`"
						+ "SET bantype=?, uuid=?, name=?, admin=?, length=?, " +
						"reason=?, unbanned=?, serverid=? WHERE banid=?";

				PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(updateQuery);

				prep.setInt(1, 1);
				prep.setString(2, uuid.toString());
				prep.setString(3, name == null ? Messages.getMessage("unknown") : name);
				prep.setInt(4, adminID);
				prep.setLong(5, length);
				prep.setString(6, reason);
				prep.setBoolean(7, unmuted);
				prep.setInt(8, Main.getInstance().getConfiguration().getServerID());
				prep.setInt(9, mute.getMuteID());

				prep.executeUpdate();
				prep.close();

			} else {

				// Leaves the date column out, while findMute and getActiveMutes read date to
				// decide expiry.
				String insertQuery = "INSERT INTO `" +
						Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
						"bans`(bantype, uuid, name, admin, length, " +
						"reason, unbanned, serverid) VALUES(?,?,?,?,?,?,?,?)";

				PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(insertQuery);

				prep.setInt(1, 1);
				prep.setString(2, uuid.toString());
				prep.setString(3, name == null ? Messages.getMessage("unknown") : name);
				prep.setInt(4, adminID);
				prep.setLong(5, length);
				prep.setString(6, reason);
				prep.setBoolean(7, unmuted);
				prep.setInt(8, Main.getInstance().getConfiguration().getServerID());

				prep.executeUpdate();
				prep.close();

			}

		} catch(Exception error) {

			throw new RuntimeException(error);

		}

	}

	public void setMuteID(int muteID) {

		this.muteID = muteID;

	}

	public int getMuteID() {

		return muteID;

	}

	public void setLength(long length) {

		this.length = length;

	}

	public void setReason(String reason) {

		this.reason = reason;

	}

	public boolean isUnmuted() {

		return unmuted;

	}

	public String getName() {

		return name;

	}

	public UUID getUuid() {

		return uuid;

	}

	public String getReason() {

		return reason;

	}

	public long getLength() {

		return length;

	}

	public int getAdminID() {

		return adminID;

	}

	public static Mute findMute(String name) {

		return findMute(UUIDResolver.resolveUUID(name));

	}

	public Timestamp getDate() {

		return date;

	}

	public void setDate(Timestamp date) {

		this.date = date;

	}

	public int getServerID() {

		return serverID;

	}

	public void setServerID(int serverID) {

		this.serverID = serverID;

	}

	/**
	 * Returns a new list on each call, empty when no mute is active.
	 */
	public static List<Mute> getActiveMutes() {

		List<Mute> mutes = new ArrayList<Mute>();

		try {

			// Reads every mute row in ascending banid order and filters in Java rather than in
			// SQL; unlike findMute, every row is checked, so one player can appear more than once.
			String selectQuery = "SELECT * FROM `" +
					Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
					"bans` WHERE bantype=1 ORDER BY banid";

			PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(selectQuery);

			ResultSet rs = prep.executeQuery();

			while(rs.next()) {

				// length 0 means a permanent mute
				if((!TimeUtils.expired(rs.getTimestamp("date").getTime() + rs.getLong("length")) ||
						rs.getLong("length") == 0) && !rs.getBoolean("unbanned")) {

					// The stored uuid text is parsed with UUID.fromString; a malformed value
					// throws IllegalArgumentException, which the SQLException catch does not take.
					Mute mute = new Mute(UUID.fromString(rs.getString("uuid")), rs.getInt("admin"), rs.getLong("length"),
							rs.getString("reason"));

					mute.setDate(rs.getTimestamp("date"));
					mute.setServerID(rs.getInt("serverid"));
					mute.setMuteID(rs.getInt("banid"));

					mutes.add(mute);

				}

			}

			rs.close();
			prep.close();

		} catch(SQLException error) {

			throw new RuntimeException(error);

		}

		return mutes;

	}

	/** Sprawdza, czy istnieje aktualny mute (zwraca obiekt Mute, o ile tak) */
	public static Mute findMute(UUID uuid) {

		// A null UUID from an unresolved name counts as no mute.
		if(uuid == null) {

			return null;

		}

		try {

			// Only the newest mute row per UUID is looked at; an expired or unmuted newest row
			// gives null even if an older row would still count as active.
			String selectQuery = "SELECT * FROM `" +
					Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
					"bans` WHERE uuid=? AND bantype=1 ORDER BY banid DESC LIMIT 0, 1";

			PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(selectQuery);

			prep.setString(1, uuid.toString());

			ResultSet rs = prep.executeQuery();

			if(rs.next()) {

				// Same activity test as getActiveMutes: length 0 never expires; otherwise date
				// plus length, e.g. date 5,000 ms plus length 3,000 gives 8,000, must not yet
				// count as expired by TimeUtils.expired.
				if(!TimeUtils.expired(rs.getTimestamp("date").getTime() + rs.getLong("length")) ||
						rs.getLong("length") == 0) {

					if(!rs.getBoolean("unbanned")) {

						Mute mute = new Mute(uuid, rs.getInt("admin"), rs.getLong("length"), rs.getString("reason"));

						mute.setDate(rs.getTimestamp("date"));
						mute.setServerID(rs.getInt("serverid"));
						// banid becomes the mute ID that saveOrUpdate uses in its WHERE clause.
						mute.setMuteID(rs.getInt("banid"));

						rs.close();
						prep.close();

						return mute;

					}

				}

				rs.close();
				prep.close();

			} else {

				rs.close();
				prep.close();

			}

			return null;

		} catch(SQLException error) {

			throw new RuntimeException(error);

		}

	}

}
