/*
 * Blocks chat from muted players by looking up their UUID in the in-memory mute cache; a cached
 * mute cancels the event, so the message is not broadcast and the sender gets a red notice.
 */
package pl.belvitec.listeners;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import pl.belvitec.database.Mute;
import pl.belvitec.main.Main;
import pl.belvitec.utils.Messages;

public class PlayerChatListener implements Listener
{

	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
		Mute mute = Main.getInstance().getMuteCache().getMute(event.getPlayer().getUniqueId());
		if(mute != null)
		{
			event.getPlayer().sendMessage( ChatColor.RED + Messages.getMessage("youremuted") );
			event.setCancelled(true);
		}
	}
	
}
