// Bukkit stand-in: boss bar colours.
package org.bukkit.boss;

/**
 * Only two of Bukkit's seven colours.
 */
public enum BarColor { RED, PURPLE }
