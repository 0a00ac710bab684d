/*
 * Shows the details of one player's current ban. The argument is first parsed as a UUID; if it
 * isn't in UUID syntax, it is treated as a nick and resolved through UUIDResolver. If no Ban
 * exists for the resulting UUID, the sender is told so. Otherwise a framed block lists the UUID,
 * resolved name, date, issuing admin, length, reason and server ID.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pl.belvitec.database.Ban;
import pl.belvitec.main.Main;
import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

public class CheckBanCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.checkban"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.checkban"));
			return true;
		}
		
		// Exactly one argument is accepted, so a nick followed by extra words gets the usage
		// message.
		if (args.length != 1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/checkban <"+ Messages.getMessage("nick") +" / UUID>"));
			return true;
		}
		
		UUID uuid;
		
		try
		{
			uuid = UUID.fromString(args[0]);
		}
		catch (IllegalArgumentException err)
		{
			uuid = UUIDResolver.resolveUUID(args[0]);
			if (uuid == null)
			{
				sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badnick", args[0]));
				return true;
			}
		}
		
		Ban ban = Ban.findBan(uuid);
		
		if (ban == null)
		{
			// The reply echoes the argument as typed, whether it was a nick or a UUID.
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("notbanned", args[0]));
			return true;
		}
		
		// The header also uses the raw argument, so it shows a UUID or a nick depending on what
		// was entered.
		sender.sendMessage(prefix + ChatColor.GOLD + "====== [Ban: " + args[0] + "] ======");
		sender.sendMessage(prefix + ChatColor.GREEN + "UUID: " + ChatColor.YELLOW + uuid.toString());
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("nick") +": " + ChatColor.YELLOW + UUIDResolver.resolveName(uuid));
		// getTime turns the stored date into epoch milliseconds, which is the form
		// TimeUtils.formatDate is given here.
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("date") +": " + ChatColor.YELLOW + TimeUtils.formatDate(ban.getDate().getTime()));
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("bannedby") +": " + ChatColor.YELLOW + AdminUtils.getAdminName(ban.getAdminID()));
		// The formatter gets false here, while the ban commands pass true when they build their
		// broadcast.
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("length") +": " + ChatColor.YELLOW + TimeUtils.format(ban.getLength(),false));
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("reason") +": " + ChatColor.YELLOW + ban.getReason());
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("serverid") +": " + ChatColor.YELLOW + ban.getServerID());
		sender.sendMessage(prefix + ChatColor.GOLD + "====================================");
		
		return true;
	}
}
