// Stand-in for the Bukkit API: runs tasks after their delay in ticks, 20 a second; the stand-in server or a test advances the ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new TreeMap<Integer, Runnable>();
	private final Map<Integer, Long> due = new HashMap<Integer, Long>();
	private int lastID;
	private long now;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(++lastID, task);
		due.put(lastID, now + delay);
		return lastID;
	}

	public void cancelTask(int taskID) {
		tasks.remove(taskID);
	}

	public boolean isQueued(int taskID) {
		return tasks.containsKey(taskID);
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			now++;
			for (Integer taskID : new ArrayList<Integer>(tasks.keySet())) {
				if (isQueued(taskID) && due.get(taskID) <= now) {
					tasks.remove(taskID).run();
				}
			}
		}
	}
}
