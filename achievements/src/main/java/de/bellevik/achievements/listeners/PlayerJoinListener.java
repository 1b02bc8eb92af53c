/*
 * Treats a join as the player's first when the player data holds no entry for their UUID; it then
 * creates that entry and awards First Join, so later joins skip both steps.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.manager.AchievementManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener implements Listener {

    private AchievementManager achievementManager;

    public PlayerJoinListener(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        if (!achievementManager.getFileManager().getPlayerData().contains(player.getUniqueId().toString())) {
            // The record is created before the reward call.
            achievementManager.createPlayerData(player.getUniqueId());
            getAchievementManager().rewardAchievement(player, getAchievementManager().getAchievementByName("First Join", false), false);
        }
    }

    private AchievementManager getAchievementManager() {
        return achievementManager;
    }
}
