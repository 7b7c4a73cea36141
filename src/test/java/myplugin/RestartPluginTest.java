/*
 * Drives RestartPlugin through the stub server. Each test starts from a fresh server with no
 * config file, feeds it console lines and ticks through run, and matches what the stubs print to
 * standard output. Chat messages, boss-bar states, kicks and restarts are all read from that
 * captured text, which is cleared at the start of each run call.
 */
package myplugin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.*;

class RestartPluginTest {
	final Path config = Path.of("plugins/RestartPlugin/config.yml");
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		System.setOut(new PrintStream(out, true, UTF_8));
		Files.deleteIfExists(config);
		Bukkit.start();
	}

	/**
	 * A String is one console line, such as "join Bob", "Bob rprestart" or "rprestart 5"; an
	 * Integer n runs n ticks, at 20 ticks to a second.
	 */
	String run(Object... linesOrTicks) throws Exception {
		out.reset();
		for (Object step : linesOrTicks)
			if (step instanceof Integer ticks) while (ticks-- > 0) Bukkit.tick();
			else Bukkit.handle((String) step);
		return out.toString(UTF_8);
	}

	static void has(String output, String... parts) {
		for (String part : parts) assertTrue(output.contains(part), output);
	}

	@Test
	void enablesWithDefaultConfig() throws Exception {
		has(Files.readString(config), "countdown-seconds: 60");
		has(run("rprestart"), "started for 60 seconds");
	}

	@Test
	void countsDownThenKicksAndRestarts() throws Exception {
		// The first task run shows 12 at progress 12/12 = 1.00; 20 ticks later, 11/12 rounds to
		// 0.92, and one second after that, 10/12 rounds to 0.83.
		has(run("join Alice", "rprestart 12", 21), "12§c seconds ⚠ RED 1.00 [Alice]", "11§c seconds ⚠ RED 0.92");
		has(run(20), "10§c seconds ⚠ PURPLE 0.83");
		// The first run was at tick 1, so the kick comes 240 ticks (12 seconds) later, at tick
		// 241; 41 + 199 = 240 stops one tick short.
		assertFalse(run(199).contains("kicked"));
		has(run(1), "Alice kicked: Restarting...", "Server restarting");
	}

	@Test
	void turnsPurpleInLastTenthOfLongCountdown() throws Exception {
		// After 1 + 20 × 179 ticks, 200 − 179 = 21 seconds remain and the bar is still red; the
		// next 20 ticks reach 20, which is one tenth of 200.
		has(run("rprestart 200", 1 + 20 * 179), "21§c seconds ⚠ RED");
		has(run(20), "20§c seconds ⚠ PURPLE");
	}

	@Test
	void lateJoinerSeesBarUntilCancelled() throws Exception {
		has(run("rprestart 5", 1, "join Bob", 1), "[Bob]");
		has(run("rprestartstop", "join Carol"), "[Bob] §a⚠ The server restart has been cancelled!");
		String after = run(200);
		has(after, "[]");
		assertFalse(after.contains("Carol") || after.contains("restarting"));
	}

	@Test
	void restartDuringCountdownDisablesPlugin() throws Exception {
		String after = run("join Alice", "rprestart 5", "restart", 200);
		has(after, "[]");
		assertFalse(after.contains("kicked"));
	}

	@Test
	void restartedServerReadsEditedConfig() throws Exception {
		Files.writeString(config, "{countdown-seconds: 2, permission: p, no-permission-message: Nope, "
				+ "bossbar-title: 'T%time%', kick-message: '&4Bye'}");
		Bukkit.start();
		run("join Alice", "join Bob");
		// Index 1 is Bob, because players stay in join order.
		Bukkit.players.get(1).permissions.add("p");
		has(run("Alice rprestart"), "[Alice] Nope");
		has(run("Bob rprestart", 41), "started for 2 seconds", "Bar T2 ", "Alice kicked: §4Bye");
	}

	@Test
	void refusesWithoutPermissionOrValidCount() throws Exception {
		has(run("join Alice", "Alice rprestart", "Alice rprestartstop"), "[Alice] §cNo permission!\n[Alice] §cNo permission!");
		has(run("rprestartstop"), "no running restart countdown");
		has(run("rprestart abc"), "'abc' is not a valid number!");
		has(run("rprestart 0"), "greater than 0");
		has(run("rprestart 5", "rprestart 6"), "already running");
	}
}
