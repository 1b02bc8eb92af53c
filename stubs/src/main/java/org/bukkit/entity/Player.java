package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API's player. What the player's client would show is printed as
 * "[name] ..."; an operator holds every permission, anyone else none.
 */
public class Player implements CommandSender, LivingEntity {

    private final String name;
    private final UUID uniqueId;
    private final Server server;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private Inventory openInventory;
    private boolean op;

    public Player(String name, UUID uniqueId, Server server) {
        this.name = name;
        this.uniqueId = uniqueId;
        this.server = server;
    }

    @Override
    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String name) {
        // Every permission follows the op flag alone here, while a real server also grants
        // non-operators each permission whose default is true.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Server.print("[" + name + "] " + message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Server.print("[" + name + "] sound " + sound);
    }

    /**
     * Text that starts with "/" runs that command as this player; other text goes to everyone.
     */
    public void chat(String message) {
        if (message.startsWith("/")) Bukkit.dispatchCommand(this, message.substring(1));
        else server.broadcast("<" + name + "> " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getOpenInventory() {
        // This gives null when nothing is open, while the real method returns a view, which is the
        // player's own crafting view when no window is open.
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Server.print("[" + name + "] opens \"" + inventory.getTitle() + "\"");
        for (int slot = 0; slot < inventory.getSize(); slot++)
            if (inventory.getItem(slot) != null) Server.print("  " + slot + ": " + inventory.getItem(slot));
    }

    public void closeInventory() {
        // No close event is fired here, unlike on a real server.
        openInventory = null;
        Server.print("[" + name + "] closes the inventory");
    }

    public AdvancementProgress getAdvancementProgress(Advancement advancement) {
        return progress.computeIfAbsent(advancement, key -> new AdvancementProgress(this, key));
    }

    /**
     * Component messages: their text, then the hover text and click action of each part that has them.
     */
    public class Spigot {

        public void sendMessage(BaseComponent... components) {
            StringBuilder message = new StringBuilder(BaseComponent.toPlainText(components));
            for (BaseComponent component : components) {
                if (component.getHoverEvent() != null)
                    message.append(" (hover: ").append(BaseComponent.toPlainText(component.getHoverEvent().getValue())).append(")");
                if (component.getClickEvent() != null)
                    message.append(" (click: ").append(component.getClickEvent().getAction()).append(" ").append(component.getClickEvent().getValue()).append(")");
            }
            Player.this.sendMessage(message.toString());
        }
    }
}
