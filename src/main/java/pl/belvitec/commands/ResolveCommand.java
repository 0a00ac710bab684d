/*
 * Translates in one direction or the other: a UUID argument is turned into its player name, and
 * any other text is treated as a name and turned into a UUID. Which branch runs depends only on
 * whether UUID.fromString accepts the argument. Each branch reports either the pair it found or a
 * failure message, and all of them return true.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pl.belvitec.main.Main;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

public class ResolveCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.resolve"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.resolve"));
			return true;
		}
		
		// One argument is required, because the command resolves exactly one value.
		if (args.length != 1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/resolve <"+ Messages.getMessage("nick") +" / UUID>"));
			return true;
		}
		
		try
		{
			// A successful parse means the input was a UUID, so the lookup goes from UUID to name.
			UUID uuid = UUID.fromString(args[0]);
			String nick = UUIDResolver.resolveName(uuid);
			if (nick == null)
			{
				sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("unknown_uuid", uuid.toString()));
				return true;
			}
			sender.sendMessage(prefix + ChatColor.GOLD + Messages.getMessage("uuid_resolved", uuid.toString(), nick));
			return true;
		}
		catch (IllegalArgumentException err)
		{
			UUID uuid = UUIDResolver.resolveUUID(args[0]);
			if (uuid == null)
			{
				// A name that UUIDResolver cannot map gets its own "unknown_name" reply, separate
				// from the unknown-UUID case.
				sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("unknown_name", args[0]));
				return true;
			}
			sender.sendMessage(prefix + ChatColor.GOLD + Messages.getMessage("name_resolved", args[0], uuid.toString()));
			return true;
		}
		
	}
	
}
