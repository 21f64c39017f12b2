// Stand-in for Bukkit's file configuration: top-level YAML keys, in order.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	final Map<String, Object> values = new LinkedHashMap<>();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	public void addDefault(String path, Object value)
	{
		// The default is written straight into the values, so it is saved with them. Bukkit keeps
		// defaults apart and copies them in only when copyDefaults is true.
		values.putIfAbsent(path, value);
	}

	public YamlConfigurationOptions options()
	{
		return options;
	}

	public void set(String path, Object value)
	{
		values.put(path, value);
	}

	public boolean isSet(String path)
	{
		return values.containsKey(path);
	}

	public String getString(String path)
	{
		return values.get(path) instanceof String value ? value : null;
	}

	public boolean getBoolean(String path)
	{
		return getBoolean(path, false);
	}

	public boolean getBoolean(String path, boolean def)
	{
		return values.get(path) instanceof Boolean value ? value : def;
	}

	public long getLong(String path)
	{
		return values.get(path) instanceof Number value ? value.longValue() : 0;
	}

	public void save(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml().dumpAsMap(values));
	}
}
