// Stand-in for the Bukkit API: a plug-in that the plugin manager enables and disables.
package org.bukkit.plugin;

public interface Plugin
{
	PluginDescriptionFile getDescription();
	
	void onEnable();
	
	void onDisable();
}
