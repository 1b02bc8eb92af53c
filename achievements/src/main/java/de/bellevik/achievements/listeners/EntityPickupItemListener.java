/*
 * Gives the "Dirty things" achievement when a player picks up a dirt item. Pickups by other
 * entities, or of other items, are ignored.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.manager.AchievementManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;

public class EntityPickupItemListener implements Listener {

    private AchievementManager achievementManager;

    public EntityPickupItemListener(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        // The instanceof test comes first, so the Player cast below only runs for players. A mob
        // picking up dirt falls through here.
        if (event.getEntity() instanceof Player && event.getItem().getItemStack().getType() == Material.DIRT) {
            // Every qualifying pickup calls the manager again.
            achievementManager.rewardAchievement((Player) event.getEntity(), achievementManager.getAchievementByName("Dirty things", false), false);
        }
    }
}
