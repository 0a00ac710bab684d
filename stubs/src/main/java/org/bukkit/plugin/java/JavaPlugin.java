// Stand-in for the Bukkit API: the base of a plug-in, with its commands, data folder, config.yml and jar resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin
{
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	
	/**
	 * Called by the plugin manager once, right after the plug-in is created.
	 */
	public final void init(PluginDescriptionFile description, File dataFolder)
	{
		this.description = description;
		this.dataFolder = dataFolder;
		for(String name : description.getCommands())
		{
			commands.put(name, new Command());
		}
	}
	
	@Override
	public void onEnable()
	{
		
	}
	
	@Override
	public void onDisable()
	{
		
	}
	
	@Override
	public PluginDescriptionFile getDescription()
	{
		return description;
	}
	
	public Server getServer()
	{
		return Bukkit.getServer();
	}
	
	/**
	 * Null for a command that plugin.yml does not name.
	 */
	public Command getCommand(String name)
	{
		return commands.get(name);
	}
	
	public InputStream getResource(String name)
	{
		return getClass().getClassLoader().getResourceAsStream(name);
	}
	
	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}
	
	public void reloadConfig()
	{
		config = new FileConfiguration(new File(dataFolder, "config.yml"), getResource("config.yml"));
	}
	
	/**
	 * Writes the jar's config.yml into the data folder, unless a config.yml is there already.
	 */
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if(file.exists())
		{
			return;
		}
		dataFolder.mkdirs();
		try(InputStream stream = getResource("config.yml"))
		{
			Files.copy(stream, file.toPath());
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
