/*
 * Checks the menus opened by /achievements gui. The first is a paged list anyone may browse; the
 * second is a settings menu an operator opens by clicking an achievement, whose items toggle or
 * cycle settings, reload Settings.yml and send a donation link. The server prints every opened
 * inventory slot by slot, and clicks are fired by its click line. The Clicks listener records, for
 * each click, whether it arrived already cancelled.
 */
package de.bellevik.achievements;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MenuTest extends ServerTest {

    /**
     * JUnit builds a new MenuTest for each test method, so the recorded clicks start empty each
     * time.
     */
    private final Clicks clicks = new Clicks();

    @Before
    public void joinAdminAndPlayer() throws Exception {
        start("1.12.2");
        run("join Steve", "op Steve", "join Alex");
        server.getPluginManager().registerEvents(clicks, Achievements.getInstance());
    }

    @Test
    public void guiShowsTheFirstPage() throws Exception {
        // Slots 0 to 8 hold achievements. The second row is the bar: slot 9 is a placeholder map
        // when there is no previous page, 10 to 16 are grey panes, and 17 is the paper naming the
        // next page, counted from 0.
        assertPrints(run("chat Alex /achievements gui"), "[Alex] opens \"Achievements\"\n  0: GRASS \"First join\" | Join the server for the first time\n",
                "  8: ROTTEN_FLESH \"Well seasoned food\" | Eat rotten flesh\n  9: EMPTY_MAP \"✖\"\n  10: STAINED_GLASS_PANE:7 \" \"\n",
                "  16: STAINED_GLASS_PANE:7 \" \"\n  17: PAPER \"Page 1 ×»\"\n");
    }

    @Test
    public void playersTurnPagesButOpenNoSettings() throws Exception {
        run("chat Alex /achievements gui");
        // Page 1 is the last page: slot 17 becomes the placeholder and slot 9 leads back to page
        // 0.
        assertPrints(run("click Alex 17"), "  0: DIRT \"Dirty things\" | Pick up dirt\n  9: PAPER \"«× Page 0\"\n", "  17: EMPTY_MAP \"✖\"\n");
        assertPrints(run("click Alex 9"), "  0: GRASS \"First join\"", "  17: PAPER \"Page 1 ×»\"");
        // On page 0 a non-operator clicking an achievement, the placeholder or a pane opens
        // nothing and prints nothing.
        assertEquals("", run("click Alex 2", "click Alex 9", "click Alex 12"));
        // Five clicks were made in all (17, 9, 2, 9, 12), and each was already cancelled when
        // Clicks saw it.
        assertEquals(5, clicks.cancelled.size());
        assertFalse(clicks.cancelled.contains(false));
    }

    @Test
    public void adminOpensAnAchievementsSettings() throws Exception {
        run("chat Steve /achievements gui");
        // Slot 2 of page 0 is Rich boy, and its settings menu shows the default values.
        assertPrints(run("click Steve 2"), "[Steve] opens \"Achievement Settings\"\n  0: NAME_TAG \"Name: Rich boy\" | Description: Eat a golden carrot\n"
                        + "  1: LEVER \"Enabled: true\"", "  2: NETHER_STAR \"Advancement » Enabled: true\"", "  3: GOLD_INGOT \"Reward Command » Enabled: false\"",
                "  4: COMMAND \"Permission needed: false\"", "  11: NETHER_STAR \"Advancement » Material: GOLDEN_CARROT\"",
                "  12: GOLD_INGOT \"Reward Command » Mode: CONSOLE\"", "  17: PAPER \"Do you like what you are seeing?\"",
                "  21: GOLD_INGOT \"Reward Command » Command: say Well done!\"", "  26: EMERALD \"Reload settings\"");
        // The single click that opened the menu was cancelled as well.
        assertEquals(1, clicks.cancelled.size());
        assertFalse(clicks.cancelled.contains(false));
    }

    @Test
    public void togglesWriteTheSettingsAndShowAtOnce() throws Exception {
        run("chat Steve /achievements gui", "click Steve 2");
        // Each toggle writes the flipped value, plays the off or on sound matching the new value,
        // and redraws its slot at once.
        assertPrints(run("click Steve 1"), "[Steve] sound BLOCK_WOOD_BUTTON_CLICK_OFF", "  1: LEVER \"Enabled: false\"");
        assertPrints(run("click Steve 2"), "[Steve] sound BLOCK_WOOD_BUTTON_CLICK_OFF", "  2: NETHER_STAR \"Advancement » Enabled: false\"");
        assertPrints(run("click Steve 3"), "[Steve] sound BLOCK_WOOD_BUTTON_CLICK_ON", "  3: GOLD_INGOT \"Reward Command » Enabled: true\"");
        // Slot 12 cycles the mode from CONSOLE to PLAYER with a plain click sound.
        assertPrints(run("click Steve 12"), "[Steve] sound UI_BUTTON_CLICK", "  12: GOLD_INGOT \"Reward Command » Mode: PLAYER\"");
        assertPrints(run("click Steve 4"), "[Steve] sound BLOCK_WOOD_BUTTON_CLICK_ON", "  4: COMMAND \"Permission needed: true\"");
        // Slot 11, the material, plays no sound.
        assertNotPrints(run("click Steve 11"), "sound");
        // All five changes are already stored in Settings.yml.
        assertEquals(false, setting("achievements.RICH BOY.enabled"));
        assertEquals(false, setting("achievements.RICH BOY.advancement.enabled"));
        assertEquals(true, setting("achievements.RICH BOY.reward-command-enabled"));
        assertEquals("PLAYER", setting("achievements.RICH BOY.reward-command-mode"));
        assertEquals(true, setting("achievements.RICH BOY.permission-needed"));
    }

    @Test
    public void emeraldReloadsAndPaperSendsTheDonationLink() throws Exception {
        run("chat Steve /achievements gui", "click Steve 2");
        String settings = new String(Files.readAllBytes(dataFile("Settings.yml").toPath()), StandardCharsets.UTF_8);
        // The file is edited directly, and only the emerald's reload makes the menu show EMERALD.
        Files.write(dataFile("Settings.yml").toPath(), settings.replace("material: GOLDEN_CARROT", "material: EMERALD").getBytes(StandardCharsets.UTF_8));
        assertPrints(run("click Steve 26"), "[Steve] sound ENTITY_ZOMBIE_VILLAGER_CURE", "  11: NETHER_STAR \"Advancement » Material: EMERALD\"");
        // One tick after the paper click nothing has happened yet.
        assertNotPrints(run("click Steve 17", "wait 1"), "Click here");
        // On the second tick the menu closes and the link is sent.
        assertPrints(run("wait 1"), "[Steve] closes the inventory\n[Steve] Click here (hover: https://www.paypal.me/ExampleUser) (click: OPEN_URL https://www.paypal.me/ExampleUser)");
    }

    @Test
    public void playersClickInTheSettingsChangesNothing() throws Exception {
        run("chat Steve /achievements gui", "click Steve 2");
        // The menu stays open while Steve is no longer an operator.
        server.getPlayer("Steve").setOp(false);
        // Toggle, reload and paper all do nothing, even after the paper's two-tick delay has
        // passed.
        assertEquals("", run("click Steve 1", "click Steve 26", "click Steve 17", "wait 2"));
        assertEquals(true, setting("achievements.RICH BOY.enabled"));
        assertFalse(clicks.cancelled.contains(false));
    }

    /**
     * Notes whether each click reached the listeners after the plugin's cancelled.
     */
    public static class Clicks implements Listener {

        /**
         * Holds one entry per click, in order; each is true when an earlier listener had already
         * cancelled the click.
         */
        private final List<Boolean> cancelled = new ArrayList<>();

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            cancelled.add(event.isCancelled());
        }
    }
}
