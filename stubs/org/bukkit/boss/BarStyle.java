// Bukkit stand-in: boss bar styles.
package org.bukkit.boss;

/**
 * Only one of Bukkit's five styles.
 */
public enum BarStyle { SOLID }
