/*
 * Handles the achievements chat command and its tab completion, dispatching on the number of
 * arguments. With no arguments it shows an about text; one argument selects help, the GUI or the
 * log; two show a log page; three reward an achievement to an online player; four or more change a
 * stored achievement setting. Achievement lookups, rewards and log pages go through the
 * AchievementManager passed in by the plugin. Setting changes are written to the plugin's shared
 * settings file and saved at once. Unrecognized input makes the player send "/achievements help"
 * as chat, which runs this handler again.
 */
package de.bellevik.achievements.commands;

import de.bellevik.achievements.Achievements;
import de.bellevik.achievements.apis.TextComponentBuilder;
import de.bellevik.achievements.manager.AchievementManager;
import de.bellevik.achievements.objects.Achievement;
import de.bellevik.cerusapi.utilities.ItemBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.StringUtil;

public class AchievementsCommand implements CommandExecutor, TabCompleter {

    private AchievementManager achievementManager;
    /**
     * Chat prefix put before status and error replies; the § sequences are Minecraft formatting
     * codes.
     */
    private final String prefix = "§6§lA§e§lchievements §8» §7";

    public AchievementsCommand(AchievementManager achievementManager) {
        this.achievementManager = achievementManager;
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        // Anything that is not a Player, such as the console, is refused here because the branches
        // below send player-only messages or open inventories.
        if (!(commandSender instanceof Player)) {
            commandSender.sendMessage("This command is for players only.");
            return true;
        }
        Player player = (Player) commandSender;
        if (args.length == 0) {
            player.sendMessage("§8§m---------------§r " + "§6§lA§e§lchievements" + " §8§m---------------");
            player.sendMessage("§f§lAbout");
            player.spigot().sendMessage(new TextComponent("§7This plugin was written by "),
                    new TextComponentBuilder("§bSample Author§7.")
                            .setHoverEvent("§8➤ §3§nhttp://sample-author.example/")
                            .setClickEvent(ClickEvent.Action.OPEN_URL, "http://sample-author.example/")
                            .build());
            player.sendMessage("§8§m---------------§r " + "§6§lA§e§lchievements" + " §8§m---------------");
            return true;
        }

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("help")) {
                player.sendMessage("§8§m---------------§r " + "§6§lA§e§lchievements" + " §8§m---------------");
                player.sendMessage("§f§lHelp");
                player.sendMessage("§e/achievements");
                player.sendMessage("§e/achievements help");
                player.sendMessage("§e/achievements gui");
                player.sendMessage("§e/achievements reward <Player> <Achievement>");
                player.sendMessage("§e/achievements set <Achievement> <Setting> <Value>");
                player.sendMessage("§8§m---------------§r " + "§6§lA§e§lchievements" + " §8§m---------------");
                return true;
            }
            if (args[0].equalsIgnoreCase("gui")) {
                // An 18-slot view. The first row takes the achievements of pagination page 0, with
                // addItem filling the first free slots in order, and the second row holds the
                // navigation bar.
                Inventory inventory = Bukkit.createInventory(null, 18, "§f§lAchievements");
                for (Achievement achievement : getAchievementManager().getPagination().getPage(0))
                    inventory.addItem(new ItemBuilder(Material.getMaterial(achievement.getSection().getString("advancement.material")))
                            .setDisplayname("§7" + achievement.getName())
                            .setLore("§b" + achievement.getDescription())
                            .build());
                // Slot 0 is still empty when no achievement item was added
                if (inventory.firstEmpty() == 0)
                    inventory.setItem(2, new ItemBuilder(Material.BARRIER)
                            .setDisplayname("§cNo achievements found!")
                            .build());
                // Slots 10 to 16 get a blank-named pane with sub-ID 7, leaving slots 9 and 17 for
                // the two ends of the bar.
                for (int i = 10; i < 17; i++) {
                    inventory.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE)
                            .setSubID(7)
                            .setDisplayname(" ")
                            .build()
                    );
                }
                inventory.setItem(9, new ItemBuilder(Material.EMPTY_MAP).setDisplayname("§c✖").build());
                // Slot 17 shows a paper page-forward item only when there is more than one page;
                // otherwise it repeats the marker from slot 9.
                if (getAchievementManager().getPagination().totalPages() > 1)
                    inventory.setItem(17, new ItemBuilder(Material.PAPER).setDisplayname("§6Page 1 ×»").build());
                else
                    inventory.setItem(17, new ItemBuilder(Material.EMPTY_MAP).setDisplayname("§c✖").build());
                player.openInventory(inventory);
                return true;
            }
            if (args[0].equalsIgnoreCase("log")) {
                // Re-sent through chat as a two-argument form, so the page handling below runs
                // with page 1.
                player.chat("/ach log 1");
                return true;
            }
            player.chat("/achievements help");
            return true;
        }

        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("log")) {
                if (!player.hasPermission("achievements.admin")) {
                    player.sendMessage(prefix + "§cYou're not allowed to do this.");
                    return true;
                }
                // Non-numeric page text becomes 1, and the number is then made zero-based. For
                // example, "log 3" asks for index 2; if index 2 is not a page, index 0 is used
                // instead.
                if (!args[1].matches("\\d+")) args[1] = "1";
                int page = Integer.parseInt(args[1]);
                page--;
                // Refreshed before the existence check, so the page count and the lines shown
                // reflect the log as it is now.
                getAchievementManager().updateLogs();
                if (!getAchievementManager().getLogPagination().exists(page)) page = 0;
                player.sendMessage("§8§m---------------§r " + "§6§lA§e§lchievements" + " §8§m---------------");
                player.sendMessage("§f§lLog (Page " + (page + 1) + " of " + getAchievementManager().getLogPagination().totalPages() + ")");
                // If page 0 does not exist either, the log is empty and the empty-log message is
                // shown instead of lines.
                if (getAchievementManager().getLogPagination().exists(page)) {
                    for (String entry : getAchievementManager().getLogPagination().getPage(page))
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', entry));
                } else {
                    player.sendMessage("§cNo logs available");
                }
                player.sendMessage("§8» §eLog file size: §7" + getAchievementManager().getFileManager().getLogSize());
                player.sendMessage("§8§m---------------§r " + "§6§lA§e§lchievements" + " §8§m---------------");
                return true;
            }
            player.chat("/achievements help");
            return true;
        }

        if (args.length >= 4) {
            if (args[0].equalsIgnoreCase("set")) {
                if (!player.hasPermission("achievements.admin")) {
                    player.sendMessage(prefix + "§cYou're not allowed to do this.");
                    return true;
                }
                // Looked up with the name as typed; tab completion suggests names in uppercase,
                // with hyphens in place of spaces.
                Achievement achievement = getAchievementManager().getAchievementByName(args[1], false);
                if (achievement == null) {
                    player.sendMessage(prefix + "§cThis achievement does not exist.");
                    return true;
                }
                String setting = args[2];
                String value = "";
                // Everything after the setting name is joined with single spaces so values may
                // contain several words. For example, the arguments "give", "@p", "dirt" become
                // "give @p dirt" once the next line cuts the trailing space.
                for (int i = 3; i < args.length; i++)
                    value += args[i] + " ";
                if (value.endsWith(" ")) value = value.substring(0, value.length() - 1);
                // Must come before the type check, because getSettingType classifies any unknown
                // name as Boolean.
                if (!isSetting(setting)) {
                    player.sendMessage(prefix + "§cThis setting does not exist.");
                    return true;
                }
                // Only Boolean settings are checked; String settings accept any text.
                if (getSettingType(setting) == Boolean.class)
                    if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
                        player.sendMessage(prefix + "§cValue can either be true or false!");
                        return true;
                    }
                // The value is written to "achievements.<NAME>.<setting>", with the name
                // uppercased and the setting lowercased. A true/false value is stored as a
                // Boolean. For example, "set Miner Enabled TRUE" writes true under
                // "achievements.MINER.enabled".
                Achievements.getInstance().getSettings().get().set("achievements." + achievement.getName().toUpperCase() + "." + setting.toLowerCase(),
                        value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false") ? Boolean.valueOf(value) : value);
                Achievements.getInstance().getSettings().save();
                player.sendMessage(prefix + "§aSetting saved! The new setting will be applied at the next restart.");
                return true;
            }
            player.chat("/achievements help");
            return true;
        }

        if (args.length == 3) {
            if (args[0].equalsIgnoreCase("reward")) {
                if (!player.hasPermission("achievements.admin")) {
                    player.sendMessage(prefix + "§cYou're not allowed to do this.");
                    return true;
                }
                // Argument order is player, then achievement. The achievement is resolved first,
                // so a bad achievement name is reported even when the player is offline.
                Achievement achievement = getAchievementManager().getAchievementByName(args[2], false);
                if (achievement == null) {
                    player.sendMessage(prefix + "§cThis achievement does not exist.");
                    return true;
                }
                // Bukkit.getPlayer finds online players only, so an offline name gets the
                // not-playing message.
                Player target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    player.sendMessage(prefix + "§cThis player is not playing on the server.");
                    return true;
                }
                getAchievementManager().rewardAchievement(target, achievement, true);
                player.sendMessage(prefix + "§aYou rewarded the achievement " + achievement.getName() + " to " + target.getName() + "!");
                return true;
            }
            player.chat("/achievements help");
            return true;
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        List<String> candidates = new ArrayList<>();

        // Second argument of set: the candidates are achievement names in uppercase with spaces
        // turned into hyphens, so "Stone Age" becomes "STONE-AGE".
        if (args.length == 2 && args[0].equalsIgnoreCase("set"))
            getAchievementManager().getAchievements().forEach(a -> candidates.add(a.getName().toUpperCase().replace(" ", "-")));
        else if (args.length == 3 && args[0].equalsIgnoreCase("set"))
            completions.addAll(Arrays.asList("enabled", "advancement.enabled",
                    "advancement.material", "reward-command-enabled", "reward-command-mode", "reward-command", "permission-needed"));

        // This adds the candidates that start with the last argument, ignoring case; the result is
        // then sorted alphabetically.
        StringUtil.copyPartialMatches(args[args.length - 1], candidates, completions);
        Collections.sort(completions);
        return completions;
    }

    /**
     * Names are matched ignoring case. The reward-command prefix test admits reward-command,
     * reward-command-enabled, reward-command-mode and any other name that starts with it.
     */
    private boolean isSetting(String setting) {
        return setting.equalsIgnoreCase("enabled") ||
                setting.equalsIgnoreCase("description") ||
                setting.equalsIgnoreCase("advancement.enabled") ||
                setting.equalsIgnoreCase("advancement.material") ||
                setting.toLowerCase().startsWith("reward-command") ||
                setting.equalsIgnoreCase("permission-needed");
    }

    /**
     * Four names map to String. Everything else maps to Boolean, including enabled,
     * advancement.enabled, reward-command-enabled and permission-needed, so callers must run
     * isSetting first.
     */
    private Class getSettingType(String setting) {
        Class clazz = null;
        if (setting.equalsIgnoreCase("description") ||
                setting.equalsIgnoreCase("advancement.material") ||
                setting.equalsIgnoreCase("reward-command") ||
                setting.equalsIgnoreCase("reward-command-mode"))
            clazz = String.class;
        else
            clazz = Boolean.class;
        return clazz;
    }

    private AchievementManager getAchievementManager() {
        return achievementManager;
    }

}
