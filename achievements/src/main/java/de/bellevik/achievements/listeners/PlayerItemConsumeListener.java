/*
 * Awards an achievement when a player finishes eating a golden carrot or rotten flesh, each looked
 * up by its fixed name.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.manager.AchievementManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;

public class PlayerItemConsumeListener implements Listener {

    private AchievementManager achievementManager;

    public PlayerItemConsumeListener(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        Player player = e.getPlayer();
        // The two checks are independent ifs, but an item has only one type, so at most one
        // matches.
        if (e.getItem().getType() == Material.GOLDEN_CARROT) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("Rich boy", false), false);
        }
        if (e.getItem().getType() == Material.ROTTEN_FLESH) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("Well seasoned food", false), false);
        }
    }
}
