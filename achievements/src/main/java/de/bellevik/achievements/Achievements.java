/*
 * Bootstraps the plugin when the server enables it. It stores a static self-reference, loads the
 * settings file and prints a banner to the console. If the server version string lacks "1.12", it
 * disables itself and stops there. Otherwise it creates one AchievementManager while wiring the
 * achievements command, then hands that same manager to each event listener; the inventory-click
 * listener also gets the settings object. Other classes reach the configuration through the static
 * instance and its settings, as the command's set branch does.
 */
package de.bellevik.achievements;

import de.bellevik.achievements.commands.AchievementsCommand;
import de.bellevik.achievements.listeners.BlockBreakListener;
import de.bellevik.achievements.listeners.EntityPickupItemListener;
import de.bellevik.achievements.listeners.InventoryClickListener;
import de.bellevik.achievements.listeners.PlayerDeathListener;
import de.bellevik.achievements.listeners.PlayerItemConsumeListener;
import de.bellevik.achievements.listeners.PlayerJoinListener;
import de.bellevik.achievements.listeners.PortalEnterListener;
import de.bellevik.achievements.manager.AchievementManager;
import de.bellevik.achievements.objects.CustomConfig;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin main class: the server creates it and calls onEnable, and the enable work happens there
 * rather than in a constructor.
 */
public class Achievements extends JavaPlugin {

    /**
     * Set at the start of onEnable and read through getInstance, so it is null until the plugin
     * has been enabled.
     */
    private static Achievements instance;

    private ConsoleCommandSender consoleCommandSender;
    private CustomConfig settings;
    private AchievementManager achievementManager;

    @Override
    public void onEnable() {
        // Assigned first because the settings constructor on the next lines and every listener
        // registration fetch the plugin through getInstance.
        instance = this;
        this.consoleCommandSender = Bukkit.getConsoleSender();
        this.settings = new CustomConfig(getInstance(), "Settings.yml", "./Settings.yml");

        getConsoleCommandSender().sendMessage("-----------------------------------------------------");
        getConsoleCommandSender().sendMessage("A  C  H  I  E  V  M  E  N  T  S");
        getConsoleCommandSender().sendMessage("Plugin by Sample Author (http://sample-author.example/)");
        getConsoleCommandSender().sendMessage(" ");
        // A plain substring test on the server's version text. On failure the plugin disables
        // itself and returns before any command or listener is registered.
        if (!(Bukkit.getVersion().contains("1.12"))) {
            getLogger().severe("You aren't using the server version 1.12 or 1.12.2! Plugin will disable...");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        getConsoleCommandSender().sendMessage("Registering commands...");
        // Must run before registerListeners: registerCommands is what creates achievementManager,
        // so listeners built earlier would receive null.
        registerCommands();
        getConsoleCommandSender().sendMessage("Registering listeners...");
        registerListeners();
        // Only a warning. The plugin stays enabled, and this check runs after commands and
        // listeners are already registered.
        if (!(Bukkit.getVersion().contains("1.12.2")))
            getLogger().warning("You aren't using version 1.12.2! This means that the advancement mode will not work. Please update your server.");
        getConsoleCommandSender().sendMessage("-----------------------------------------------------");
    }

    private void registerListeners() {
        PluginManager pluginManager = getServer().getPluginManager();
        // All listeners below share the one manager that registerCommands made for the command handler.
        pluginManager.registerEvents(new PlayerJoinListener(achievementManager), getInstance());
        pluginManager.registerEvents(new BlockBreakListener(achievementManager), getInstance());
        pluginManager.registerEvents(new PlayerItemConsumeListener(achievementManager), getInstance());
        pluginManager.registerEvents(new PortalEnterListener(achievementManager), getInstance());
        pluginManager.registerEvents(new PlayerDeathListener(achievementManager), getInstance());
        pluginManager.registerEvents(new EntityPickupItemListener(achievementManager), getInstance());
        pluginManager.registerEvents(new InventoryClickListener(achievementManager, getSettings()), getInstance());
    }

    private void registerCommands() {
        // The only place the manager is created; registerListeners reads this field afterwards and
        // passes the same object to every listener.
        achievementManager = new AchievementManager();
        AchievementsCommand achievementsCommand = new AchievementsCommand(achievementManager);
        getCommand("achievements").setExecutor(achievementsCommand);
        getCommand("achievements").setTabCompleter(achievementsCommand);
        // Counts the commands declared in the plugin description, with a missing commands section
        // counted as zero, not the executors actually set here.
        getConsoleCommandSender().sendMessage(String.format("Registered (%d) commands!",
                getDescription().getCommands() == null ? 0 : getDescription().getCommands().size()));
    }

    public ConsoleCommandSender getConsoleCommandSender() {
        return this.consoleCommandSender;
    }

    public CustomConfig getSettings() {
        return this.settings;
    }

    public static Achievements getInstance() {
        return instance;
    }

}
