// Bukkit stand-in: boss bar; the server prints its state when it changes.
package org.bukkit.boss;

import java.util.*;
import org.bukkit.entity.Player;

public class BossBar {
	private final List<String> players = new ArrayList<>();
	private String title, shown;
	private BarColor color;
	private double progress = 1;

	public BossBar(String title, BarColor color) {
		this.title = title;
		this.color = color;
	}

	public void addPlayer(Player player) { players.add(player.name); }

	public void removeAll() { players.clear(); }

	/**
	 * Values outside 0 to 1 are kept here, whereas Bukkit throws IllegalArgumentException.
	 */
	public void setProgress(double progress) { this.progress = progress; }

	public void setTitle(String title) { this.title = title; }

	public void setColor(BarColor color) { this.color = color; }

	public void show() {
		String state = String.format("Bar %s %s %.2f %s", title, color, progress, players);
		if (!state.equals(shown)) System.out.println(shown = state);
	}
}
