// Bukkit stand-in: listener mark.
package org.bukkit.event;

public interface Listener {}
