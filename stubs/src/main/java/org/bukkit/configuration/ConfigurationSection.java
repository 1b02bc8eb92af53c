package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Bukkit API's configuration section: nested maps read and written by dotted paths.
 */
@SuppressWarnings("unchecked")
public class ConfigurationSection {

    protected final Map<Object, Object> map;

    protected ConfigurationSection(Map<Object, Object> map) {
        this.map = map;
    }

    /**
     * No defaults are kept, so a missing path gives null here, where a real section falls back to
     * its defaults.
     */
    public Object get(String path) {
        String[] keys = path.split("\\.");
        Map<Object, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) return null;
            section = (Map<Object, Object>) section.get(keys[i]);
        }
        return section.get(keys[keys.length - 1]);
    }

    /**
     * Makes the sections on the path that are missing; a null value removes the entry.
     */
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<Object, Object> section = map;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<Object, Object>());
            section = (Map<Object, Object>) section.get(keys[i]);
        }
        if (value == null) section.remove(keys[keys.length - 1]);
        else section.put(keys[keys.length - 1], value);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    /**
     * @return True only for a stored Boolean true
     */
    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element is turned into text here, while a real section keeps only strings and
        // primitive values.
        if (get(path) instanceof List)
            for (Object value : (List<Object>) get(path)) list.add(String.valueOf(value));
        return list;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<Object, Object>) value) : null;
    }
}
