// Stand-in for the Bukkit API: static access to the one running stand-in server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
	private static Server server;
	
	private Bukkit()
	{
		
	}
	
	public static Server getServer()
	{
		return server;
	}
	
	/**
	 * Overwrites the server on each call; Bukkit throws once a server is set.
	 */
	static void setServer(Server server)
	{
		Bukkit.server = server;
	}
	
	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}
	
	public static Player getPlayerExact(String name)
	{
		return server.getPlayerExact(name);
	}
	
	public static void broadcastMessage(String message)
	{
		server.broadcastMessage(message);
	}
	
	public static PluginManager getPluginManager()
	{
		return server.getPluginManager();
	}
}
