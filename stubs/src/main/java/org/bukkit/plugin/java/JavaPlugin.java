// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.*;
import org.bukkit.plugin.Plugin;

public class JavaPlugin implements Plugin
{
	private Map<String, Map<String, String>> commands;
	private File configFile;
	private Logger logger;
	private FileConfiguration config;
	private boolean enabled;

	public final void init(Map<String, Object> description, File pluginsFolder)
	{
		String name = (String) description.get("name");
		commands = (Map<String, Map<String, String>>) description.get("commands");
		configFile = new File(pluginsFolder, name + "/config.yml");
		logger = Logger.getLogger(name);
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		// onEnable or onDisable is called even when the state is unchanged, unlike Bukkit, which
		// calls them only when the state changes.
		if (enabled)
			onEnable();
		else
			onDisable();
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		return false;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public File getDataFolder()
	{
		return configFile.getParentFile();
	}

	public Logger getLogger()
	{
		return logger;
	}

	public Server getServer()
	{
		return Bukkit.getServer();
	}

	public Command getCommand(String name)
	{
		return commands.containsKey(name) ? new Command(name, commands.get(name).get("usage")) : null;
	}

	public void saveDefaultConfig()
	{
		if (configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml"))
		{
			Files.copy(in, configFile.toPath());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig()
	{
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig()
	{
		// Only the file is loaded. Bukkit also attaches the jar's config.yml as defaults.
		config = YamlConfiguration.loadConfiguration(configFile);
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(configFile);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
