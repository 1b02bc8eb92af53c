/*
 * Awards Highway to hell when a player is teleported by a nether portal, scheduling the award
 * instead of giving it inside the event.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.Achievements;
import de.bellevik.achievements.manager.AchievementManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerTeleportEvent;

public class PortalEnterListener implements Listener {

    private AchievementManager achievementManager;

    public PortalEnterListener(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @EventHandler
    public void onPortalEnter(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        if (event.getCause() == PlayerTeleportEvent.TeleportCause.NETHER_PORTAL) {
            // runTaskLater runs the reward on the server thread 5 ticks after the teleport event;
            // other teleport causes are ignored.
            Bukkit.getScheduler().runTaskLater(Achievements.getInstance(), new Runnable() {
                @Override
                public void run() {
                    achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("Highway to hell", false), false);
                }
            }, 5);
        }
    }
}
