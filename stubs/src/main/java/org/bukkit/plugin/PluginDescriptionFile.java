// Stand-in for the Bukkit API: what a plug-in's plugin.yml says of it (name, main class, commands).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile
{
	private final String name;
	private final String main;
	private final Set<String> commands;
	
	public PluginDescriptionFile(InputStream stream)
	{
		Map<String, Object> yaml = new Yaml().load(stream);
		name = (String) yaml.get("name");
		main = (String) yaml.get("main");
		commands = ((Map<?, ?>) yaml.get("commands")).keySet().stream().map(String::valueOf).collect(Collectors.toSet());
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getMain()
	{
		return main;
	}
	
	public Set<String> getCommands()
	{
		return commands;
	}
}
