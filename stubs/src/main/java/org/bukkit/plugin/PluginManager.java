// Stand-in for the Bukkit API: loads, enables and disables plug-ins and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private record Handler(Plugin plugin, Listener listener, Method method)
	{
		
	}
	
	private final List<Plugin> plugins = new ArrayList<Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	
	/**
	 * Reads plugin.yml through the loader and creates its main class, with plugins/<name>/ as the
	 * data folder.
	 */
	public JavaPlugin loadPlugin(ClassLoader loader, File pluginsFolder) throws ReflectiveOperationException
	{
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		plugins.add(plugin);
		return plugin;
	}
	
	public Plugin getPlugin(String name)
	{
		for(Plugin plugin : plugins)
		{
			if(plugin.getDescription().getName().equals(name))
			{
				return plugin;
			}
		}
		return null;
	}
	
	public void enablePlugin(Plugin plugin)
	{
		plugin.onEnable();
	}
	
	public void disablePlugin(Plugin plugin)
	{
		plugin.onDisable();
		handlers.removeIf(handler -> handler.plugin() == plugin);
		Bukkit.getServer().getScheduler().cancelTasks(plugin);
	}
	
	public void registerEvents(Listener listener, Plugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
			{
				handlers.add(new Handler(plugin, listener, method));
			}
		}
	}
	
	/**
	 * Every handler whose parameter takes the event gets it; one that throws is reported and the
	 * others still run.
	 */
	public void callEvent(Object event)
	{
		for(Handler handler : handlers)
		{
			if(handler.method().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.method().invoke(handler.listener(), event);
				}
				catch(ReflectiveOperationException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
