/*
 * Awards death-related achievements by matching fixed phrases in the death message text, so the
 * checks depend on that wording; the first matching branch wins, so at most one achievement is
 * given per death.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.manager.AchievementManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeathListener implements Listener {

    private AchievementManager achievementManager;

    public PlayerDeathListener(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();

        if (event.getDeathMessage().contains("was squished too much")) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("Squeezed", false), false);
        } else if (event.getDeathMessage().contains("went off with a bang")) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("Big boom", false), false);
        } else if (event.getDeathMessage().contains("fell from a high place") && player.getInventory().getChestplate() != null
                && player.getInventory().getChestplate().getType() == Material.ELYTRA && player.getInventory().getChestplate().getDurability() == 431) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("Elytra god", false), false);
        } else if (player.getInventory().getChestplate() != null) System.out.println(player.getInventory().getChestplate().getDurability());
    }
}
