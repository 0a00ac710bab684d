/*
 * Handles /ban, which bans a player by nick for a given length. If a player with exactly that name
 * is online, their real name and UUID are used directly; otherwise UUIDResolver turns the typed
 * nick into a UUID. The remaining checks follow the same order as /addban: an existing ban, then
 * the length, then the reason. After the Ban is saved, an online target is kicked before the
 * server-wide announcement.
 */
package pl.belvitec.commands;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.belvitec.database.Ban;
import pl.belvitec.main.Main;
import pl.belvitec.time.TimeUtils;
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

public class BanCommand implements CommandExecutor
{
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		if (!sender.hasPermission("mcwb.ban"))
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.ban"));
			return true;
		}
		
		int adminID = AdminUtils.getAdminID(sender);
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
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/ban <"+ Messages.getMessage("nick") +"> <"+ Messages.getMessage("length") +"> [" + Messages.getMessage("reason") +"]"));
			return true;
		}
		
		Player player = null;
		UUID uuid;
		long length;
		String lengthString;
		String reason = "";
		String nick = args[0];
		
		// getPlayerExact needs the whole name; it does not match a prefix the way getPlayer does.
		player = Bukkit.getPlayerExact(nick);
		
		if (player != null)
		{
			// The online player's own spelling of the name replaces the typed text for the ban
			// lookup below.
			nick = player.getName();
			uuid = player.getUniqueId();
		}
		else
		{
			uuid = UUIDResolver.resolveUUID(nick);
			if (uuid == null)
			{
				sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badnick", args[0]));
				return true;
			}
		}
		
		// This lookup goes by nick, either the online player's name or the text as typed when the
		// target is offline.
		if (Ban.findBan(nick) != null) {
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("alreadybanned", args[0]));
			return true;
		}
		
		if ((length = TimeUtils.getTime(args[1])) == -1) {
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("badtimeformat", args[1]));
			return true;
		}
		lengthString = TimeUtils.format(length, true);
		
		// With no reason words, the configured default ban reason is used.
		if (args.length == 2)
		{
			reason = Main.getInstance().getConfiguration().getDefaultBanReason();
		}
		else
		{
			// Reason words start at index 2 because index 0 is the nick and index 1 the length.
			for (int i = 2; i<args.length; i++)
			{
				reason += args[i] + " ";
			}
			reason = reason.substring(0, reason.length()-1);
		}
		
		String name = UUIDResolver.resolveName(uuid);
		if (name == null)
		{
			name = Messages.getMessage("unknown");
		}
		
		new Ban(uuid, adminID, length, reason).saveOrUpdate();
		
		// player is non-null only when the target was online at lookup time, so offline targets
		// just get the stored ban.
		if (player != null)
		{
			player.kickPlayer(Messages.getMessage("yourebanned", Main.getInstance().getConfiguration().getURL()));
		}
		Bukkit.getServer().broadcastMessage(Messages.getMessage("banned", name, uuid.toString(), lengthString, reason));
		
		return true;
	}
	
}
