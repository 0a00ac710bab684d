// Stand-in for the Bukkit API: a player of the stand-in server; what the player sees is printed under its name.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	private final String name;
	private final UUID uuid;
	
	public Player(String name, UUID uuid)
	{
		this.name = name;
		this.uuid = uuid;
	}
	
	@Override
	public String getName()
	{
		return name;
	}
	
	public UUID getUniqueId()
	{
		return uuid;
	}
	
	/**
	 * An op has every permission, other players none.
	 */
	@Override
	public boolean hasPermission(String permission)
	{
		return Bukkit.getServer().isOp(name);
	}
	
	@Override
	public void sendMessage(String message)
	{
		System.out.println("[" + name + "] " + message);
	}
	
	public void kickPlayer(String message)
	{
		sendMessage(message);
		Bukkit.getServer().quit(name);
	}
}
