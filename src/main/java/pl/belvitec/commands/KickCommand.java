/*
 * Kicks an online player with an optional reason, announces the kick and records it through
 * LogUtils. The sender needs the kick permission and an admin mapping. Unlike the ban and mute
 * commands, it checks no config switch and stores no Ban or Mute record. Only online players can
 * be targeted.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.belvitec.main.Main;
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.LogUtils;
import pl.belvitec.utils.Messages;

public class KickCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.kick"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.kick"));
			return true;
		}
		
		int adminID = AdminUtils.getAdminID(sender);
		if (adminID == -2)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noadmin"));
			return true;
		}
		
		if (args.length < 1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/kick <"+ Messages.getMessage("nick") +"> ["+ Messages.getMessage("reason")+ "]"));
			return true;
		}
		
		Player player = null;
		String nick = args[0];
		String reason = "";
		
		// getPlayer can match a partial name, which is why the announcement later uses
		// player.getName() instead of the typed text.
		player = Bukkit.getPlayer(nick);
		if (player == null)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badnick", args[0]));
			return true;
		}
		
		if (args.length == 1)
		{
			reason = Main.getInstance().getConfiguration().getDefaultKickReason();
		}
		else
		{
			// Here reason words start at index 1, since there is no length argument.
			for (int i = 1; i<args.length; i++)
			{
				reason += args[i] + " ";
			}
			reason = reason.substring(0, reason.length()-1);
		}
		
		nick = player.getName();
		// The kick screen names the sender through getName(), which also gives a name for a
		// non-player sender.
		player.kickPlayer(Messages.getMessage("yourekicked", sender.getName(), reason));
		
		Bukkit.broadcastMessage(Messages.getMessage("kicked", nick, player.getUniqueId().toString(), reason));
		
		// admin stays null when the sender is not a Player, so the kick log then carries no admin
		// UUID.
		UUID admin = null;
		if (sender instanceof Player)
		{
			admin = ((Player)sender).getUniqueId();
		}
		LogUtils.logKick(nick, admin, reason);
		
		return true;
	}
}
