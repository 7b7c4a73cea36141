// Bukkit stand-in: plug-in base, with config.yml under plugins/ and commands from plugin.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	public Map<String, Object> description;
	private FileConfiguration config;

	public void onEnable() {}

	public void onDisable() {}

	private Path file() { return Path.of("plugins", (String) description.get("name"), "config.yml"); }

	public void saveDefaultConfig() {
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.createDirectories(file().getParent());
			if (Files.notExists(file())) Files.copy(in, file());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * No defaults from the bundled config.yml are merged in, unlike Bukkit, so a missing key
	 * yields the caller's default.
	 */
	public FileConfiguration getConfig() {
		try {
			if (config == null) config = new FileConfiguration(new Yaml().load(Files.readString(file())));
			return config;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Command getCommand(String name) {
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		return declared.containsKey(name) ? Bukkit.commands.computeIfAbsent(name, Command::new) : null;
	}
}
