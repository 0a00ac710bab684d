/*
 * Holds the plugin's settings as plain fields read from the Bukkit config file: database
 * connection details, language, server id, default reasons for each action, a prefix string, a URL
 * and four action switches. reloadConfig re-reads the file from disk and overwrites every field,
 * and the constructor calls it so that values are ready as soon as the object exists.
 */
package pl.belvitec.main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import pl.belvitec.database.DatabaseData;

public class Config
{
	private JavaPlugin plugin;
	private DatabaseData data;
	private String lang;
	private int serverid;
	private String banReason;
	private String muteReason;
	private String kickReason;
	private String unbanReason;
	private String unmuteReason;
	private String prefix;
	private String url;
	private boolean ban, unban, mute, unmute;
	
	public Config(JavaPlugin plugin)
	{
		this.plugin = plugin;
		
		reloadConfig();
	}
	
	public DatabaseData getDatabaseData()
	{
		return data;
	}
	
	public String getLang()
	{
		return lang;
	}
	
	public String getDefaultBanReason()
	{
		return banReason;
	}
	
	public int getServerID()
	{
		return serverid;
	}
	
	public String getDefaultMuteReason()
	{
		return muteReason;
	}
	
	public String getDefaultKickReason()
	{
		return kickReason;
	}
	
	public String getPrefix()
	{
		return prefix;
	}
	
	public String getURL()
	{
		return url;
	}
	
	/**
	 * A value set here lasts only until the next reloadConfig, which resets it from the file.
	 */
	public void setUnbanReason(String unbanReason)
	{
		this.unbanReason = unbanReason;
	}
	
	public void setUnmuteReason(String unmuteReason)
	{
		this.unmuteReason = unmuteReason;
	}
	
	public String getUnmuteReason()
	{
		return unmuteReason;
	}
	
	public String getUnbanReason()
	{
		return unbanReason;
	}
	
	public boolean canBan()
	{
		return ban;
	}
	
	public boolean canUnban()
	{
		return unban;
	}
	
	public boolean canUnmute()
	{
		return unmute;
	}
	
	public boolean canMute()
	{
		return mute;
	}
	
	public void reloadConfig()
	{
		// Re-reading from disk first makes getConfig return the current file contents rather than
		// the copy loaded earlier.
		plugin.reloadConfig();
		
		FileConfiguration config = plugin.getConfig();
		
		String host = config.getString("database.host");
		int port = config.getInt("database.port");
		String user = config.getString("database.user");
		String pass = config.getString("database.pass");
		String dbname = config.getString("database.dbname");
		String prefix = config.getString("database.prefix");
		
		// A new DatabaseData object is built on each reload, so references fetched before a reload
		// keep pointing at the earlier object.
		data = new DatabaseData(host, port, user, pass, dbname, prefix);
		lang = config.getString("lang");
		// getInt yields 0 when the key is absent and has no default.
		serverid = config.getInt("serverid");
		banReason = config.getString("reason.ban");
		muteReason = config.getString("reason.mute");
		kickReason = config.getString("reason.kick");
		unbanReason = config.getString("reason.unban");
		unmuteReason = config.getString("reason.unmute");
		this.prefix = config.getString("prefix");
		url = config.getString("url");
		unban = config.getBoolean("unban");
		ban = config.getBoolean("ban");
		unmute = config.getBoolean("unmute");
		mute = config.getBoolean("mute");
	}
}
