package org.bukkit.advancement;

import java.util.List;

/**
 * Stand-in for the Bukkit API's advancement: its criteria and the title and description of its toast.
 */
public class Advancement {

    private final List<String> criteria;
    private final String title;
    private final String description;

    public Advancement(List<String> criteria, String title, String description) {
        this.criteria = criteria;
        this.title = title;
        this.description = description;
    }

    public List<String> getCriteria() {
        return criteria;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
