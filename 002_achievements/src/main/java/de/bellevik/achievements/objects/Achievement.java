package de.bellevik.achievements.objects;

import de.bellevik.achievements.Achievements;

import org.bukkit.configuration.ConfigurationSection;

/**
 * The reward command, description and both flags are cached from the config. Advancement mode and
 * the section itself are read fresh on every call.
 */
public class Achievement {

    private String name;
    private String rewardCommand;
    private String description;
    private boolean permissionNeeded;
    private boolean rewardCommandEnabled;

    /**
     * @param name Name of the achievement, also the config node
     * @param rewardCommand The command that should be executed on achieving the achievement
     * @param description The achievement description / hint
     * @param permissionNeeded Whether the achievement can be achieved with or without permissions
     * @param rewardCommandEnabled Whether the reward command is enabled or not
     */
    public Achievement(final String name, final String rewardCommand, final String description, final boolean permissionNeeded, final boolean rewardCommandEnabled) {
        this.name = name;
        this.rewardCommand = rewardCommand;
        this.description = description;
        this.permissionNeeded = permissionNeeded;
        this.rewardCommandEnabled = rewardCommandEnabled;
    }

    /**
     * Needs the settings loaded and a matching section present. Otherwise getSection() returns
     * null and these reads throw.
     */
    public Achievement(final String name) {
        this.name = name;
        this.rewardCommand = getSection().getString("reward-command");
        this.description = getSection().getString("description");
        this.permissionNeeded = getSection().getBoolean("permission-needed");
        this.rewardCommandEnabled = getSection().getBoolean("reward-command-enabled");
    }

    /**
     * Looks up the path from the upper-cased name, e.g. "Rich boy" reads "achievements.RICH BOY".
     * It is queried on each call, so it follows reloaded settings.
     */
    public ConfigurationSection getSection(){
        return Achievements.getInstance().getSettings().get().getConfigurationSection("achievements." + getName().toUpperCase());
    }

    public boolean isInAdvancementMode(){
        return getSection().getBoolean("advancement.enabled");
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRewardCommand() {
        return rewardCommand;
    }

    public void setRewardCommand(String rewardCommand) {
        this.rewardCommand = rewardCommand;
    }

    public boolean isPermissionNeeded() {
        return permissionNeeded;
    }

    public void setPermissionNeeded(boolean permissionNeeded) {
        this.permissionNeeded = permissionNeeded;
    }

    public boolean isRewardCommandEnabled() {
        return rewardCommandEnabled;
    }

    public void setRewardCommandEnabled(boolean rewardCommandEnabled) {
        this.rewardCommandEnabled = rewardCommandEnabled;
    }
}
