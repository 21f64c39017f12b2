// Stand-in for Bukkit's YAML configuration.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
	public static YamlConfiguration loadConfiguration(File file)
	{
		YamlConfiguration config = new YamlConfiguration();
		try (Reader reader = new FileReader(file))
		{
			// Nested maps stay plain map values here, where Bukkit builds configuration sections
			// from them.
			Map<String, Object> map = new Yaml().load(reader);
			if (map != null)
				config.values.putAll(map);
		}
		catch (IOException e)
		{
			// A missing file is empty.
		}
		return config;
	}
}
