// Bukkit stand-in: the server, whose main is the console: it reads lines and ticks 20 times a second.
package org.bukkit;

import java.io.*;
import java.util.*;
import java.util.concurrent.LinkedBlockingQueue;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
	public static final List<Player> players = new ArrayList<>();
	public static final Map<String, Command> commands = new HashMap<>();
	public static final List<BukkitRunnable> tasks = new ArrayList<>();
	private static final List<BossBar> bars = new ArrayList<>();
	private static final CommandSender console = new CommandSender("CONSOLE", true);
	private static PluginManager pluginManager;
	private static JavaPlugin plugin;
	private static volatile boolean running, ended;

	public static void main(String[] args) throws Exception {
		Queue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			new BufferedReader(new InputStreamReader(System.in)).lines().forEach(lines::add);
			ended = true;
		});
		reader.setDaemon(true);
		reader.start();
		start();
		while (running) {
			for (String line; running && (line = lines.poll()) != null; ) handle(line);
			if (ended && lines.isEmpty() && running) stop();
			tick();
			Thread.sleep(50);
		}
	}

	public static void start() throws ReflectiveOperationException {
		players.clear();
		commands.clear();
		tasks.clear();
		bars.clear();
		pluginManager = new PluginManager();
		Map<String, Object> description = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getConstructor().newInstance();
		plugin.description = description;
		plugin.onEnable();
		running = true;
	}

	static void stop() {
		running = false;
		plugin.onDisable();
	}

	public static void tick() {
		for (BukkitRunnable task : new ArrayList<>(tasks)) if (task.due()) task.run();
		bars.forEach(BossBar::show);
	}

	public static void handle(String line) throws ReflectiveOperationException {
		String[] words = line.trim().split(" +", 2);
		Player player = players.stream().filter(p -> p.name.equals(words[0])).findFirst().orElse(null);
		if (words[0].equals("join") && words.length > 1) {
			players.add(player = new Player(words[1]));
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (player != null && words.length > 1) dispatchCommand(player, words[1]);
		else dispatchCommand(console, line);
	}

	public static PluginManager getPluginManager() { return pluginManager; }

	/**
	 * The style is ignored here, unlike Bukkit, which applies it.
	 */
	public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
		BossBar bar = new BossBar(title, color);
		bars.add(bar);
		return bar;
	}

	/**
	 * A copy is returned here, whereas Bukkit returns an unmodifiable view.
	 */
	public static Collection<Player> getOnlinePlayers() { return new ArrayList<>(players); }

	public static CommandSender getConsoleSender() { return console; }

	public static void broadcastMessage(String message) {
		players.forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	/**
	 * The executor's result is dropped and no command permission is tested, so no usage or
	 * permission message is ever sent, unlike Bukkit.
	 */
	public static void dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		Command command = commands.get(words[0]);
		if (words[0].equals("restart") && sender.hasPermission("restart")) {
			System.out.println("Server restarting");
			stop();
		} else if (command == null) sender.sendMessage("Unknown command: " + words[0]);
		else command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}
}
