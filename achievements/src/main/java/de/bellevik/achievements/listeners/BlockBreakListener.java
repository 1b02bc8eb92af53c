/*
 * Gives the "DEADBUSH!" achievement to a player who breaks a dead bush. Other block types are
 * ignored.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.manager.AchievementManager;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    private AchievementManager achievementManager;

    public BlockBreakListener(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if (event.getBlock().getType() == Material.DEAD_BUSH) {
            // This runs on every dead-bush break. Whether a repeat award is skipped is up to
            // rewardAchievement.
            achievementManager.rewardAchievement(event.getPlayer(), achievementManager.getAchievementByName("DEADBUSH!", false), false);
        }
    }
}
