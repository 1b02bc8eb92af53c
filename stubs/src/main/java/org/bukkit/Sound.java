package org.bukkit;

/**
 * Stand-in for the Bukkit API's sounds: those the plugin plays.
 */
public enum Sound {
    BLOCK_WOOD_BUTTON_CLICK_OFF, BLOCK_WOOD_BUTTON_CLICK_ON, ENTITY_PLAYER_LEVELUP, ENTITY_ZOMBIE_VILLAGER_CURE, UI_BUTTON_CLICK
}
