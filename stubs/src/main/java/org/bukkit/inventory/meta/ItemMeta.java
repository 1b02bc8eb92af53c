package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Stand-in for the Bukkit API's item meta: display name and lore.
 */
public class ItemMeta {

    private String displayName;
    private List<String> lore;

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<String> getLore() {
        // This returns the stored list itself, while the real meta returns a copy.
        return lore;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }
}
