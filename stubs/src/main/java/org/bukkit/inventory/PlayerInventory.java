package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's player inventory: slots 36 to 39 hold the boots, leggings,
 * chestplate and helmet.
 */
public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(40, "Inventory");
    }

    public ItemStack[] getArmorContents() {
        return new ItemStack[]{getItem(36), getItem(37), getItem(38), getItem(39)};
    }

    public ItemStack getChestplate() {
        return getItem(38);
    }
}
