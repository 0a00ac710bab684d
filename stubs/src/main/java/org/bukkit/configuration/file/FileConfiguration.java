// Stand-in for the Bukkit API: a YAML configuration read by dotted paths, with defaults for missing keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<?, ?> values;
	private final Map<?, ?> defaults;
	
	/**
	 * A missing file reads as empty, so every key then comes from the defaults.
	 */
	public FileConfiguration(File file, InputStream defaults)
	{
		try
		{
			values = file.exists() ? load(new FileInputStream(file)) : Map.of();
			this.defaults = defaults == null ? Map.of() : load(defaults);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
	
	private static Map<?, ?> load(InputStream stream) throws IOException
	{
		try(stream)
		{
			Map<?, ?> map = new Yaml().load(stream);
			return map == null ? Map.of() : map;
		}
	}
	
	/**
	 * The options are kept on the configuration itself.
	 */
	public FileConfiguration options()
	{
		return this;
	}
	
	/**
	 * Missing keys always read from the defaults, and nothing is saved back, so there is nothing
	 * to switch.
	 */
	public FileConfiguration copyDefaults(boolean value)
	{
		return this;
	}
	
	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public int getInt(String path)
	{
		return get(path) instanceof Number number ? number.intValue() : 0;
	}
	
	public boolean getBoolean(String path)
	{
		return get(path) instanceof Boolean value && value;
	}
	
	private Object get(String path)
	{
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}
	
	private static Object find(Map<?, ?> map, String path)
	{
		Object value = map;
		for(String key : path.split("\\."))
		{
			if(!(value instanceof Map<?, ?> section))
			{
				return null;
			}
			value = section.get(key);
		}
		return value;
	}
}
