package de.bellevik.achievements.objects;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder. On the first start it is copied there from the jar
 * resource of the same name.
 */
public class CustomConfig {

    private JavaPlugin plugin;
    private File file;
    private YamlConfiguration configuration;

    /**
     * @param plugin The plugin whose data folder holds the file
     * @param resourceName The name of the default file in the jar
     * @param path The path of the file below the data folder
     */
    public CustomConfig(final JavaPlugin plugin, final String resourceName, final String path) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), path);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream resource = plugin.getResource(resourceName)) {
                Files.copy(resource, file.toPath());
            } catch (IOException e) {
                plugin.getLogger().warning("Could not create " + path + ": " + e.getMessage());
            }
        }
        reload();
    }

    public YamlConfiguration get() {
        return configuration;
    }

    public void save() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Re-reads the file from disk.
     */
    public void reload() {
        configuration = YamlConfiguration.loadConfiguration(file);
    }
}
