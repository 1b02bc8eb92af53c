/*
 * Declares the read-only view of an achievement: its name and description, reward mode and
 * command, enable and permission flags, and advancement Material.
 */
package de.bellevik.achievements.interfaces;

import org.bukkit.Material;

public interface IAchievement {

    String getName();

    String getDescription();

    String getRewardMode();

    String getRewardCommand();

    boolean isRewardEnabled();

    boolean isAdvancementEnabled();

    boolean isEnabled();

    boolean isPermissionNeeded();

    Material getAdvancementMaterial();

}
