// Bukkit stand-in: chat colours.
package org.bukkit;

public enum ChatColor {
	RED, GREEN;

	@Override
	public String toString() { return this == RED ? "§c" : "§a"; }

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		// Upper-case codes keep their case here, unlike Bukkit, which lowercases them.
		return text.replaceAll("\\Q" + altColorChar + "\\E([0-9a-fk-orA-FK-OR])", "§$1");
	}
}
