/*
 * Models one achievement as a plain holder of its name, texts, reward settings, flags and
 * advancement icon, exposed through the IAchievement getters. Values come either straight from
 * constructor arguments or from the plugin settings node "achievements.<NAME>", with the name
 * upper-cased to form the key. Cached fields and the live lookups can differ once the settings
 * change, and setName also moves the node that getSection resolves.
 */
package de.bellevik.achievements.objects;

import de.bellevik.achievements.Achievements;
import de.bellevik.achievements.interfaces.IAchievement;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Holds one achievement's settings as read at construction; the setters change the stored values,
 * and getSection() and isInAdvancementMode() read the settings fresh on every call.
 */
public class Achievement implements IAchievement {

  private String name, description, rewardMode, rewardCommand;
  /**
   * Booleans the five-argument constructor never sets keep the Java default false, and rewardMode
   * and advancementMaterial stay null there.
   */
  private boolean rewardEnabled, advancementEnabled, enabled, permissionNeeded, fromWeb;
  private Material advancementMaterial;

  public Achievement(String name, String description, String rewardMode, String rewardCommand,
      boolean rewardEnabled, boolean advancementEnabled, boolean enabled, boolean permissionNeeded,
      Material advancementMaterial, boolean fromWeb) {
    this.name = name;
    this.description = description;
    this.rewardMode = rewardMode;
    this.rewardCommand = rewardCommand;
    this.rewardEnabled = rewardEnabled;
    this.advancementEnabled = advancementEnabled;
    this.enabled = enabled;
    this.permissionNeeded = permissionNeeded;
    this.advancementMaterial = advancementMaterial;
    this.fromWeb = fromWeb;
  }

  /**
   * @param name Name of the achievement, also the config node
   * @param rewardCommand The command that should be executed on achieving the achievement
   * @param description The achievement description / hint
   * @param permissionNeeded Whether the achievement can be achieved with or without permissions
   * @param rewardCommandEnabled Whether the reward command is enabled or not
   */
  public Achievement(final String name, final String rewardCommand, final String description, final boolean permissionNeeded, final boolean rewardCommandEnabled) {
    // Only five fields are set here, so this object reports disabled, not advancement-enabled and
    // not from the web.
    this.name = name;
    this.rewardCommand = rewardCommand;
    this.description = description;
    this.permissionNeeded = permissionNeeded;
    this.rewardEnabled = rewardCommandEnabled;
  }

  public Achievement(String name, boolean fromWeb) {
    this.name = name;

    // Name "diamond_mine" resolves to "achievements.DIAMOND_MINE", so the config node must be
    // spelled in upper case. The section must exist, since every following read goes through it.
    ConfigurationSection section =
        Achievements.getInstance().getSettings().get()
            .getConfigurationSection("achievements." + name.toUpperCase());

    this.description = section.getString("description");
    this.rewardMode = section.getString("reward-command-mode");
    this.rewardCommand = section.getString("reward-command");
    // Bukkit's getBoolean yields false for a missing path, so absent keys read as off rather than
    // failing.
    this.rewardEnabled = section.getBoolean("reward-command-enabled");
    this.advancementEnabled = section.getBoolean("advancement.enabled");
    this.enabled = section.getBoolean("enabled");
    this.permissionNeeded = section.getBoolean("permission-needed");
    // getMaterial takes an exact enum name such as "DIAMOND" and gives null for an unknown name,
    // leaving the icon null.
    this.advancementMaterial = Material.getMaterial(section.getString("advancement.material"));
    this.fromWeb = fromWeb;
  }

  public Achievement(String name) {
    this.name = name;

    ConfigurationSection section =
        Achievements.getInstance().getSettings().get()
            .getConfigurationSection("achievements." + name.toUpperCase());

    this.description = section.getString("description");
    this.rewardMode = section.getString("reward-command-mode");
    this.rewardCommand = section.getString("reward-command");
    this.rewardEnabled = section.getBoolean("reward-command-enabled");
    this.advancementEnabled = section.getBoolean("advancement.enabled");
    this.enabled = section.getBoolean("enabled");
    this.permissionNeeded = section.getBoolean("permission-needed");
    this.advancementMaterial = Material.getMaterial(section.getString("advancement.material"));
    // Apart from fromWeb being fixed to false, this constructor fills the fields exactly like the
    // (name, fromWeb) one.
    this.fromWeb = false;
  }

  public ConfigurationSection getSection(){
    // Uses getName() rather than a stored key, so after setName this looks up the node for the new
    // name.
    return Achievements.getInstance().getSettings().get().getConfigurationSection("achievements." + getName().toUpperCase());
  }

  public boolean isInAdvancementMode(){
    // Unlike isAdvancementEnabled, which returns the cached value, this reflects the current
    // settings, so the two can disagree after a settings reload.
    return getSection().getBoolean("advancement.enabled");
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setName(String name) {
    // Only the name changes; description, rewards and flags loaded for the old node stay as they
    // were.
    this.name = name;
  }

  public void setRewardCommand(String rewardCommand) {
    this.rewardCommand = rewardCommand;
  }

  public void setPermissionNeeded(boolean permissionNeeded) {
    this.permissionNeeded = permissionNeeded;
  }

  /**
   * The same flag as isRewardEnabled().
   */
  public boolean isRewardCommandEnabled() {
    return rewardEnabled;
  }

  public void setRewardCommandEnabled(boolean rewardCommandEnabled) {
    // Writes the same field that isRewardEnabled and isRewardCommandEnabled both return.
    this.rewardEnabled = rewardCommandEnabled;
  }

  public boolean isFromWeb() {
    return fromWeb;
  }

  @Override
  public boolean isPermissionNeeded() {
    return permissionNeeded;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getDescription() {
    return description;
  }

  @Override
  public String getRewardMode() {
    return rewardMode;
  }

  @Override
  public String getRewardCommand() {
    return rewardCommand;
  }

  @Override
  public boolean isRewardEnabled() {
    return rewardEnabled;
  }

  @Override
  public boolean isAdvancementEnabled() {
    return advancementEnabled;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public Material getAdvancementMaterial() {
    // May be null when the configured material name did not match or the five-argument constructor
    // was used.
    return advancementMaterial;
  }
}
