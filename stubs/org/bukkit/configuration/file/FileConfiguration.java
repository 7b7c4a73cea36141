// Bukkit stand-in: configuration read from YAML.
package org.bukkit.configuration.file;

import java.util.*;

public record FileConfiguration(Map<String, Object> values) {
	/**
	 * Only top-level keys are found here; Bukkit also follows dotted paths.
	 */
	public String getString(String path, String def) {
		return Objects.toString(values.get(path), def);
	}

	public int getInt(String path, int def) {
		return values.get(path) instanceof Number number ? number.intValue() : def;
	}
}
