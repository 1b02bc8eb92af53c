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

/**
 * Handles clicks in the achievements browser and the admin settings menu, telling them apart by
 * inventory title.
 */
public class InventoryClickListener implements Listener {

    private AchievementManager achievementManager;
    private CustomConfig customConfig;

    public InventoryClickListener(AchievementManager achievementManager, CustomConfig customConfig) {
        this.achievementManager = achievementManager;
        this.customConfig = customConfig;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // A click on an empty slot carries no item to act on.
        if (event.getCurrentItem() == null)
            return;

        if (event.getCurrentItem().getType() == Material.AIR)
            return;

        Player player = (Player) event.getWhoClicked();

        // This runs on every click in any inventory, before the title check. All four armor slots
        // must hold an item whose material name contains GOLD for the achievement to be granted.
        int goldArmor = 0;
        for (ItemStack itemStack : player.getInventory().getArmorContents()) {
            if(itemStack == null)
                continue;
            if (itemStack.getType().toString().contains("GOLD")) {
                goldArmor++;
            }
        }
        if (goldArmor == 4) {
            achievementManager.rewardAchievement(player, achievementManager.getAchievementByName("The king", false), false);
        }

        // These titles must stay identical to the ones given when the menus are created below, or
        // clicks fall through uncancelled.
        if (event.getInventory().getTitle().equals("§f§lAchievements")) {
            event.setCancelled(true);

            // Without the admin permission only page-navigation paper does anything, so
            // achievement icons do not open settings.
            if (!player.hasPermission("achievements.admin")) {
                if (event.getCurrentItem().getType() != Material.PAPER || !event.getCurrentItem().hasItemMeta() || !event.getCurrentItem().getItemMeta().getDisplayName().contains("Page"))
                    return;
            }

            openAchievementsInventory(player, event.getCurrentItem());
        } else if (event.getInventory().getTitle().equals("§f§lAchievement Settings")) {
            event.setCancelled(true);

            if (!player.hasPermission("achievements.admin"))
                return;

            // The edited achievement is recovered from the name tag in slot 0, so this prefix must
            // match the one written when the menu is built.
            Achievement achievement = achievementManager.getAchievementByName(event.getInventory().getItem(0).getItemMeta().getDisplayName().substring("§2§lName: §a".length()), false);
            openAchievementSettingsInventory(player, event.getCurrentItem(), achievement);
        }
    }

    private void openAchievementSettingsInventory(Player player, ItemStack currentItem, Achievement achievement) {
        // Each toggle writes the inverse of the current value under the upper-cased achievement
        // name and saves. The sound reflects the old value, so click-off plays when it was
        // enabled.
        switch (currentItem.getType()) {
            case LEVER:
                player.playSound(player.getLocation(), achievement.isEnabled() ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3f, 1f);
                customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".enabled", !achievement.isEnabled());
                customConfig.save();
                break;

            case NETHER_STAR:
                // Slot 11 also holds a nether star, and only the Enabled one reacts.
                if (currentItem.getItemMeta().getDisplayName().startsWith("§2§lAdvancement §8» §2§lEnabled: §a")) {
                    player.playSound(player.getLocation(), achievement.isAdvancementEnabled() ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3f, 1f);
                    customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".advancement.enabled", !achievement.isAdvancementEnabled());
                    customConfig.save();
                }
                break;

