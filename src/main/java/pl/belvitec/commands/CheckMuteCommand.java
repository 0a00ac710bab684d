/*
 * Shows the details of one player's current mute. It works the same way as /checkban but reads
 * Mute records: the argument is tried as a UUID first, then resolved as a nick. It reports
 * "notmuted" when nothing is stored. Otherwise it prints the UUID, name, date, muting admin,
 * length, reason and server ID between gold separator lines.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pl.belvitec.database.Mute;
import pl.belvitec.main.Main;
import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

public class CheckMuteCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.checkmute"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.checkmute"));
			return true;
		}
		
		// Only a single argument passes; zero or several arguments get the usage text.
		if (args.length != 1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/checkmute <"+ Messages.getMessage("nick") +" / UUID>"));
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
		
		Mute mute = Mute.findMute(uuid);
		
		// Without a Mute for the UUID, the reply names the argument as it was typed.
		if (mute == null)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("notmuted", args[0]));
			return true;
		}
		
		sender.sendMessage(prefix + ChatColor.GOLD + "====== [Mute: " + args[0] + "] ======");
		sender.sendMessage(prefix + ChatColor.GREEN + "UUID: " + ChatColor.YELLOW + uuid.toString());
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("nick") +": " + ChatColor.YELLOW + UUIDResolver.resolveName(uuid));
		// The mute date is passed to formatDate as epoch milliseconds via getTime.
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("date") +": " + ChatColor.YELLOW + TimeUtils.formatDate(mute.getDate().getTime()));
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("mutedby") +": " + ChatColor.YELLOW + AdminUtils.getAdminName(mute.getAdminID()));
		// The mute length is formatted with the false flag, matching /checkban's detail view.
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("length") +": " + ChatColor.YELLOW + TimeUtils.format(mute.getLength(),false));
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("reason") +": " + ChatColor.YELLOW + mute.getReason());
		sender.sendMessage(prefix + ChatColor.GREEN + Messages.getMessage("serverid") +": " + ChatColor.YELLOW + mute.getServerID());
		sender.sendMessage(prefix + ChatColor.GOLD + "====================================");
		
		return true;
	}
}
