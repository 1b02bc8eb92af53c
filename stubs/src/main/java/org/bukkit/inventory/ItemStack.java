package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for the Bukkit API's item stack: a material, its damage value and its meta.
 */
public class ItemStack {

    private final Material type;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public ItemMeta getItemMeta() {
        // This hands out the stored meta itself, so edits show without setItemMeta, while the real
        // method returns a copy.
        return meta == null ? new ItemMeta() : meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    /**
     * @return MATERIAL[:damage] "name" | lore line | lore line
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(String.valueOf(type));
        if (durability != 0) text.append(":").append(durability);
        if (meta != null && meta.getDisplayName() != null) text.append(" \"").append(meta.getDisplayName()).append("\"");
        if (meta != null && meta.getLore() != null)
            for (String line : meta.getLore()) text.append(" | ").append(line);
        return text.toString();
    }
}
