// Stand-in for Bukkit's plug-in manager; it fires no events.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public class PluginManager
{
	public void registerEvents(Listener listener, Plugin plugin)
	{
	}
}
