/*
 * Handles /unban. It first checks the mcwb.unban permission, the admin ID from AdminUtils and the
 * config switch. It then turns the first argument into a UUID and loads the player's active ban.
 * It marks that ban unbanned with the admin ID and a reason, writes it back through
 * Ban.saveOrUpdate and broadcasts the result. Each refusal sends a red, prefixed message and
 * returns true, so Bukkit never prints its own usage text.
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
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

/**
 * 
 * Komenda /unban
 * 
 */
public class UnBanCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());

		if(!sender.hasPermission("mcwb.unban")) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.unban"));
			return true;

		}

		// A result of -2 stops the command with the noadmin message; any other value is passed on
		// to Ban.unban as the unbanning admin.
		int adminID = AdminUtils.getAdminID(sender);

		if(adminID == -2) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noadmin"));
			return true;

		}

		if(!Main.getInstance().getConfiguration().canUnban()) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("command_off",
					Main.getInstance().getConfiguration().getURL()));
			return true;

		}

		if(args.length < 1) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/unban <" +
					Messages.getMessage("nick") + " / UUID> [" + Messages.getMessage("reason") + "]"));
			return true;

		}

		UUID uuid;

		// Text that parses as a UUID is used directly; anything else is treated as a nick and
		// resolved, and a nick that resolves to no UUID ends the command.
		try {

			uuid = UUID.fromString(args[0]);

		} catch(IllegalArgumentException error) {

			uuid = UUIDResolver.resolveUUID(args[0]);

			if(uuid == null) {

				sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badnick", args[0]));
				return true;

			}

		}

		Ban ban = Ban.findBan(uuid);

		if(ban == null) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("notbanned", args[0]));
			return true;

		}

		String reason = "";

		// With only a target given, the configured default unban reason is stored.
		if(args.length == 1) {

			reason = Main.getInstance().getConfiguration().getUnbanReason();

		} else {

			// Joins the remaining arguments with single spaces; for /unban Steve spam again the
			// loop builds "spam again " and the substring drops the final space, giving "spam
			// again".
			for(int i = 1; i < args.length; i++) {

				reason = reason + args[i] + " ";

			}

			reason = reason.substring(0, reason.length() - 1);

		}

		// unban must come before saveOrUpdate, because saveOrUpdate looks the ban up again, finds
		// the same still-active row and rewrites it with the unbanned flag, admin and reason set.
		ban.unban(adminID, reason);
		ban.saveOrUpdate();

		// A UUID with no known name is broadcast as "unknown", as /addban does.
		String name = UUIDResolver.resolveName(uuid);
		Bukkit.broadcastMessage(Messages.getMessage("unbannedb", uuid.toString(),
				name == null ? Messages.getMessage("unknown") : name, reason));
		return true;

	}

}
