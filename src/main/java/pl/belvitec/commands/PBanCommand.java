/*
 * Handles /pban, which bans a player with no length argument. It uses the same mcwb.ban permission
 * and the same target resolution as /ban: an online exact-name match first, then UUIDResolver. The
 * Ban is stored with length 0 and announced with the "forever" text. An online target is kicked
 * before the broadcast. Unlike /ban, this command does not consult canBan().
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
import pl.belvitec.utils.AdminUtils;
import pl.belvitec.utils.Messages;
import pl.belvitec.utils.UUIDResolver;

public class PBanCommand implements CommandExecutor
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
		
		if (args.length < 1)
		{
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("usage", "/pban <"+ Messages.getMessage("nick") +"> ["+ Messages.getMessage("reason") +"]"));
			return true;
		}
		
		Player player = null;
		UUID uuid;
		String reason = "";
		String nick = args[0];
		
		// An exact online-name match supplies both the real name and the UUID without a resolver
		// lookup.
		player = Bukkit.getPlayerExact(nick);
		if (player != null)
		{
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
		
		// The existing-ban check uses the nick string, which is the player's own name when online
		// and the typed text otherwise.
		if (Ban.findBan(nick) != null) {
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("alreadybanned", args[0]));
			return true;
		}
		
		if (args.length == 1)
		{
			reason = Main.getInstance().getConfiguration().getDefaultBanReason();
		}
		else
		{
			// With no length argument, every word from index 1 onward forms the reason.
			for (int i = 1; i<args.length; i++)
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
		
		// The length is stored as 0L, and the announcement below pairs it with the "forever"
		// message.
		new Ban(uuid, adminID, 0L, reason).saveOrUpdate();
		
		// Only a target that was online at lookup time is kicked; an offline one just gets the
		// stored ban.
		if (player != null)
		{
			player.kickPlayer(Messages.getMessage("yourebanned", Main.getInstance().getConfiguration().getURL()));
		}
		Bukkit.getServer().broadcastMessage(Messages.getMessage("banned", name, uuid.toString(), Messages.getMessage("forever"), reason));
		return true;
	}
	
}
