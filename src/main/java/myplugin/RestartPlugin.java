package myplugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class RestartPlugin extends JavaPlugin implements Listener, CommandExecutor {

    private BossBar restartBar;
    private boolean isCountingDown = false;
    private BukkitRunnable countdownTask;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Register the events and commands
        Bukkit.getPluginManager().registerEvents(this, this);
        this.getCommand("rprestart").setExecutor(this); 
        this.getCommand("rprestartstop").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    	
    	// Both commands share the same permission node.
    	String permission = getConfig().getString("permission", "restartplugin.admin");

        // Start Restart
        if (command.getName().equalsIgnoreCase("rprestart")) {
            if (!sender.hasPermission(permission)) {
                String noPerm = getConfig().getString("no-permission-message", "&cNo permission!");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
                return true;
            }

            if (isCountingDown) {
                sender.sendMessage(ChatColor.RED + "A restart countdown is already running!");
                return true;
            }

            int seconds = getConfig().getInt("countdown-seconds", 60);

            if (args.length > 0) {
                try {
                    // A command argument overrides the configured default. Only the typed value is
                    // checked to be greater than 0.
                    seconds = Integer.parseInt(args[0]);
                    if (seconds <= 0) {
                        sender.sendMessage(ChatColor.RED + "Please enter a number greater than 0!");
                        return true;
                    }
                } catch (NumberFormatException e) {
                    sender.sendMessage(ChatColor.RED + "'" + args[0] + "' is not a valid number!");
                    return true;
                }
            }

            startRestartCountdown(seconds);
            sender.sendMessage(ChatColor.GREEN + "Restart countdown started for " + seconds + " seconds.");
            return true;
        }

        // Stop Restart
        if (command.getName().equalsIgnoreCase("rprestartstop")) {
            if (!sender.hasPermission(permission)) {
                String noPerm = getConfig().getString("no-permission-message", "&cNo permission!");
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', noPerm));
                return true;
            }

            if (!isCountingDown) {
                sender.sendMessage(ChatColor.RED + "There is no running restart countdown to stop!");
                return true;
            }

            stopRestartCountdown(); // Stop the countdown
            Bukkit.broadcastMessage(ChatColor.GREEN + "⚠ The server restart has been cancelled! ⚠");
            return true;
        }

        // Returning false makes Bukkit show the command's usage text.
        return false;
    }

    public void startRestartCountdown(int countdownSeconds) {
        // This method is public, so it guards itself and does not rely on the command check alone.
        if (isCountingDown) return;
        isCountingDown = true;

        // Create the BossBar using the title from config.yml
        String rawTitle = getConfig().getString("bossbar-title", "&c⚠ Server restart in &e%time%&c seconds ⚠");
        String initialTitle = rawTitle.replace("%time%", String.valueOf(countdownSeconds));
        
        restartBar = Bukkit.createBossBar(
        		ChatColor.translateAlternateColorCodes('&', initialTitle),
                BarColor.RED,
                BarStyle.SOLID
        );

        // Add current online players to the bar
        for (Player player : Bukkit.getOnlinePlayers()) {
            restartBar.addPlayer(player);
        }

        countdownTask = new BukkitRunnable() {
            // The first run fires at once and shows the full count. A 60-second countdown runs 61
            // times and restarts on the run where timeLeft reaches 0.
            int timeLeft = countdownSeconds;

            @Override
            public void run() {
                // When the countdown ends
                if (timeLeft <= 0) {
                    // The final tick stops the timer before kicking, so the restart runs only
                    // once. The bar and task fields keep their objects here; only the flag is
                    // cleared.
                    cancel();
                    restartBar.removeAll();
                    isCountingDown = false;

                    // Get the kick message from the config or use a default
                    String kickMsg = getConfig().getString("kick-message", "Restarting...");
                    // Convert '&' symbols and kick all players
                    String formattedKick = ChatColor.translateAlternateColorCodes('&', kickMsg);
                    
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        // Players are kicked with the configured message before the restart
                        // command is sent.
                        player.kickPlayer(formattedKick);
                    }

                    // Execute the server restart command as console
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "restart");
                    return;
                }

                // Update the progress bar (from full to empty)
                double progress = (double) timeLeft / countdownSeconds;
                restartBar.setProgress(progress);

                // Update the text using the config format and the current time left
                String liveTitle = rawTitle.replace("%time%", String.valueOf(timeLeft));
                restartBar.setTitle(ChatColor.translateAlternateColorCodes('&', liveTitle));

                // Visual warning zone in the last 10 seconds (or 10% of total time)
                if (timeLeft <= 10 || ((double) timeLeft / countdownSeconds) <= 0.1) {
                    restartBar.setColor(BarColor.PURPLE); // Color changes to PURPLE
                }

                timeLeft--;
            }
        };

        // Run the task every 20 ticks (1 second)
        countdownTask.runTaskTimer(this, 0L, 20L);
    }
    
    public void stopRestartCountdown() {
        // If the task is running, stop it
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        // Remove the bar from the players' screens
        if (restartBar != null) {
            restartBar.removeAll();
            restartBar = null;
        }

        // Set state back to false
        isCountingDown = false;
    }

    // Add players who join the server during the countdown
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The flag is checked as well as the bar, because a finished countdown leaves restartBar
        // non-null.
        if (isCountingDown && restartBar != null) {
            restartBar.addPlayer(event.getPlayer());
        }
    }
    
    @Override 
    public void onDisable() {
    	// This cancels the timer and clears the bar when the plugin shuts down.
    	stopRestartCountdown();
    }
}
