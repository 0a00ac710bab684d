/*
 * Replaces the mute cache contents with the active mutes on each run; refreshMutes is static, so
 * it can also be called directly.
 */
package pl.belvitec.tasks;

import pl.belvitec.database.Mute;
import pl.belvitec.database.MuteCache;
import pl.belvitec.main.Main;

public class MuteCacheTask implements Runnable
{

	@Override
	public void run()
	{
		refreshMutes();
		System.out.println("[MCWebBan Plugin] Refreshing mutes!");
	}
	
	public static void refreshMutes()
	{
		MuteCache mc = Main.getInstance().getMuteCache();
		mc.refreshCache(Mute.getActiveMutes());
	}
	
}
