/*
 * Reloads the plugin by disabling and then re-enabling it through Bukkit's PluginManager, looking
 * it up by the name in its own description. When this finishes, the sender is sent a confirmation.
 */
package pl.belvitec.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

import pl.belvitec.main.Main;
import pl.belvitec.utils.Messages;

public class ReloadCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		// The prefix is read before the reload, so the confirmation uses the prefix from the
		// configuration that was loaded before it.
		String prefix = ChatColor.translateAlternateColorCodes('&', Main.getInstance().getConfiguration().getPrefix());
		
		if (!sender.hasPermission("mcwb.reload")){
			sender.sendMessage(prefix + ChatColor.RED + Messages.getMessage("noperm", "mcwb.reload"));
			return true;
		}
		
		Plugin plugin = Bukkit.getPluginManager().getPlugin(Main.getInstance().getDescription().getName());
		// Disabling comes first so the plugin's shutdown steps run before enable starts it up
		// again.
		Bukkit.getPluginManager().disablePlugin(plugin);
		Bukkit.getPluginManager().enablePlugin(plugin);
		
		sender.sendMessage(prefix + ChatColor.GOLD + Messages.getMessage("reloaded"));
		
		return true;
	}

}
