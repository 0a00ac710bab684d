/*
 * Handles /addban, which bans a player given as a literal UUID string, with no online lookup and
 * no need for a known name. Checks run in a fixed order: permission, admin mapping, the config
 * switch for bans, argument count, UUID syntax, an existing ban and then length syntax. The first
 * check that fails sends a red, prefixed message and ends the command. Only when every check
 * passes is a Ban saved and announced to the whole server.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.Bukkit;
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

public class AddBanCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.addban"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.addban"));
			return true;
		}
		
		int adminID = AdminUtils.getAdminID(sender);
		// AdminUtils returning -2 is the value this command treats as a sender with no admin
		// record, so it refuses.
		if (adminID == -2)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noadmin"));
			return true;
		}
		
		if (!Main.getInstance().getConfiguration().canBan())
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("command_off", Main.getInstance().getConfiguration().getURL()));
			return true;
		}
		
		if (args.length < 2)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/addban <UUID> <" + Messages.getMessage("length") + "> [" + Messages.getMessage("reason") + "]"));
			return true;
		}
		
		UUID uuid;
		long length;
		String lengthString;
		String reason = "";
		
		try
		{
			uuid = UUID.fromString(args[0]);
		}
		catch (IllegalArgumentException err)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("baduuidformat", args[0]));
			return true;
		}
		
		if (Ban.findBan(uuid) != null)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("uuidalreadybanned", args[0]));
			return true;
		}
		
		// TimeUtils.getTime signals a length it cannot parse with -1, and only that value is
		// rejected here.
		if ((length = TimeUtils.getTime(args[1])) == -1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badtimeformat", args[1]));
			return true;
		}
		lengthString = TimeUtils.format(length, true);
		
		if (args.length == 2)
		{
			reason = Main.getInstance().getConfiguration().getDefaultBanReason();
		}
		else
		{
			// Every word after the length is appended with a trailing space, and the last space is
			// then cut off, so args {id, len, "a", "b"} give "a b".
			for (int i = 2; i<args.length; i++)
			{
				reason += args[i] + " ";
			}
			reason = reason.substring(0, reason.length()-1);
		}
		
		String name = UUIDResolver.resolveName(uuid);
		// A failed name lookup doesn't block the ban; the localized "unknown" text stands in for
		// the name in the broadcast.
		if (name == null)
		{
			name = Messages.getMessage("unknown");
		}
		
		new Ban(uuid, adminID, length, reason).saveOrUpdate();
		
		// The "uuidbanned" message takes the UUID first and the name second, the reverse of the
		// order /ban passes to "banned".
		Bukkit.getServer().broadcastMessage(Messages.getMessage("uuidbanned", uuid.toString(), name, lengthString, reason));
		
		return true;
	}
	
}
