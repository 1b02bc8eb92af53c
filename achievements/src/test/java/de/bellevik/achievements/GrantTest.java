/*
 * Checks how achievements are granted. It fires each trigger the test server knows and confirms
 * that a second trigger grants nothing while /achievements reward grants again. It also checks
 * that disabled and permission-needed achievements are held back, how a grant is shown on 1.12.2
 * and on 1.12.1, the reward command in console and player mode, and the webhook post. Settings are
 * changed by command or by editing Settings.yml, followed by a restart so the plugin reads them
 * anew. PlayerData.yml is read as a list of granted names under each player's UUID.
 */
package de.bellevik.achievements;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;
import standin.WebhookReceiver;

import static org.junit.Assert.assertEquals;

public class GrantTest extends ServerTest {

    /**
     * This is Steve's offline UUID as the server builds it from "OfflinePlayer:Steve";
     * PlayerData.yml and Log.txt key him by it.
     */
    private static final String STEVE = "5627dd98-e6be-3c21-b8a8-e92344183641";

    @Test
    public void triggersGrantTheirAchievements() throws Exception {
        start("1.12.2");
        assertPrints(run("join Steve"), "[Steve] advancement \"First join\": Join the server for the first time");
        assertPrints(run("break Steve DEAD_BUSH"), "[Steve] advancement \"DEADBUSH!\"");
        assertPrints(run("pickup Steve DIRT"), "[Steve] advancement \"Dirty things\"");
        assertPrints(run("eat Steve GOLDEN_CARROT"), "[Steve] advancement \"Rich boy\"");
        assertPrints(run("eat Steve ROTTEN_FLESH"), "[Steve] advancement \"Well seasoned food\"");
        assertPrints(run("die Steve Steve was squished too much"), "[Steve] advancement \"Squeezed\"");
        assertPrints(run("die Steve Steve went off with a bang"), "[Steve] advancement \"Big boom\"");
        // Armor slots run from 36 (boots) to 39 (helmet), so the elytra sits at 38. With damage
        // 430 a fall death grants nothing.
        assertNotPrints(run("armor Steve - - ELYTRA:430 -", "die Steve Steve fell from a high place"), "advancement");
        // With damage 431 the same fall death grants Elytra god.
        assertPrints(run("armor Steve - - ELYTRA:431 -", "die Steve Steve fell from a high place"), "[Steve] advancement \"Elytra god\"");
        // The four waited ticks after the nether-portal teleport bring no grant.
        assertNotPrints(run("portal Steve", "wait 4"), "advancement");
        // The grant arrives on the fifth tick after the teleport.
        assertPrints(run("wait 1"), "[Steve] advancement \"Highway to hell\"");
        // Clicking slot 36 grants nothing while the helmet slot holds an elytra.
        assertNotPrints(run("armor Steve GOLD_BOOTS GOLD_LEGGINGS GOLD_CHESTPLATE ELYTRA", "click Steve 36"), "advancement");
        // With the full gold set in slots 36 to 39, the same click grants The king.
        assertPrints(run("armor Steve GOLD_BOOTS GOLD_LEGGINGS GOLD_CHESTPLATE GOLD_HELMET", "click Steve 36"), "[Steve] advancement \"The king\"");
        // The ten triggers above each add one entry, so every achievement is stored once.
        assertEquals(10, YamlConfiguration.loadConfiguration(dataFile("PlayerData.yml")).getStringList(STEVE).size());
    }

    @Test
    public void anAchievementIsGrantedOnceButRewardedAgain() throws Exception {
        start("1.12.2");
        run("join Steve", "op Steve");
        assertPrints(run("chat Steve /achievements reward Steve Rich-boy"), "[Steve] advancement \"Rich boy\"");
        // Steve already holds Rich boy, so the trigger grants nothing.
        assertNotPrints(run("eat Steve GOLDEN_CARROT"), "advancement");
        assertPrints(run("chat Steve /achievements reward Steve Rich-boy"), "[Steve] advancement \"Rich boy\"");
        // Only rewards repeat in PlayerData.yml: RICH BOY appears twice, after FIRST JOIN from
        // joining.
        assertEquals(Arrays.asList("FIRST JOIN", "RICH BOY", "RICH BOY"),
                YamlConfiguration.loadConfiguration(dataFile("PlayerData.yml")).getStringList(STEVE));
    }

