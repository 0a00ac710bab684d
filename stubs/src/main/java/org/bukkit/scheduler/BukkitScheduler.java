// Stand-in for the Bukkit API: runs plug-in tasks on server ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler
{
	private static final class Task
	{
		private final Plugin plugin;
		private final Runnable runnable;
		private final long period;
		private long nextTick;
		
		private Task(Plugin plugin, Runnable runnable, long nextTick, long period)
		{
			this.plugin = plugin;
			this.runnable = runnable;
			this.nextTick = nextTick;
			this.period = period;
		}
	}
	
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	
	/**
	 * The task first runs after delay ticks, then every period ticks.
	 */
	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period)
	{
		tasks.add(new Task(plugin, task, currentTick + delay, period));
	}
	
	public void cancelTasks(Plugin plugin)
	{
		tasks.removeIf(task -> task.plugin == plugin);
	}
	
	/**
	 * Advances one tick and runs the tasks that are due; a task that throws is reported and stays
	 * scheduled.
	 */
	public void tick()
	{
		currentTick++;
		for(Task task : new ArrayList<Task>(tasks))
		{
			if(task.nextTick <= currentTick)
			{
				task.nextTick += task.period;
				try
				{
					task.runnable.run();
				}
				catch(RuntimeException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
