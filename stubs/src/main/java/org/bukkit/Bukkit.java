// Stand-in for Bukkit's static access to the one running server.
package org.bukkit;

import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	static Server server;

	public static Server getServer()
	{
		return server;
	}

	public static List<World> getWorlds()
	{
		return server.getWorlds();
	}

	public static BukkitScheduler getScheduler()
	{
		return server.getScheduler();
	}
}
