// Stand-in for a command declared in plugin.yml.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class Command
{
	private final String name;
	private final String usage;

	public Command(String name, String usage)
	{
		this.name = name;
		this.usage = usage;
	}

	public String getName()
	{
		return name;
	}

	public String getUsage()
	{
		return usage;
	}

	/**
	 * The executor is ignored, unlike Bukkit's PluginCommand, which routes later commands to it.
	 */
	public void setExecutor(Plugin executor)
	{
	}
}
