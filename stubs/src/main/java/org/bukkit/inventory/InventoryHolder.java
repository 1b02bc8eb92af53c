package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's inventory holder mark.
 */
public interface InventoryHolder {
}
