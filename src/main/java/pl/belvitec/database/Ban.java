/*
 * Holds one ban row from the bans table, where bans use bantype 0, and moves it to and from MySQL.
 * findBan reads only the newest bantype 0 row for a UUID and returns it only while it is still
 * active. saveOrUpdate calls findBan again to choose between updating that row by its banid and
 * inserting a new one. Unbanning is a flag set in memory by unban and persisted by a following
 * saveOrUpdate. SQL errors come back wrapped in RuntimeException.
 */
package pl.belvitec.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.UUID;

import pl.belvitec.main.Main;
import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

/**
 * 
 * Obiekt, przechowuj¹cy dane z tabeli 'bans', dotycz¹ce aktualnego bana
 * 
 */
public class Ban {

	private String name;
	private UUID uuid;
	private int adminID;
	private long length;
	private String reason;
	private int serverID;
	private int banID;
	private boolean unbanned;
	private int unbannedBy;
	private String unbanReason;
	private Timestamp date;

	public Ban(UUID uuid, int adminID, long length, String reason) {

		this.uuid = uuid;
		this.adminID = adminID;

		// The name is looked up from the UUID and may stay null; saveOrUpdate then stores the
		// "unknown" message in its place.
		name = UUIDResolver.resolveName(uuid);

		this.length = length;
		this.reason = reason;

	}

	public Ban(String name, int adminID, long length, String reason) {

		// An unknown name can leave uuid null; findBan then returns null, while saveOrUpdate needs
		// a non-null UUID because it calls uuid.toString.
		uuid = UUIDResolver.resolveUUID(name);
		this.adminID = adminID;
		this.name = name;
		this.length = length;
		this.reason = reason;

	}

	/**
	 * 
	 * Odbanowywuje gracza
	 * 
	 * @param unbannedBy
	 *            ID admina, kt½ry zdejmuje bana
	 * @param reason
	 *            Pow½d odbanu
	 */
	public void unban(int unbannedBy, String reason) {

		this.unbannedBy = unbannedBy;
		unbanned = true;
		unbanReason = reason;

	}

	/**
	 * 
	 * Zapisuje/aktualizujê informacje o banie w bazie MySQL
	 * 
	 */
	public void saveOrUpdate() {

		try {

			// Only an active ban leads to an UPDATE; if the newest ban has expired or was lifted,
			// a new row is inserted instead, so earlier rows are kept.
			Ban ban = findBan(uuid);

			if(ban != null) {

				String updateQuery = "UPDATE `" + Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
						"bans`"
						+ "SET bantype=?, uuid=?, name=?, admin=?, length=?, " +
						"reason=?, unbanned=?, unbannedby=?, unbanreason=?, serverid=?, date=? WHERE banid=?";

				PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(updateQuery);

				prep.setInt(1, 0);
				prep.setString(2, uuid.toString());
				prep.setString(3, name == null ? Messages.getMessage("unknown") : name);
				prep.setInt(4, adminID);
				prep.setLong(5, length);
				prep.setString(6, reason);
				prep.setBoolean(7, unbanned);
				prep.setInt(8, unbannedBy);
				prep.setString(9, unbanReason);
				prep.setInt(10, Main.getInstance().getConfiguration().getServerID());
				// The date column is set to the current time on every update, and findBan computes
				// the end of a ban from date plus length, so after an update a timed ban counts
				// its length from the update time.
				prep.setTimestamp(11, new Timestamp(new Date().getTime()));
				prep.setInt(12, ban.getBanID());

				prep.executeUpdate();
				prep.close();

			} else {

				// The INSERT leaves the date column out, while findBan reads that column to decide
				// expiry.
				String insertQuery = "INSERT INTO `" +
						Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
						"bans`(bantype, uuid, name, admin, length, " +
						"reason, unbanned, unbannedby, unbanreason, serverid) VALUES(?,?,?,?,?,?,?,?,?,?)";

				PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(insertQuery);

				prep.setInt(1, 0);
				prep.setString(2, uuid.toString());
				prep.setString(3, name == null ? Messages.getMessage("unknown") : name);
				prep.setInt(4, adminID);
				prep.setLong(5, length);
				prep.setString(6, reason);
				prep.setBoolean(7, unbanned);
				prep.setInt(8, unbannedBy);
				prep.setString(9, unbanReason);
				prep.setInt(10, Main.getInstance().getConfiguration().getServerID());

				prep.executeUpdate();
				prep.close();

			}

		} catch(Exception error) {

			throw new RuntimeException(error);

		}

	}

	/**
	 * 
	 * Ustawia nowy czas bana
	 * 
	 * @param length
	 *            Nowy czas bana
	 */
	public void setLength(long length) {

		this.length = length;

	}

	public void setReason(String reason) {

		this.reason = reason;

	}

	public boolean isUnbanned() {

		return unbanned;

	}

	public int getUnbannedBy() {

		return unbannedBy;

	}

	public String getUnbanReason() {

		return unbanReason;

	}

	public String getName() {

		return name;

	}

	public UUID getUUID() {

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

	public void setServerID(int serverID) {

		this.serverID = serverID;

	}

	public int getServerID() {

		return serverID;

	}

	public static Ban findBan(String name) {

		return findBan(UUIDResolver.resolveUUID(name));

	}

	public Timestamp getDate() {

		return date;

	}

	public void setDate(Timestamp date) {

		this.date = date;

	}

	public int getBanID() {

		return banID;

	}

	public void setBanID(int banID) {

		this.banID = banID;

	}

	/**
	 * 
	 * Sprawdza, czy istnieje aktualny ban gracza o danym UUID
	 * 
	 * @param uuid
	 *            UUID gracza
	 * @return Obiekt, zawieraj¹cy informacjê o banie
	 */
	public static Ban findBan(UUID uuid) {

		// A null UUID, as from an unresolved name, means no ban and skips the query.
		if(uuid == null) {

			return null;

		}

		try {

			// Only the newest bantype 0 row for the UUID is read, by descending banid; older rows
			// are never checked, so an expired or unbanned newest row hides them.
			String selectQuery = "SELECT * FROM `" +
					Main.getInstance().getConfiguration().getDatabaseData().getPrefix() +
					"bans` WHERE uuid=? AND bantype=0 ORDER BY banid DESC LIMIT 0, 1";

			PreparedStatement prep = Main.getInstance().getMySQL().getConnection().prepareStatement(selectQuery);

			prep.setString(1, uuid.toString());

			ResultSet rs = prep.executeQuery();

			if(rs.next()) {

				// A ban is active if date plus length has not expired by TimeUtils.expired, or if
				// length is 0, which never expires; for example date 1,000,000 ms with length
				// 60,000 gives an end of 1,060,000. It must then also not be flagged unbanned.
				if(!TimeUtils.expired(rs.getTimestamp("date").getTime() + rs.getLong("length")) ||
						rs.getLong("length") == 0) {

					if(!rs.getBoolean("unbanned")) {

						// The UUID constructor resolves the name again; date, server ID and banid
						// are copied from the row, and banid is what saveOrUpdate uses in its
						// WHERE clause.
						Ban ban = new Ban(uuid, rs.getInt("admin"), rs.getLong("length"), rs.getString("reason"));
						ban.setDate(rs.getTimestamp("date"));
						ban.setServerID(rs.getInt("serverid"));
						ban.setBanID(rs.getInt("banid"));

						rs.close();
						prep.close();

						return ban;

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
