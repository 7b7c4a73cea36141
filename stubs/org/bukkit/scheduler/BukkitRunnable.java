// Bukkit stand-in: task run on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private long wait, period;

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		wait = delay;
		this.period = period;
		Bukkit.tasks.add(this);
	}

	/**
	 * Cancelling an unscheduled task is ignored here; Bukkit throws IllegalStateException.
	 */
	public void cancel() { Bukkit.tasks.remove(this); }

	public boolean due() {
		if (wait-- > 0) return false;
		wait = period - 1;
		return true;
	}
}
