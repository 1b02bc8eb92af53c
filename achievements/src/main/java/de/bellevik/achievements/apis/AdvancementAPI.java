/*
 * Builds one advancement from chained settings and registers it with the server under its key.
 * Each with-method stores one field and returns this, and loadAdvancement turns the stored values
 * into advancement JSON. sendPlayer and delete look the advancement up by the same key, so
 * loadAdvancement must run first. Icon and frame must be set before loading, because
 * loadAdvancement reads their names.
 */
package de.bellevik.achievements.apis;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;

/**
 * Builds a 1.12 advancement with one criterion and loads it into the server. Awarding it to a
 * player makes the client show its toast.
 */
public class AdvancementAPI {

    private NamespacedKey id;
    private String title, description, background, trigger;
    private Material icon;
    private FrameType frame;
    private boolean announce;

    public AdvancementAPI(final NamespacedKey id) {
        this.id = id;
    }

    public AdvancementAPI withAnnouncement(final boolean announce) {
        this.announce = announce;
        return this;
    }

    public AdvancementAPI withBackground(final String background) {
        this.background = background;
        return this;
    }

    public AdvancementAPI withTitle(final String title) {
        this.title = title;
        return this;
    }

    public AdvancementAPI withDescription(final String description) {
        this.description = description;
        return this;
    }

    public AdvancementAPI withIcon(final Material icon) {
        this.icon = icon;
        return this;
    }

    public AdvancementAPI withTrigger(final String trigger) {
        this.trigger = trigger;
        return this;
    }

    public AdvancementAPI withFrame(final FrameType frame) {
        this.frame = frame;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void loadAdvancement() {
        final JSONObject item = new JSONObject();
        // The material name is lower-cased and prefixed, so Material.DIRT becomes
        // "minecraft:dirt".
        item.put("item", "minecraft:" + icon.name().toLowerCase());
        final JSONObject display = new JSONObject();
        display.put("icon", item);
        display.put("title", title);
        display.put("description", description);
        display.put("background", background);
        // The frame's string goes into the JSON, so DEFAULT writes "task".
        display.put("frame", frame.str);
        display.put("announce_to_chat", announce);
        final JSONObject criterion = new JSONObject();
        criterion.put("trigger", trigger);
        final JSONObject criteria = new JSONObject();
        // The only criterion is named "award". sendPlayer grants it by awarding whatever is still
        // remaining.
        criteria.put("award", criterion);
        final JSONObject advancement = new JSONObject();
        advancement.put("criteria", criteria);
        advancement.put("display", display);
        Bukkit.getUnsafe().loadAdvancement(id, advancement.toJSONString());
    }

    /**
     * Awards every criterion, so the player gets the advancement and its toast.
     */
    public void sendPlayer(final Player player) {
        // Bukkit.getAdvancement(id) finds the advancement only after loadAdvancement has
        // registered it under this key.
        final AdvancementProgress progress = player.getAdvancementProgress(Bukkit.getAdvancement(id));
        // Only criteria not yet awarded are granted. A player who already has the advancement
        // loops over nothing and gets no new toast.
        for (String criteria : progress.getRemainingCriteria())
            progress.awardCriteria(criteria);
    }

    /**
     * Revokes the player's criteria and removes the advancement from the server.
     */
    public void delete(final Player player) {
        // The progress is fetched while the advancement is still registered, because the removal
        // below would make this lookup fail.
        final AdvancementProgress progress = player.getAdvancementProgress(Bukkit.getAdvancement(id));
        for (String criteria : progress.getAwardedCriteria())
            progress.revokeCriteria(criteria);
        // Criteria are revoked before the advancement is removed from the server, since the revoke
        // loop needs it to exist.
        Bukkit.getUnsafe().removeAdvancement(id);
    }

    public enum AdvancementBackground {
        HUSBANDRY("minecraft:textures/gui/advancements/backgrounds/husbandry.png");

        public final String str;

        AdvancementBackground(final String str) {
            this.str = str;
        }
    }

    public enum FrameType {
        DEFAULT("task");

        public final String str;

        FrameType(final String str) {
            this.str = str;
        }
    }
}
