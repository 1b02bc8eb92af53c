package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API's inventory: numbered slots under a title.
 */
public class Inventory {

    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /**
     * Puts each item into the first empty slot; what finds none is left out.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items)
            if (firstEmpty() >= 0) setItem(firstEmpty(), item);
    }

    /**
     * @return The first empty slot, or -1 when the inventory is full
     */
    public int firstEmpty() {
        for (int i = 0; i < items.length; i++)
            if (items[i] == null) return i;
        return -1;
    }
}