    @Test
    public void disabledAndPermissionNeededAchievementsAreHeldBack() throws Exception {
        start("1.12.2");
        run("join Steve", "op Steve", "join Alex", "chat Steve /achievements set Rich-boy enabled false",
                "chat Steve /achievements set Well-seasoned-food permission-needed true");
        // restart builds a new Server with no players, so both players join again and Steve is
        // made operator again.
        restart();
        run("join Steve", "op Steve", "join Alex");
        // Rich boy is disabled for everyone, and Alex, who is no operator, is held back from Well
        // seasoned food.
        assertNotPrints(run("eat Steve GOLDEN_CARROT", "eat Alex ROTTEN_FLESH"), "advancement");
        // Steve, an operator, still receives the permission-needed achievement.
        assertPrints(run("eat Steve ROTTEN_FLESH"), "[Steve] advancement \"Well seasoned food\"");
        // reward still grants an achievement that is disabled.
        assertPrints(run("chat Steve /achievements reward Alex Rich-boy"), "[Alex] advancement \"Rich boy\"");
    }

    @Test
    public void aGrantShowsAToastOn1122AndAChatBlockOtherwise() throws Exception {
        start("1.12.2");
        run("join Steve", "op Steve", "chat Steve /achievements set Rich-boy advancement.enabled false");
        // With the advancement display off, Rich boy appears as a chat block; it still plays the
        // level-up sound.
        assertPrints(run("eat Steve GOLDEN_CARROT"), "[Steve] Achievements » Achievement gained!\n[Steve] Rich boy:\n[Steve] Eat a golden carrot\n",
                "[Steve] sound ENTITY_PLAYER_LEVELUP");
        // Well seasoned food keeps its advancement toast, along with the same sound.
        assertPrints(run("eat Steve ROTTEN_FLESH"), "[Steve] advancement \"Well seasoned food\": Eat rotten flesh\n[Steve] sound ENTITY_PLAYER_LEVELUP");
        run("stop");
        start("1.12.1");
        // On 1.12.1 even First join comes as a chat block.
        assertPrints(run("join Alex"), "[Alex] Achievements » Achievement gained!\n[Alex] First join:\n");
    }

    @Test
    public void theRewardCommandRunsAsThePlayerOrFromTheConsole() throws Exception {
        start("1.12.2");
        // Rich boy keeps its default console mode and command. Big boom is switched to player mode
        // with its own command.
        run("join Steve", "op Steve", "chat Steve /achievements set Rich-boy reward-command-enabled true",
                "chat Steve /achievements set Big-boom reward-command-enabled true", "chat Steve /achievements set Big-boom reward-command-mode PLAYER",
                "chat Steve /achievements set Big-boom reward-command /say Boom!");
        restart();
        run("join Steve");
        // Console mode runs the default "say Well done!" under the CONSOLE name.
        assertPrints(run("eat Steve GOLDEN_CARROT"), "[Steve] [CONSOLE] Well done!");
        // Player mode runs the command as Steve, so the say line carries his name.
        assertPrints(run("die Steve Steve went off with a bang"), "[Steve] [Steve] Boom!");
    }

    /**
     * The timeout bounds the polling for the webhook and the check with a host that never answers.
     */
    @Test(timeout = 20000)
    public void theWebhookGetsEachGrant() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed again so the
        // receiver can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        WebhookReceiver.main(new String[]{String.valueOf(port)});
        start("1.12.2");
        String settings = new String(Files.readAllBytes(dataFile("Settings.yml").toPath()), StandardCharsets.UTF_8)
                .replace("  enabled: false", "  enabled: true");
        Files.write(dataFile("Settings.yml").toPath(), settings.replaceAll("webhook: .*", "webhook: http://127.0.0.1:" + port + "/hook")
                .getBytes(StandardCharsets.UTF_8));
        // A restart makes the plugin read the edited Settings.yml.
        restart();
        run("join Steve");
        // awaitPrint polls because the post comes from another thread. The debug line pairs the
        // achievement and player with the HTTP status 204.
        assertPrints(awaitPrint("[Webhook debug]"), "POST /hook {", "\"content\":\"Steve has earned the achievement First join!\"", "\"username\":\"Achievements\"",
                "[Webhook debug] First join - Steve : 204");
        // Log.txt keeps the &-colour codes and the UUID in each line.
        assertPrints(new String(Files.readAllBytes(dataFile("Log.txt").toPath()), StandardCharsets.UTF_8), "&6Steve (" + STEVE + ") &7- &bFirst join");
        // A webhook host that never answers holds up neither the grant nor the server
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket is bound but never read or answered, and it stays open until both grants
            // are checked.
            Files.write(dataFile("Settings.yml").toPath(), settings.replaceAll("webhook: .*", "webhook: http://127.0.0.1:" + silent.getLocalPort() + "/hook")
                    .getBytes(StandardCharsets.UTF_8));
            restart();
            // Both grants still print, and the run returns well inside the timeout.
            assertPrints(run("join Alex", "eat Alex GOLDEN_CARROT"), "[Alex] advancement \"First join\"", "[Alex] advancement \"Rich boy\"");
        }
    }
}
