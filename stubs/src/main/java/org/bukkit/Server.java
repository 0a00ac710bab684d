// Stand-in for a Bukkit server, the host's part only: it loads one plug-in through its plugin.yml,
// enables it and takes typed lines until "stop" or the end of input:
//   <command> [args]     a command from plugin.yml, run as the console (named CONSOLE, every permission)
//   join <name> [uuid]   a player logs in (without a uuid, the offline-mode uuid of the name)
//   chat <name> <text>   an online player chats; a text that begins with / runs that command as the player
//   op <name>            gives a player every permission
//   quit <name>          a player leaves
//   stop                 disables the plug-in and ends
// Every message is printed with who receives it: [CONSOLE], [<player>] or [everyone].
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	private final CommandSender console = new CommandSender()
	{
		@Override
		public boolean hasPermission(String permission)
		{
			return true;
		}
		
		@Override
		public void sendMessage(String message)
		{
			System.out.println("[CONSOLE] " + message);
		}
		
		@Override
		public String getName()
		{
			return "CONSOLE";
		}
	};
	private final JavaPlugin plugin;
	
	/**
	 * Loads the plug-in whose plugin.yml the loader finds, with root/plugins/ as its folder, and
	 * enables it.
	 */
	public Server(File root, ClassLoader loader) throws ReflectiveOperationException
	{
		Bukkit.setServer(this);
		plugin = pluginManager.loadPlugin(loader, new File(root, "plugins"));
		pluginManager.enablePlugin(plugin);
	}
	
	/**
	 * Starts the server in the working folder with the plug-in jar given as the argument; a clock
	 * thread ticks 20 times a second.
	 */
	public static void main(String[] args) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Server.class.getClassLoader());
		Server server = new Server(new File("."), loader);
		Thread clock = new Thread(() -> {
			while(true)
			{
				try
				{
					Thread.sleep(50);
				}
				catch(InterruptedException e)
				{
					return;
				}
				server.tick();
			}
		});
		clock.setDaemon(true);
		clock.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do
		{
			line = in.readLine();
		}
		while(server.handle(line == null ? "stop" : line));
	}
	
	/**
	 * Takes one typed line; false once the server has stopped.
	 */
	public synchronized boolean handle(String line)
	{
		String[] words = line.trim().split(" +", 3);
		try
		{
			switch(words[0])
			{
				case "":
					break;
				case "stop":
					pluginManager.disablePlugin(plugin);
					return false;
				case "join":
					join(new Player(words[1], words.length > 2 ? UUID.fromString(words[2])
							: UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8))));
					break;
				case "chat":
					Player player = getPlayerExact(words[1]);
					if(player == null)
					{
						System.out.println(words[1] + " is not online");
					}
					else
					{
						chat(player, words[2]);
					}
					break;
				case "op":
					ops.add(words[1].toLowerCase());
					break;
				case "quit":
					quit(words[1]);
					break;
				default:
					dispatch(console, line.trim());
			}
		}
		catch(RuntimeException e)
		{
			System.out.println("Could not run \"" + line + "\": " + e);
		}
		return true;
	}
	
	/**
	 * Runs one tick of the scheduler, never while a line is handled.
	 */
	public synchronized void tick()
	{
		scheduler.tick();
	}
	
	private void join(Player player)
	{
		PlayerLoginEvent event = new PlayerLoginEvent(player);
		pluginManager.callEvent(event);
		if(event.getResult() != PlayerLoginEvent.Result.ALLOWED)
		{
			player.sendMessage(event.getKickMessage());
			System.out.println(player.getName() + " could not join");
			return;
		}
		players.put(player.getName().toLowerCase(), player);
		System.out.println(player.getName() + " joined the game");
	}
	
	private void chat(Player player, String text)
	{
		if(text.startsWith("/"))
		{
			dispatch(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
		pluginManager.callEvent(event);
		if(!event.isCancelled())
		{
			broadcastMessage("<" + player.getName() + "> " + text);
		}
	}
	
	private void dispatch(CommandSender sender, String text)
	{
		String[] words = text.split(" +");
		Command command = plugin.getCommand(words[0].toLowerCase());
		if(command == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		try
		{
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		catch(RuntimeException e)
		{
			sender.sendMessage("An internal error occurred while running " + words[0]);
			e.printStackTrace();
		}
	}
	
	public void quit(String name)
	{
		if(players.remove(name.toLowerCase()) != null)
		{
			System.out.println(name + " left the game");
		}
	}
	
	public boolean isOp(String name)
	{
		return ops.contains(name.toLowerCase());
	}
	
	/** The online player of this name, or else one whose name starts with it, in any case. */
	public Player getPlayer(String name)
	{
		Player player = getPlayerExact(name);
		if(player != null)
		{
			return player;
		}
		for(Player online : players.values())
		{
			if(online.getName().toLowerCase().startsWith(name.toLowerCase()))
			{
				return online;
			}
		}
		return null;
	}
	
	public Player getPlayerExact(String name)
	{
		return players.get(name.toLowerCase());
	}
	
	public void broadcastMessage(String message)
	{
		System.out.println("[everyone] " + message);
	}
	
	public PluginManager getPluginManager()
	{
		return pluginManager;
	}
	
	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}
}
