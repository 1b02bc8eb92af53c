package de.bellevik.achievements.manager;

import de.bellevik.achievements.Achievements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The player data (player UUID -> upper-cased names of their achievements) and the log, both in
 * the plugin's data folder.
 */
public class FileManager {

    private File playerDataFile = new File(Achievements.getInstance().getDataFolder(), "PlayerData.yml");
    private File logFile = new File(Achievements.getInstance().getDataFolder(), "Log.txt");
    private YamlConfiguration playerData = YamlConfiguration.loadConfiguration(playerDataFile);

    public YamlConfiguration getPlayerData() {
        return playerData;
    }

    public void save() {
        try {
            playerData.save(playerDataFile);
        } catch (IOException e) {
            Achievements.getInstance().getLogger().warning("Could not save the player data: " + e.getMessage());
        }
    }

    public void writeToLog(final String line) {
        try {
            Files.write(logFile.toPath(), Collections.singletonList(line), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            Achievements.getInstance().getLogger().warning("Could not write to the log: " + e.getMessage());
        }
    }

    /**
     * @return The log's lines in file order; empty when there is no log yet
     */
    public Set<String> getLogEntries() {
        try {
            return logFile.exists() ? new LinkedHashSet<>(Files.readAllLines(logFile.toPath(), StandardCharsets.UTF_8)) : new LinkedHashSet<>();
        } catch (IOException e) {
            Achievements.getInstance().getLogger().warning("Could not read the log: " + e.getMessage());
            return new LinkedHashSet<>();
        }
    }

    /**
     * @return The log file's size with its unit, e.g. "312 B" or "4.25 KB"
     */
    public String getLogSize() {
        final long size = logFile.length();
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format("%.2f KB", size / 1024.0);
        return String.format("%.2f MB", size / 1024.0 / 1024.0);
    }
}
