/*
 * Handles /mute, which mutes a player by nick for a given length. The nick always goes through
 * UUIDResolver, with no online-player shortcut, and an existing mute is looked up by UUID. After
 * parsing the length and reason, a Mute is saved, announced, and MuteCacheTask is told to refresh
 * its mutes. The command is gated by the canMute config switch and by the same admin check as the
 * ban commands.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pl.belvitec.database.Mute;
import pl.belvitec.main.Main;
import pl.belvitec.tasks.MuteCacheTask;
import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

public class MuteCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.mute"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.mute"));
			return true;
		}
		int adminID = AdminUtils.getAdminID(sender);
		if (adminID == -2)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noadmin"));
			return true;
		}
		
		if (!Main.getInstance().getConfiguration().canMute())
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("command_off", Main.getInstance().getConfiguration().getURL()));
			return true;
		}
		
		if (args.length < 2)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/mute <Nick> <"+ Messages.getMessage("length") +"> ["+ Messages.getMessage("reason") +"]"));
			return true;
		}
		
		UUID uuid;
		long length;
		String lengthString;
		String reason = "";
		
		// An unresolvable nick stops here, before any use of the length argument.
		uuid = UUIDResolver.resolveUUID(args[0]);
		if (uuid == null)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badnick", args[0]));
			return true;
		}
		// replace the typed nick with the name resolved from the UUID
		args[0] = UUIDResolver.resolveName(uuid);
		
		// Unlike /ban, the existing-mute check uses the resolved UUID rather than the nick.
		if (Mute.findMute(uuid) != null)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("alreadymuted", args[0]));
			return true;
		}
		
		// -1 from getTime marks an unparseable length and ends the command.
		if ((length = TimeUtils.getTime(args[1])) == -1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badtimeformat", args[1]));
			return true;
		}
		lengthString = TimeUtils.format(length, true);
		
		// Two arguments mean no reason was given, so the configured default mute reason applies.
		if (args.length == 2)
		{
			reason = Main.getInstance().getConfiguration().getDefaultMuteReason();
		}
		else
		{
			for (int i = 2; i<args.length; i++)
			{
				reason += args[i] + " ";
			}
			reason = reason.substring(0, reason.length()-1);
		}
		
		new Mute(uuid, adminID, length, reason).saveOrUpdate();
		
		// args[0] now holds the name resolved from the UUID, so the broadcast shows that name and
		// not the typed nick.
		Bukkit.getServer().broadcastMessage(Messages.getMessage("muted", args[0], uuid.toString(), lengthString, reason));
		
		// The refresh runs after the save, so a reload that reads stored mutes can include this
		// new one.
		MuteCacheTask.refreshMutes();
		
		return true;
	}
	
}