            case GOLD_INGOT:
                // The command ingot in slot 21 matches neither prefix and changes nothing.
                if (currentItem.getItemMeta().getDisplayName().startsWith("§2§lReward Command §8» §2§lEnabled: §a")) {
                    player.playSound(player.getLocation(), achievement.isRewardEnabled() ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3f, 1f);
                    customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".reward-command-enabled", !achievement.isRewardEnabled());
                    customConfig.save();
                } else if (currentItem.getItemMeta().getDisplayName().startsWith("§2§lReward Command §8» §2§lMode: §a")) {
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 3f, 1f);
                    // Any mode other than PLAYER becomes PLAYER.
                    customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".reward-command-mode", achievement.getRewardMode().equals("PLAYER") ? "CONSOLE" : "PLAYER");
                    customConfig.save();
                }
                break;

            case COMMAND:
                player.playSound(player.getLocation(), achievement.isPermissionNeeded() ? Sound.BLOCK_WOOD_BUTTON_CLICK_OFF : Sound.BLOCK_WOOD_BUTTON_CLICK_ON, 3f, 1f);
                customConfig.get().set("achievements." + achievement.getName().toUpperCase() + ".permission-needed", !achievement.isPermissionNeeded());
                customConfig.save();
                break;

            case EMERALD:
                customConfig.reload();
                player.playSound(player.getLocation(), Sound.ENTITY_ZOMBIE_VILLAGER_CURE, 3f, 1f);
                break;
            case PAPER:
                // This is deferred two ticks so it runs after the menu is reopened below, closing
                // that menu before the chat link is sent.
                Bukkit.getScheduler().runTaskLater(Achievements.getInstance(), new Runnable() {
                    @Override
                    public void run() {
                        player.closeInventory();
                        player.spigot().sendMessage(
                                new TextComponentBuilder("§a§lClick here")
                                        .setHoverEvent("§b§nhttps://donate.example/achievements")
                                        .setClickEvent(ClickEvent.Action.OPEN_URL, "https://donate.example/achievements")
                                        .build());
                    }
                }, 2L);
                break;
        }
        // The menu is reopened after every click, including unmatched items, to show the current
        // values.
        player.openInventory(getAchievementSettingsInventory(achievement));
    }

    private void openAchievementsInventory(Player player, ItemStack currentItem) {
        int currentPage;

        switch (currentItem.getType()) {
            case PAPER:
                try {
                    // Next-page names put the digit at index 7, so "§6Page 1 ×»" gives 1.
                    // Previous-page names like "§6«× Page 0" have "g" there, so the fallback reads
                    // from index 10 and gets 0.
                    currentPage = Integer.parseInt(currentItem.getItemMeta().getDisplayName().substring(7, 8));
                } catch (NumberFormatException ignored) {
                    currentPage = Integer.parseInt(currentItem.getItemMeta().getDisplayName().substring(10));
                }
                // Achievements fill from slot 0, slots 9 and 17 hold navigation, and 10 to 16 hold
                // filler.
                Inventory inventory = Bukkit.createInventory(null, 18, "§f§lAchievements");
                for (Achievement achievement : achievementManager.getPagination().getPage(currentPage)) {
                    inventory.addItem(new ItemBuilder(achievement.getAdvancementMaterial())
                            .setDisplayname("§7" + achievement.getName())
                            .setLore(achievement.isFromWeb() ? new String[]{"§b" + achievement.getDescription(), "§a§lLoaded from web"} : new String[]{"§b" + achievement.getDescription()})
                            .build());
                }
                // No achievement was added to the first slot, so the page is empty
                if (inventory.firstEmpty() == 0) {
                    inventory.setItem(2, new ItemBuilder(Material.BARRIER).setDisplayname("§cNo achievements found!").build());
                }
                // Fillers are named " " so the default branch ignores clicks on them.
                for (int i = 10; i < 17; i++) {
                    inventory.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE).setSubID(7).setDisplayname(" ").build());
                }
                // Pages are zero-based, and slot 9 links back only above page 0.
                if (currentPage - 1 >= 0) {
                    inventory.setItem(9, new ItemBuilder(Material.PAPER).setDisplayname("§6«× Page " + (currentPage - 1)).build());
                } else {
                    // The ✖ placeholder is also ignored by the default branch.
                    inventory.setItem(9, new ItemBuilder(Material.EMPTY_MAP).setDisplayname("§c✖").build());
                }
                // A next link appears only when a later page exists.
                if (achievementManager.getPagination().totalPages() > currentPage + 1) {
                    inventory.setItem(17, new ItemBuilder(Material.PAPER).setDisplayname("§6Page " + (currentPage + 1) + " ×»").build());
                } else {
                    inventory.setItem(17, new ItemBuilder(Material.EMPTY_MAP).setDisplayname("§c✖").build());
                }
                player.openInventory(inventory);
                break;

            default:
                if (!currentItem.hasItemMeta())
                    return;
                if (" ".equals(currentItem.getItemMeta().getDisplayName()))
                    return;
                if ("§c✖".equals(currentItem.getItemMeta().getDisplayName()))
                    return;

                // Icon names are "§7" plus the achievement name, so stripping that colour code
                // yields the lookup key.
                Achievement achievement = achievementManager.getAchievementByName(currentItem.getItemMeta().getDisplayName().replace("§7", ""), false);
                player.openInventory(getAchievementSettingsInventory(achievement));
                break;
        }
    }

    /**
     * Builds a fresh settings menu from the achievement's current values. Click handling above
     * matches items by material and these name prefixes, so changing either must be mirrored
     * there.
     */
    private Inventory getAchievementSettingsInventory(Achievement achievement) {
        Inventory anotherInventory = Bukkit.createInventory(null, 27, "§f§lAchievement Settings");
        anotherInventory.setItem(0, new ItemBuilder(Material.NAME_TAG).setDisplayname("§2§lName: §a" + achievement.getName()).setLore("§2§lDescription: §a" + achievement.getDescription()).build());
        anotherInventory.setItem(1, new ItemBuilder(Material.LEVER).setDisplayname("§2§lEnabled: §a" + achievement.isEnabled()).setLore("§eAvailable values: §7true, false").build());

        anotherInventory.setItem(2, new ItemBuilder(Material.NETHER_STAR)
                .setDisplayname("§2§lAdvancement §8» §2§lEnabled: §a" + achievement.isAdvancementEnabled())
                .setLore("§eAvailable values: §7true, false").build());
        anotherInventory.setItem(11, new ItemBuilder(Material.NETHER_STAR)
                .setDisplayname("§2§lAdvancement §8» §2§lMaterial: §a" + achievement.getAdvancementMaterial())
                .setLore("§eAvailable values: §7Every material").build());

        anotherInventory.setItem(3, new ItemBuilder(Material.GOLD_INGOT)
                .setDisplayname("§2§lReward Command §8» §2§lEnabled: §a" + achievement.isRewardEnabled())
                .setLore("§eAvailable values: §7true, false").build());
        anotherInventory.setItem(12, new ItemBuilder(Material.GOLD_INGOT)
                .setDisplayname("§2§lReward Command §8» §2§lMode: §a" + achievement.getRewardMode())
                .setLore("§eAvailable values: §7PLAYER, CONSOLE").build());
        anotherInventory.setItem(21, new ItemBuilder(Material.GOLD_INGOT)
                .setDisplayname("§2§lReward Command §8» §2§lCommand: §a" + achievement.getRewardCommand())
                .setLore("§eAvailable values: §7Your command").build());

        anotherInventory.setItem(4, new ItemBuilder(Material.COMMAND).setDisplayname("§2§lPermission needed: §a" + achievement.isPermissionNeeded()).setLore("§eAvailable values: §7true, false").build());

        anotherInventory.setItem(26, new ItemBuilder(Material.EMERALD).setDisplayname("§3§lReload settings").build());
        anotherInventory.setItem(17, new ItemBuilder(Material.PAPER).setDisplayname("§6Do you like what you are seeing?").setLore("§eConsider a donation then! Click this item to receive a PayPal donation link.").build());
        return anotherInventory;
    }

}
