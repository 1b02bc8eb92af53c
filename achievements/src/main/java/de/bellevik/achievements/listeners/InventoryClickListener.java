/*
 * Handles every inventory click for two jobs: a gold-armour achievement check, and the plugin's
 * two chest menus, which it recognises by their titles. In the achievements list, paper items
 * rebuild the 18-slot page from the manager's pagination. For admins, clicking an achievement icon
 * opens its 27-slot settings menu. There, admins toggle or cycle values that are written straight
 * into the custom config under achievements.<NAME> and saved, and then the menu is rebuilt. The
 * menus keep their state only in item names: the page number sits in the paper names and the
 * achievement name in slot 0. So the text formats built here and parsed in onClick must stay in
 * step.
 */
package de.bellevik.achievements.listeners;

import de.bellevik.achievements.Achievements;
import de.bellevik.achievements.apis.TextComponentBuilder;
import de.bellevik.achievements.manager.AchievementManager;
import de.bellevik.achievements.objects.Achievement;
import de.bellevik.achievements.objects.CustomConfig;
import de.bellevik.cerusapi.utilities.ItemBuilder;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickListener implements Listener {

    private AchievementManager achievementManager;
    /**
     * Config file that the settings toggles write to; it is saved after each change and reloaded
     * by the emerald item.
     */
    private CustomConfig customConfig;

    public InventoryClickListener(AchievementManager achievementManager, CustomConfig customConfig) {
        this.achievementManager = achievementManager;
        this.customConfig = customConfig;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Clicks on empty slots stop here, so neither the armour check nor the menu handling runs
        // for them.
        if (e.getCurrentItem() == null) return;
        if (e.getCurrentItem().getType() == Material.AIR) return;
        Player player = (Player) e.getWhoClicked();
        ItemStack[] armorContents = player.getInventory().getArmorContents();
        int goldPieces = 0;

        for (ItemStack stack : armorContents) {
            if (stack == null) continue;
            // Counts any armour piece whose material name contains "GOLD". All four slots matching
            // gives goldPieces == 4. Empty slots are skipped.
            if (stack.getType().toString().contains("GOLD")) goldPieces++;
        }

        // Runs on any non-empty click in any inventory while all four armour pieces count as gold,
        // before the menu title checks.
        if (goldPieces == 4) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("The king", false), false);
        }

        // Menus are recognised only by their exact title, so these strings must match the titles
        // passed to createInventory below; cancelling keeps players from taking the menu items.
        if (e.getInventory().getTitle().equals("§f§lAchievements")) {
            e.setCancelled(true);
            // Players without achievements.admin may only use the page-turning paper items; every
            // other click in this menu stops here, so only admins can open the settings.
            if (!player.hasPermission("achievements.admin")) {
                if (e.getCurrentItem().getType() != Material.PAPER) return;
                if (!e.getCurrentItem().hasItemMeta()) return;
                if (!e.getCurrentItem().getItemMeta().hasDisplayName()) return;
                if (!e.getCurrentItem().getItemMeta().getDisplayName().contains("Page")) return;
            }
            openAchievementsInventory(player, e.getCurrentItem());
        } else if (e.getInventory().getTitle().equals("§f§lAchievement Settings")) {
            e.setCancelled(true);
            // Non-admins can see the settings menu, but their clicks are only cancelled and change
            // nothing.
            if (!player.hasPermission("achievements.admin")) return;
            // Slot 0 holds the name tag; strip its "§2§lName: §a" prefix to get the achievement name
            Achievement achievement = achievementManager.getAchievementByName(e.getInventory().getItem(0).getItemMeta().getDisplayName().substring(12),
                    false);
            openAchievementSettingsInventory(player, e.getCurrentItem(), achievement);
        }
    }

    /**
     * Applies the action for the clicked material and then always reopens a freshly built settings
     * menu, even when no case matched, as for the name tag. Boolean toggles write the negation of
     * the current value to achievements.<NAME uppercased>.<key> and save at once; the sound is
     * click-off when the value was true and click-on when it was false.
     */
    private void openAchievementSettingsInventory(Player player, ItemStack currentItem, Achievement achievement) {
        switch (currentItem.getType()) {
            case LEVER:
                player.playSound(player.getLocation(),
                        achievement.getSection().getBoolean("enabled") ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3, 1);
                customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".enabled", !achievement.getSection().getBoolean("enabled"));
                customConfig.save();
                break;
            case NETHER_STAR:
                // Slots 2 and 11 both hold nether stars, so the display-name prefix decides; only
                // the enabled toggle in slot 2 acts, and the material item in slot 11 just leads
                // to the reopen.
                if (currentItem.getItemMeta().getDisplayName().startsWith("§2§lAdvancement §8» §2§lEnabled: §a")) {
                    player.playSound(player.getLocation(),
                            achievement.getSection().getBoolean("advancement.enabled") ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3, 1);
                    customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".advancement.enabled", !achievement.getSection().getBoolean("advancement.enabled"));
                    customConfig.save();
                }
                break;
            case GOLD_INGOT:
                // Three gold ingots share this material: slot 3 (enabled) and slot 12 (mode) are
                // told apart by prefix, and the command item in slot 21 matches neither.
                if (currentItem.getItemMeta().getDisplayName().startsWith("§2§lReward Command §8» §2§lEnabled: §a")) {
                    player.playSound(player.getLocation(),
                            achievement.getSection().getBoolean("reward-command-enabled") ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3, 1);
                    customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".reward-command-enabled", !achievement.getSection().getBoolean("reward-command-enabled"));
                    customConfig.save();
                } else if (currentItem.getItemMeta().getDisplayName().startsWith("§2§lReward Command §8» §2§lMode: §a")) {
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 3, 1);
                    // Flips PLAYER to CONSOLE; any other stored value becomes PLAYER.
                    customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".reward-command-mode", achievement.getSection().getString("reward-command-mode").equals("PLAYER") ? "CONSOLE" : "PLAYER");
                    customConfig.save();
                }
                break;
            case COMMAND:
                player.playSound(player.getLocation(),
                        achievement.getSection().getBoolean("permission-needed") ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3, 1);
                customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".permission-needed", !achievement.getSection().getBoolean("permission-needed"));
                customConfig.save();
                break;
            case EMERALD:
                // Reloads the custom config instead of changing a value.
                customConfig.reload();
                player.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_VILLAGER_CURE, 3, 1);
                break;
            case PAPER:
                // The 2-tick delay makes this run after the menu is reopened below, so it
                // closes that menu before sending the link.
                Bukkit.getScheduler().runTaskLater(Achievements.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        player.closeInventory();
                        player.spigot().sendMessage(new TextComponentBuilder("§a§lClick here").setHoverEvent("§b§nhttps://www.paypal.me/ExampleUser")
                                .setClickEvent(ClickEvent.Action.OPEN_URL, "https://www.paypal.me/ExampleUser").build());
                    }
                }, 2);
                break;
        }
        player.openInventory(getAchievementSettingsInventory(achievement));
    }

    /**
     * Handles a click in the achievements list: paper items turn the page, and other items are
     * looked up as achievements by their display name.
     */
    private void openAchievementsInventory(Player player, ItemStack currentItem) {
        switch (currentItem.getType()) {
            case PAPER:
                int currentPage;
                // Next-page items read "§6Page N ×»", previous-page items read "§6«× Page N"
                try {
                    // Page numbers are zero-based. For "§6Page 13 ×»", the word from index 7 is "13".
                    // For "§6«× Page 2", that position holds "g", so the parse fails and
                    // substring(10) gives "2".
                    currentPage = Integer.parseInt(currentItem.getItemMeta().getDisplayName().substring(7).split(" ")[0]);
                } catch (NumberFormatException ignored) {
                    currentPage = Integer.parseInt(currentItem.getItemMeta().getDisplayName().substring(10));
                }
                // Row 0 (slots 0-8) gets the achievement icons through addItem, which fills the
                // first empty slots in order; row 1 holds navigation in slots 9 and 17 with grey
                // panes between them.
                Inventory inventory = Bukkit.createInventory(null, 18, "§f§lAchievements");
                for (Achievement achievement : achievementManager.getPagination().getPage(currentPage)) {
                    // Each icon's material comes from the achievement's advancement.material
                    // setting, and its name is the achievement name behind a §7 prefix, which the
                    // default branch strips off again.
                    inventory.addItem(new ItemBuilder(Material.getMaterial(achievement.getSection().getString("advancement.material")))
                            .setDisplayname("§7" + achievement.getName())
                            .setLore(achievement.isFromWeb() ? new String[]{"§b" + achievement.getDescription(), "§a§lLoaded from web"} : new String[]{"§b" + achievement.getDescription()})
                            .build());
                }
                // firstEmpty() returning 0 means the page added no items, so a barrier marks the
                // empty list.
                if (inventory.firstEmpty() == 0)
                    inventory.setItem(2, new ItemBuilder(Material.BARRIER).setDisplayname("§cNo achievements found!").build());
                for (int i = 10; i < 17; i++) {
                    inventory.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(7).setDisplayname(" ").build());
                }
                // A previous-page item appears only when currentPage is at least 1; on page 0,
                // slot 9 gets an inert empty-map marker instead.
                if (currentPage - 1 >= 0)
                    inventory.setItem(9, new ItemBuilder(Material.PAPER).setDisplayname("§6«× Page " + (currentPage - 1)).build());
                else inventory.setItem(9, new ItemBuilder(Material.EMPTY_MAP).setDisplayname("§c✖").build());
                // A next page exists only if totalPages exceeds currentPage + 1; with 3 pages,
                // page 1 links to page 2, but page 2 shows the ✖ marker since 3 > 3 is false.
                if (achievementManager.getPagination().totalPages() > currentPage + 1)
                    inventory.setItem(17, new ItemBuilder(Material.PAPER).setDisplayname("§6Page " + (currentPage + 1) + " ×»").build());
                else inventory.setItem(17, new ItemBuilder(Material.EMPTY_MAP).setDisplayname("§c✖").build());

                player.openInventory(inventory);
                break;
            // Reached only by admins, since non-admins return in onClick unless the item is paper;
            // filler panes named " " and the ✖ markers are ignored.
            default:
                if (!currentItem.hasItemMeta()) return;
                if (" ".equals(currentItem.getItemMeta().getDisplayName())) return;
                if ("§c✖".equals(currentItem.getItemMeta().getDisplayName())) return;
                // Removing §7 turns the icon name back into the achievement name used for the
                // lookup.
                Achievement achievement = achievementManager.getAchievementByName(currentItem.getItemMeta().getDisplayName().replace("§7", ""), false);
                player.openInventory(getAchievementSettingsInventory(achievement));
                break;
        }
    }

    /**
     * Builds the settings menu from the achievement's current section values. The display-name
     * prefixes here must match the startsWith checks in openAchievementSettingsInventory, and the
     * slot 0 name prefix must keep its 12-character length for the substring in onClick.
     */
    private Inventory getAchievementSettingsInventory(Achievement achievement) {
        Inventory inventory = Bukkit.createInventory(null, 27, "§f§lAchievement Settings");
        inventory.setItem(0, new ItemBuilder(Material.NAME_TAG).setDisplayname("§2§lName: §a" + achievement.getName())
                .setLore("§2§lDescription: §a" + achievement.getDescription()).build());
        inventory.setItem(1, new ItemBuilder(Material.LEVER).setDisplayname("§2§lEnabled: §a" + achievement.getSection().getBoolean("enabled"))
                .setLore("§eAvailable values: §7true, false").build());
        inventory.setItem(2, new ItemBuilder(Material.NETHER_STAR).setDisplayname("§2§lAdvancement §8» §2§lEnabled: §a" + achievement.getSection().getBoolean("advancement.enabled"))
                .setLore("§eAvailable values: §7true, false").build());
        inventory.setItem(11, new ItemBuilder(Material.NETHER_STAR).setDisplayname("§2§lAdvancement §8» §2§lMaterial: §a" + achievement.getSection().getString("advancement.material"))
                .setLore("§eAvailable values: §7Every material").build());
        inventory.setItem(3, new ItemBuilder(Material.GOLD_INGOT).setDisplayname("§2§lReward Command §8» §2§lEnabled: §a" + achievement.getSection().getBoolean("reward-command-enabled"))
                .setLore("§eAvailable values: §7true, false").build());
        inventory.setItem(12, new ItemBuilder(Material.GOLD_INGOT).setDisplayname("§2§lReward Command §8» §2§lMode: §a" + achievement.getSection().getString("reward-command-mode"))
                .setLore("§eAvailable values: §7PLAYER, CONSOLE").build());
        inventory.setItem(21, new ItemBuilder(Material.GOLD_INGOT).setDisplayname("§2§lReward Command §8» §2§lCommand: §a" + achievement.getRewardCommand())
                .setLore("§eAvailable values: §7Your command").build());
        inventory.setItem(4, new ItemBuilder(Material.COMMAND).setDisplayname("§2§lPermission needed: §a" + achievement.getSection().getBoolean("permission-needed"))
                .setLore("§eAvailable values: §7true, false").build());
        // The reload item in slot 26 and the donation item in slot 17 are handled by the EMERALD
        // and PAPER cases.
        inventory.setItem(26, new ItemBuilder(Material.EMERALD).setDisplayname("§3§lReload settings").build());
        inventory.setItem(17, new ItemBuilder(Material.PAPER).setDisplayname("§6Do you like what you are seeing?")
                .setLore("§eConsider a donation then! Click this item to receive a PayPal donation link.").build());
        return inventory;
    }
}
