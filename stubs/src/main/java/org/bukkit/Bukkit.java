package org.bukkit;

import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for the Bukkit API's static access: every call goes to the running stand-in server.
 */
public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static Player getPlayer(String name) {
        return server.getPlayer(name);
    }

    /**
     * The owner argument is ignored here, whereas in Bukkit the new inventory's holder is that
     * owner.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static UnsafeValues getUnsafe() {
        return server.getUnsafe();
    }

    public static Advancement getAdvancement(NamespacedKey key) {
        return server.getAdvancement(key);
    }
}
