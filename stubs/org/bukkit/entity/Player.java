// Bukkit stand-in: player.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(String name) { super(name, false); }

	/**
	 * Drops the player at once, without the PlayerKickEvent Bukkit fires.
	 */
	public void kickPlayer(String message) {
		Bukkit.players.remove(this);
		System.out.println(name + " kicked: " + message);
	}
}
