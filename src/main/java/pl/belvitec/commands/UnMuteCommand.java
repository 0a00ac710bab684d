/*
 * Handles /unmute with the same permission, admin and config checks as /unban, but takes exactly
 * one argument and no reason. It resolves the target to a UUID and loads the active mute. It then
 * sets the mute's unmuted flag, saves it, broadcasts the change and calls
 * MuteCacheTask.refreshMutes.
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
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

/** Komenda /unmute */
public class UnMuteCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());

		if(!sender.hasPermission("mcwb.unmute")) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.unmute"));
			return true;

		}

		int adminID = AdminUtils.getAdminID(sender);

		if(adminID == -2) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noadmin"));
			return true;

		}

		if(!Main.getInstance().getConfiguration().canUnmute()) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("command_off",
					Main.getInstance().getConfiguration().getURL()));
			return true;

		}

		// Any extra argument is rejected with the usage message, since an unmute stores no reason.
		if(args.length != 1) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/unmute <" +
					Messages.getMessage("nick") + " / UUID>"));
			return true;

		}

		UUID uuid;

		try {

			uuid = UUID.fromString(args[0]);

		} catch(IllegalArgumentException error) {

			uuid = UUIDResolver.resolveUUID(args[0]);

			if(uuid == null) {

				sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badnick", args[0]));
				return true;

			}

		}

		Mute mute = Mute.findMute(uuid);

		if(mute == null) {

			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("notmuted", args[0]));
			return true;

		}

		// The flag is set before saving so that saveOrUpdate, which finds the same active mute
		// again, updates that row by its ID rather than inserting a new one.
		mute.unmute();
		mute.saveOrUpdate();

		Bukkit.broadcastMessage(Messages.getMessage("unmuted", uuid.toString(), UUIDResolver.resolveName(uuid)));

		// Runs only after the row has been saved, so the unmuted flag is already in the database
		// at this point.
		MuteCacheTask.refreshMutes();
		return true;

	}

}
