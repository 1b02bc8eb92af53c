package org.bukkit;

/**
 * Stand-in for the Bukkit API's materials: those the plugin and its settings name.
 */
public enum Material {
    AIR, ANVIL, BARRIER, COMMAND, DEAD_BUSH, DIRT, ELYTRA, EMERALD, EMPTY_MAP, GOLD_BOOTS, GOLD_CHESTPLATE,
    GOLD_HELMET, GOLD_INGOT, GOLD_LEGGINGS, GOLDEN_CARROT, GRASS, LEVER, NAME_TAG, NETHER_STAR, OBSIDIAN, PAPER,
    ROTTEN_FLESH, STAINED_GLASS_PANE, STICK, TNT;

    /**
     * @return The material of that exact name, or null when there is none
     */
    public static Material getMaterial(String name) {
        for (Material material : values())
            if (material.name().equals(name)) return material;
        return null;
    }
}
