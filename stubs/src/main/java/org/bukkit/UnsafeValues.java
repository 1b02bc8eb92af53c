package org.bukkit;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.advancement.Advancement;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Stand-in for the Bukkit API's unsafe values: loading and removing advancements given as JSON.
 */
public class UnsafeValues {

    private final Map<String, Advancement> advancements;

    UnsafeValues(Map<String, Advancement> advancements) {
        this.advancements = advancements;
    }

    /**
     * @return The loaded advancement, or null when the JSON lacks criteria or a display title
     */
    @SuppressWarnings("unchecked")
    public Advancement loadAdvancement(NamespacedKey key, String advancement) {
        try {
            JSONObject json = (JSONObject) new JSONParser().parse(advancement);
            JSONObject display = (JSONObject) json.get("display");
            JSONObject criteria = (JSONObject) json.get("criteria");
            // A real server also loads an advancement that has no display, but this stub returns
            // null when the display, its title or every criterion is missing.
            if (display == null || criteria == null || criteria.isEmpty() || display.get("title") == null) return null;
            Advancement loaded = new Advancement(new ArrayList<String>(criteria.keySet()),
                    String.valueOf(display.get("title")), String.valueOf(display.get("description")));
            advancements.put(key.toString(), loaded);
            return loaded;
        } catch (ParseException | ClassCastException e) {
            Server.print("Could not load advancement " + key + ": " + e);
            return null;
        }
    }

    public boolean removeAdvancement(NamespacedKey key) {
        return advancements.remove(key.toString()) != null;
    }
}
