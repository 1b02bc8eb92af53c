package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit API's namespaced key: the plugin's lower-cased name and a key.
 */
public class NamespacedKey {

    private final String namespace;
    private final String key;

    public NamespacedKey(JavaPlugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase();
        this.key = key.toLowerCase();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
