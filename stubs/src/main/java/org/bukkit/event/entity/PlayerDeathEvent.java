package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit API's death event of a player, with its death message.
 */
public class PlayerDeathEvent {

    private final Player player;
    private final String deathMessage;

    public PlayerDeathEvent(Player player, String deathMessage) {
        this.player = player;
        this.deathMessage = deathMessage;
    }

    public Player getEntity() {
        return player;
    }

    public String getDeathMessage() {
        return deathMessage;
    }
}
