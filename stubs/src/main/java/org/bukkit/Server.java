package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.advancement.Advancement;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft 1.12 server; it is not Minecraft. It loads the plugins, keeps the online
 * players, runs console lines, events and scheduled tasks on one thread, and prints what a player's
 * client would show.
 */
public class Server {

    private final File root;
    private final String version = System.getProperty("minecraft.version", "1.12.2");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Advancement> advancements = new HashMap<>();
    private final UnsafeValues unsafe = new UnsafeValues(advancements);
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private int waiting;
    private boolean running = true;

    /**
     * @param root The folder the server runs in; plugins are read from and keep their data in its plugins/
     */
    public Server(File root) {
        this.root = root;
        // Each new Server replaces the one Bukkit forwards to, whereas Bukkit's own setServer
        // refuses a second server.
        Bukkit.server = this;
    }

    /**
     * Prints one line of output with its colour codes removed.
     */
    public static void print(String text) {
        System.out.println(text.replaceAll("§.", ""));
    }

    /**
     * Loads the plugin.yml on the class path and one from each jar in plugins/, then enables them all.
     */
    public void loadPlugins() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        Map<ClassLoader, URL> found = new LinkedHashMap<>();
        // Unlike Bukkit, which loads plugins only from jars in plugins/, this also loads the
        // plugin.yml found on the class path.
        if (parent.getResource("plugin.yml") != null) found.put(parent, parent.getResource("plugin.yml"));
        File[] jars = new File(root, "plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, parent);
            found.put(loader, loader.findResource("plugin.yml"));
        }
        for (Map.Entry<ClassLoader, URL> entry : found.entrySet()) {
            Map<String, Object> yml;
            try (InputStream in = entry.getValue().openStream()) {
                yml = new Yaml().load(in);
            }
            PluginDescriptionFile description = new PluginDescriptionFile(yml);
            JavaPlugin plugin = (JavaPlugin) entry.getKey().loadClass(description.getMain()).newInstance();
            plugin.init(this, description, new File(root, "plugins/" + description.getName()));
            for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
                PluginCommand pluginCommand = new PluginCommand(plugin);
                commands.put(command.getKey().toLowerCase(), pluginCommand);
                Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
                if (aliases != null)
                    for (Object alias : aliases instanceof List ? (List<?>) aliases : Arrays.asList(aliases))
                        commands.put(alias.toString().toLowerCase(), pluginCommand);
            }
            plugins.add(plugin);
        }
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            plugin.setEnabled(true);
        }
    }

    /**
     * Runs one console line; see the README for the lines it knows.
     */
    public void console(String line) {
        String[] words = line.split(" ", 3);
        String rest = words.length > 2 ? words[2] : "";
        if (words[0].equals("wait") && words.length > 1) {
            waiting = Integer.parseInt(words[1]);
        } else if (words[0].equals("stop")) {
            scheduler.runAll();
            for (JavaPlugin plugin : plugins) pluginManager.disablePlugin(plugin);
            running = false;
        } else if (words[0].equals("join") && words.length > 1) {
            if (getPlayer(words[1]) != null) return;
            Player player = new Player(words[1], UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), this);
            players.put(words[1].toLowerCase(), player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (Arrays.asList("op", "chat", "tab", "click", "armor", "eat", "break", "pickup", "portal", "die").contains(words[0]) && words.length > 1) {
            Player player = getPlayer(words[1]);
            if (player == null) print(words[1] + " is not online");
            else playerLine(words[0], player, rest);
        } else {
            dispatchCommand(console, line);
        }
    }

    private void playerLine(String kind, Player player, String rest) {
        switch (kind) {
            case "op":
                player.setOp(true);
                print("Made " + player.getName() + " a server operator");
                break;
            case "chat":
                // The chat line can only be opened once the inventory on the screen is closed
                if (player.getOpenInventory() != null) player.closeInventory();
                player.chat(rest);
                break;
            case "tab":
                String[] parts = rest.substring(1).split(" ", -1);
                PluginCommand command = getPluginCommand(parts[0]);
                if (command != null && parts.length > 1 && command.getTabCompleter() != null)
                    print("[" + player.getName() + "] completions: " + String.join(", ",
                            command.getTabCompleter().onTabComplete(player, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length))));
                break;
            case "click":
                Inventory inventory = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
                pluginManager.callEvent(new InventoryClickEvent(player, inventory, Integer.parseInt(rest)));
                break;
            case "armor":
                String[] pieces = rest.split(" ");
                for (int i = 0; i < 4; i++) player.getInventory().setItem(36 + i, item(pieces[i]));
                break;
            case "eat":
                pluginManager.callEvent(new PlayerItemConsumeEvent(player, item(rest)));
                break;
            case "break":
                pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(rest.toUpperCase())), player));
                break;
            case "pickup":
                pluginManager.callEvent(new EntityPickupItemEvent(player, new Item(item(rest))));
                break;
            case "portal":
                pluginManager.callEvent(new PlayerTeleportEvent(player, PlayerTeleportEvent.TeleportCause.NETHER_PORTAL));
                break;
            default:
                pluginManager.callEvent(new PlayerDeathEvent(player, rest));
        }
    }

    /**
     * Reads "MATERIAL", "MATERIAL:damage" or "-" for nothing.
     */
    private ItemStack item(String text) {
        if (text.equals("-")) return null;
        String[] parts = text.split(":");
        ItemStack item = new ItemStack(Material.valueOf(parts[0].toUpperCase()));
        if (parts.length > 1) item.setDurability(Short.parseShort(parts[1]));
        return item;
    }

    /**
     * Lets one tick pass: a pending wait counts down and the tasks due now run.
     */
    public void tick() {
        if (waiting > 0) waiting--;
        scheduler.tick();
    }

    public boolean isWaiting() {
        return waiting > 0;
    }

    public boolean isRunning() {
        return running;
    }

    public void broadcast(String message) {
        for (Player player : players.values()) player.sendMessage(message);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command != null && command.getPlugin().isEnabled() && command.getExecutor() != null) {
            command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            return true;
        }
        // Besides plugin commands, only say is known here; a real server also runs its built-in
        // and vanilla commands.
        if (parts[0].equalsIgnoreCase("say") && parts.length > 1) {
            broadcast("[" + sender.getName() + "] " + commandLine.substring(4));
            return true;
        }
        sender.sendMessage("Unknown command");
        return false;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public Player getPlayer(String name) {
        // Only an exact name, in any case, finds a player here, whereas Bukkit's getPlayer also
        // matches a name prefix.
        return players.get(name.toLowerCase());
    }

    public String getVersion() {
        return "git-StandIn (MC: " + version + ")";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public UnsafeValues getUnsafe() {
        return unsafe;
    }

    public Advancement getAdvancement(NamespacedKey key) {
        return advancements.get(key.toString());
    }
}
