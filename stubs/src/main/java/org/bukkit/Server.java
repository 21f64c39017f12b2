// Stand-in for a Minecraft server with one plug-in, three worlds and a console.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server
{
	private final List<World> worlds = List.of(new World("world"), new World("world_nether"), new World("world_the_end"));
	private final List<CommandSender> players = new ArrayList<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private JavaPlugin plugin;

	public Server()
	{
		Bukkit.server = this;
	}

	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception
	{
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(description, pluginsFolder);
		plugin.setEnabled(true);
		return plugin;
	}

	public void join()
	{
		players.add(new CommandSender(false));
		worlds.get(0).load(9);
	}

	public void quit()
	{
		// Quitting fires no quit event here, unlike Bukkit, which sends PlayerQuitEvent to
		// listeners.
		if (!players.isEmpty())
			players.remove(0);
	}

	public void dispatch(CommandSender sender, String line)
	{
		String[] words = line.split(" ");
		Command command = plugin.getCommand(words[0]);
		if (command == null)
			sender.sendMessage("Unknown command.");
		else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
	}

	public List<CommandSender> getOnlinePlayers()
	{
		return players;
	}

	public List<World> getWorlds()
	{
		return worlds;
	}

	/**
	 * Each call gives a new manager whose registerEvents does nothing, unlike Bukkit, whose single
	 * plug-in manager delivers events to registered listeners.
	 */
	public PluginManager getPluginManager()
	{
		return new PluginManager();
	}

	public BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		File jar = new File(args[0]).getAbsoluteFile();
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }), jar.getParentFile());
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = null; !"stop".equals(line); line = console.ready() ? console.readLine() : null)
		{
			Thread.sleep(50);
			server.scheduler.tick();
			if ("join".equals(line))
				server.join();
			else if ("quit".equals(line))
				server.quit();
			else if (line != null)
				server.dispatch(new CommandSender(true), line);
		}
		server.plugin.setEnabled(false);
	}
}
