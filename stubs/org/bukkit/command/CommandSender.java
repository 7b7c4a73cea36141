// Bukkit stand-in: command sender; the console holds every permission.
package org.bukkit.command;

import java.util.*;

public class CommandSender {
	public final String name;
	public final Set<String> permissions = new HashSet<>();
	private final boolean console;

	public CommandSender(String name, boolean console) {
		this.name = name;
		this.console = console;
	}

	public boolean hasPermission(String node) { return console || permissions.contains(node); }

	/**
	 * Prints to standard output, prefixing non-console names, instead of delivering to the
	 * recipient as Bukkit does.
	 */
	public void sendMessage(String message) { System.out.println(console ? message : "[" + name + "] " + message); }
}
