/*
 * Plugin entry point that wires everything together on enable. It publishes itself as a static
 * singleton, loads settings and messages, connects to MySQL and creates four tables, then
 * registers eleven commands, two listeners and a repeating mute refresh. Other classes reach the
 * config, database and mute cache through getInstance, so they work only after onEnable has set
 * it. On disable, the database connection is closed if it is open.
 */
package pl.belvitec.main;

import org.bukkit.plugin.java.JavaPlugin;

import pl.belvitec.commands.AddBanCommand;
import pl.belvitec.commands.BanCommand;
import pl.belvitec.commands.CheckBanCommand;
import pl.belvitec.commands.CheckMuteCommand;
import pl.belvitec.commands.KickCommand;
import pl.belvitec.commands.MuteCommand;
import pl.belvitec.commands.PBanCommand;
import pl.belvitec.commands.ReloadCommand;
import pl.belvitec.commands.ResolveCommand;
import pl.belvitec.commands.UnBanCommand;
import pl.belvitec.commands.UnMuteCommand;
import pl.belvitec.database.Database;
import pl.belvitec.database.MuteCache;
import pl.belvitec.listeners.PlayerChatListener;
import pl.belvitec.listeners.PlayerLoginListener;
import pl.belvitec.tasks.MuteCacheTask;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.TableHelper;

public class Main extends JavaPlugin
{
	private static Main main;
	private Config config;
	private Database database;
	/**
	 * Created along with the plugin object, so the cache exists before onEnable and stays empty
	 * until the first refresh.
	 */
	private MuteCache muteCache = new MuteCache();
	
	public static Main getInstance()
	{
		return main;
	}
	
	public Config getConfiguration()
	{
		return config;
	}
	
	public Database getMySQL()
	{
		return database;
	}
	
	public MuteCache getMuteCache()
	{
		return muteCache;
	}
	
	@Override
	public void onEnable()
	{
		// Set before anything else so that code run later in this method can reach the plugin
		// through getInstance.
		main = this;
		this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		config = new Config(this);
		database = new Database(config.getDatabaseData());
		Messages.load();
		// The commands, listeners and refresh task below are registered whether or not the
		// connection succeeds; only table creation is skipped.
		if(database.connect())
		{
			System.out.println("[MCWebBan Plugin] " + Messages.getMessage("prepare_table", config.getDatabaseData().getPrefix() + "admins"));
			TableHelper.createAdminTable(database);
			System.out.println("[MCWebBan Plugin] " + Messages.getMessage("prepare_table", config.getDatabaseData().getPrefix() + "bans"));
			TableHelper.createBanTable(database);
			System.out.println("[MCWebBan Plugin] " + Messages.getMessage("prepare_table", config.getDatabaseData().getPrefix() + "uuids"));
			TableHelper.createUUIDTable(database);
			System.out.println("[MCWebBan Plugin] " + Messages.getMessage("prepare_table", config.getDatabaseData().getPrefix() + "ban_edits"));
			TableHelper.createBanEditsTable(database);
		}
		else
		{
			System.err.println("[MCWebBan Plugin] " + Messages.getMessage("mysql_connect_error"));
		}
		
		this.getCommand("ban").setExecutor(new BanCommand());
		this.getCommand("pban").setExecutor(new PBanCommand());
		this.getCommand("unban").setExecutor(new UnBanCommand());
		this.getCommand("checkban").setExecutor(new CheckBanCommand());
		this.getCommand("mute").setExecutor(new MuteCommand());
		this.getCommand("unmute").setExecutor(new UnMuteCommand());
		this.getCommand("checkmute").setExecutor(new CheckMuteCommand());
		this.getCommand("kick").setExecutor(new KickCommand());
		this.getCommand("addban").setExecutor(new AddBanCommand());
		this.getCommand("mcwbreload").setExecutor(new ReloadCommand());
		this.getCommand("resolve").setExecutor(new ResolveCommand());
		
		this.getServer().getPluginManager().registerEvents(new PlayerLoginListener(), this);
		this.getServer().getPluginManager().registerEvents(new PlayerChatListener(), this);
		
		// Runs on the main thread after 20 ticks, then every 1200 ticks; at the normal 20 ticks
		// per second that is one second, then once a minute.
		this.getServer().getScheduler().runTaskTimer(this, new MuteCacheTask(), 20l, 20l * 60l);
	}
	
	@Override
	public void onDisable()
	{
		// database stays null if onEnable never reached its creation, hence the null check.
		if(database != null && database.isConnected())
		{
			database.close();
		}
	}
}
