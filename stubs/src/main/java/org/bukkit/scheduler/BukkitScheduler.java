// Stand-in for Bukkit's scheduler: tasks run on the server thread as it ticks.
package org.bukkit.scheduler;

import java.util.*;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
	private record Task(Plugin plugin, Runnable runnable, long firstTick, long period)
	{
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	/**
	 * Nothing is returned here, unlike Bukkit, which returns a BukkitTask handle.
	 */
	public void runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period)
	{
		tasks.add(new Task(plugin, runnable, currentTick + delay, period));
	}

	public void cancelTasks(Plugin plugin)
	{
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick()
	{
		for (Task task : tasks)
			if (currentTick >= task.firstTick && (currentTick - task.firstTick) % task.period == 0)
				task.runnable.run();
		currentTick++;
	}
}
