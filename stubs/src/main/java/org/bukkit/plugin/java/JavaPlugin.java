package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the Bukkit API's Java plugin: what the stand-in server hands a loaded plugin. Log
 * lines are printed as "[name] LEVEL: text".
 */
public abstract class JavaPlugin {

    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /**
     * Called by the stand-in server once it has loaded the plugin.
     */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Server.print("[" + description.getName() + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (enabled) onEnable();
        else onDisable();
    }

    public final String getName() {
        return description.getName();
    }

    public final Server getServer() {
        return server;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Logger getLogger() {
        return logger;
    }

    /**
     * @return The file of that name in the plugin's jar, or null
     */
    public final InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public final PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }
}
