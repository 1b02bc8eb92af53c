/*
 * Tracks which of a fixed set of named achievements each player holds, grants them, and announces
 * each grant. Player data maps a UUID string to a list of upper-cased achievement names and is
 * saved through FileManager after every change. Grants are also appended to a log whose entries
 * feed a second Pagination. rewardAchievement checks ownership, permission and the enabled flag,
 * then records the grant. It then shows the grant as a temporary advancement or as chat lines,
 * runs an optional reward command, posts an optional webhook message on an async task, and writes
 * a timestamped log line last.
 */
package de.bellevik.achievements.manager;

import de.bellevik.achievements.Achievements;
import de.bellevik.achievements.apis.AdvancementAPI;
import de.bellevik.achievements.objects.Achievement;
import de.bellevik.achievements.objects.Pagination;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class AchievementManager {

    private FileManager fileManager = new FileManager();
    private String version;
    private Set<Achievement> achievements = new LinkedHashSet<>();
    /**
     * Field initializers run in declaration order, so fileManager is already set when this reads
     * the log entries; placing this above the fileManager field would call getLogEntries on null.
     */
    private Set<String> achievementLog = getFileManager().getLogEntries();
    private Pagination<Achievement> pagination;
    private Pagination<String> logPagination;

    public AchievementManager() {
        // Add all achievements required
        achievements.addAll(Arrays.asList(
                new Achievement("First join"),
                new Achievement("DEADBUSH!"),
                new Achievement("Rich boy"),
                new Achievement("Squeezed"),
                new Achievement("Big boom"),
                new Achievement("Highway to hell"),
                new Achievement("The king"),
                new Achievement("Elytra god"),
                new Achievement("Well seasoned food"),
                new Achievement("Dirty things")
        ));
        // Both paginations receive array copies, so they show the sets as they were at this point;
        // logPagination only picks up new log lines once updateLogs rebuilds it.
        pagination = new Pagination<>(9, achievements.toArray(new Achievement[0]));
        logPagination = new Pagination<>(5, achievementLog.toArray(new String[0]));
        // The server's version string is later searched for "1.12.2" to choose between advancement
        // and chat display.
        version = Bukkit.getVersion();
    }

    public void createPlayerData(final UUID uuid) {
        // Replaces whatever list this UUID had with an empty one and saves at once, so calling it
        // for an existing player clears their achievements.
        getFileManager().getPlayerData().set(uuid.toString(), new ArrayList<String>());
        getFileManager().save();
    }

    public void rewardAchievement(final Player player, final Achievement achievement, final boolean bypass) {
        // Check if player has already the achievement. If true, return
        if (hasAchievement(player.getUniqueId(), achievement) && !bypass) {
            return;
        }

        // When the plugin is not bypassing, following restrictions will apply
        if (achievement.isPermissionNeeded() && !player.hasPermission("achievements." + achievement.getName().toLowerCase().replace(" ", "-")) && !bypass) {
            return;
        }
        if (!achievement.getSection().getBoolean("enabled") && !bypass) {
            return;
        }

        // Grant player the achievement in the player data
        final List<String> list = getFileManager().getPlayerData().getStringList(player.getUniqueId().toString());
        // Names are stored upper-cased, so "Rich boy" is saved as RICH BOY; hasAchievement
        // compares against the same form.
        list.add(achievement.getName().toUpperCase());
        getFileManager().getPlayerData().set(player.getUniqueId().toString(), list);
        getFileManager().save();

        // Advancements are only used when the server runs 1.12.2
        if (achievement.isInAdvancementMode() && version.contains("1.12.2")) {
            // Each grant builds a fresh advancement under a random story/ key, so repeated grants
            // never reuse a key. The impossible trigger keeps it from being earned through
            // gameplay.
            final AdvancementAPI advancement = new AdvancementAPI(new NamespacedKey(Achievements.getInstance(), "story/" + UUID.randomUUID().toString()));
            advancement.withAnnouncement(false);

            advancement.withBackground(AdvancementAPI.AdvancementBackground.HUSBANDRY.str);
            advancement.withTitle(achievement.getName());
            advancement.withDescription(achievement.getDescription());
            advancement.withIcon(Material.getMaterial(achievement.getSection().getString(("advancement.material"))));
            advancement.withTrigger("minecraft:impossible");
            advancement.withFrame(AdvancementAPI.FrameType.DEFAULT);
            advancement.loadAdvancement();

            advancement.sendPlayer(player);
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 3, 1);

            // The advancement is removed from the player 20 ticks after it was sent, which is one
            // second at the normal tick rate.
            Bukkit.getScheduler().runTaskLater(Achievements.getInstance(), new Runnable() {
                @Override
                public void run() {
                    advancement.delete(player);
                }
            }, 20L);
        } else {
            player.sendMessage("§8§m----------------------------------------------");
            player.sendMessage("§6§lA§e§lchievements §7» §aAchievement gained!");
            player.sendMessage("§3" + achievement.getName() + ":");
            player.sendMessage("§b" + achievement.getDescription());
            player.sendMessage("§8§m----------------------------------------------");
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 3, 1);
        }

        // Reward command
        if (achievement.isRewardCommandEnabled()) {
            // PLAYER makes the player chat the command as if they typed it, so it runs as them;
            // CONSOLE dispatches it from the console sender. Any other mode value runs nothing.
            switch (achievement.getSection().getString("reward-command-mode")) {
                case "PLAYER":
                    player.chat(achievement.getRewardCommand());
                    break;
                case "CONSOLE":
                    Bukkit.dispatchCommand(Achievements.getInstance().getConsoleCommandSender(), achievement.getRewardCommand());
                    break;
            }
        }

        // Discord webhook
        if (Achievements.getInstance().getSettings().get().getBoolean("discord-webhook.enabled")) {
            final String webhook = Achievements.getInstance().getSettings().get().getString("discord-webhook.webhook");
            final String text = Achievements.getInstance().getSettings().get().getString("discord-webhook.text");
            // The JSON is built by string concatenation. A player name or text containing quotes
            // is escaped, so the parse below does not fail on it.
            final String body = "{" +
                    "\"username\": \"Achievements\"," +
                    "\"avatar_url\": \"http://avatar-host.example/img/achievement.png\"," +
                    "\"content\": \"" + JSONObject.escape(text.replace("{player}", player.getName()).replace("{achievement}", achievement.getName())) + "\"" +
                    "}";

            // Parsing the assembled string back into a JSONObject confirms it is valid JSON before
            // any request is sent. {player} and {achievement} in the configured text are
            // substituted first.
            JSONObject jsonObject = null;
            final JSONParser parser = new JSONParser();
            try {
                jsonObject = (JSONObject) parser.parse(body);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                Achievements.getInstance().getLogger().warning("Could not parse string to json!");
                // This return leaves the whole method, so after a parse failure the log line at
                // the end is not written either.
                return;
            }

            // The request runs off the server thread, so a slow webhook host does not hold up the
            // server.
            final JSONObject json = jsonObject;
            // The runnable captures webhook, json, achievement and player from this call. It is
            // only queued here, so the rest of the method does not wait for the request.
            Bukkit.getScheduler().runTaskAsynchronously(Achievements.getInstance(), new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(webhook);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setRequestProperty("User-Agent", "Achievements");
                        con.setRequestMethod("POST");
                        con.setRequestProperty("Content-Type", "application/json");
                        con.setDoOutput(true);
                        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
                        wr.write(json.toString());
                        wr.close();

                        // Status 204 (No Content) is the only code reported as success; any other
                        // code, including 200, prints the failure text.
                        System.out.println("[Webhook debug] " + achievement.getName() + " - " + player.getName() + " : " + con.getResponseCode() + " (" + con.getResponseMessage() + ") " + (con.getResponseCode() == 204 ? "-> Everything is alright, nothing went wrong." : "-> Something went wrong!"));
                        con.disconnect();
                    } catch (IOException e) {
                        Achievements.getInstance().getLogger().warning("Could not make webhook request: " + e.getMessage());
                    }
                }
            });
        }
        // The entry uses & colour codes and getTime's UTC stamp. It only becomes visible through
        // getLogPagination after updateLogs is called.
        getFileManager().writeToLog("&8[&a" + getTime() + "&8] &6" + player.getName() + " (" + player.getUniqueId() + ") &7- &b" + achievement.getName());
    }

    public boolean hasAchievement(final UUID uuid, final Achievement achievement) {
        // A UUID with no entry yields an empty string list, so unknown players simply hold no
        // achievements.
        return getFileManager().getPlayerData().getStringList(uuid.toString()).contains(achievement.getName().toUpperCase());
    }

    public Achievement getAchievementByName(String name, boolean caseSensitive) {
        // "-" can be used instead of spaces
        name = name.replace("-", " ");
        for (final Achievement achievement : getAchievements()) {
            // The boolean is turned into "true" or "false" to pick the comparison. For example,
            // "rich-boy" with caseSensitive false finds "Rich boy", while caseSensitive true needs
            // "Rich boy" exactly. The method returns null when nothing matches.
            switch (caseSensitive + "") {
                case "true":
                    if (achievement.getName().equals(name)) {
                        return achievement;
                    }
                    break;
                case "false":
                    if (achievement.getName().equalsIgnoreCase(name)) {
                        return achievement;
                    }
                    break;
            }
        }
        return null;
    }

    public Pagination<Achievement> getPagination() {
        return pagination;
    }

    public Set<Achievement> getAchievements() {
        // Returns the live set, not a copy; adding to it does not change the pagination built in
        // the constructor.
        return achievements;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public Set<String> getAchievementLog() {
        return achievementLog;
    }

    public Pagination<String> getLogPagination() {
        return logPagination;
    }

    public String getTime() {
        final Date date = new Date(System.currentTimeMillis());
        // A new formatter is made on every call and pinned to UTC, giving two-digit day, month,
        // hour, minute and second fields and a four-digit year.
        final DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(date);
    }

    public void updateLogs() {
        // Rereads the log entries and rebuilds logPagination from them; rewardAchievement does not
        // call this itself.
        achievementLog = getFileManager().getLogEntries();
        logPagination = new Pagination<>(5, achievementLog.toArray(new String[0]));
    }

}
