/*
 * Checks the /achievements command and its /ach alias by sending chat lines to the test server and
 * matching what it prints, or what Settings.yml holds afterwards. Before every test a 1.12.2
 * server starts with Steve as operator and Alex as an ordinary player. The tests cover the about
 * text, help, the paged log, rewards, the operator-only subcommands, set, and tab completion.
 */
package de.bellevik.achievements;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CommandTest extends ServerTest {

    @Before
    public void joinAdminAndPlayer() throws Exception {
        start("1.12.2");
        // The order matters because op only works on a player who is already online; otherwise the
        // server prints that the player is not online. Alex is never made operator, so he serves
        // as the non-admin.
        run("join Steve", "op Steve", "join Alex");
    }

    @Test
    public void aboutLinksTheAuthor() throws Exception {
        assertPrints(run("chat Alex /achievements"), "[Alex] About",
                "[Alex] This plugin was written by Sample Author. (hover: ➤ http://sample-author.example/) (click: OPEN_URL http://sample-author.example/)");
    }

    @Test
    public void helpListsTheCommandsAndAnswersUnknownSubcommands() throws Exception {
        assertPrints(run("chat Alex /achievements help"), "[Alex] /achievements gui", "[Alex] /achievements set <Achievement> <Setting> <Value>");
        // An unknown subcommand falls back to the help listing, which is recognised here by its
        // reward usage line.
        assertPrints(run("chat Alex /ach nonsense"), "[Alex] /achievements reward <Player> <Achievement>");
        // A log call with too many arguments also falls back to the help listing.
        assertPrints(run("chat Alex /ach log 1 2 3 4 5"), "[Alex] /achievements reward <Player> <Achievement>");
        // A bare console line has no player behind it, so the command refuses it.
        assertPrints(run("achievements help"), "This command is for players only.");
    }

    @Test
    public void logShowsFiveEntriesAPage() throws Exception {
        // The two First join grants from joining plus these four rewards make six log entries,
        // oldest first. At five entries a page that gives two pages, and page 2 holds only The
        // king for Alex.
        run("chat Steve /ach reward Alex Rich-boy", "chat Steve /ach reward Alex Squeezed", "chat Steve /ach reward Alex Big-boom",
                "chat Steve /ach reward Alex The-king");
        String output = run("chat Steve /achievements log 2");
        assertPrints(output, "[Steve] Log (Page 2 of 2)", "Alex (", ") - The king", "[Steve] » Log file size: ");
        // Log.txt stores &-colour codes. They must be translated into section codes, which the
        // server strips when printing, so no raw "&" may reach the output.
        assertNotPrints(output, "Steve (", "&");
        assertPrints(run("chat Steve /achievements log"), "[Steve] Log (Page 1 of 2)", "Steve (", "- Big boom");
        // A page that is not a number falls back to page 1.
        assertPrints(run("chat Steve /achievements log two"), "[Steve] Log (Page 1 of 2)");
        // A page past the last one also falls back to page 1.
        assertPrints(run("chat Steve /achievements log 3"), "[Steve] Log (Page 1 of 2)");
    }

    @Test
    public void emptyLogSaysSo() throws Exception {
        Files.delete(dataFile("Log.txt").toPath());
        // A missing Log.txt counts as zero pages and zero bytes, yet page 1 is still the one
        // shown.
        assertPrints(run("chat Steve /achievements log"), "[Steve] Log (Page 1 of 0)", "[Steve] No logs available", "Log file size: 0 B");
    }

    @Test
    public void firstLogShowsTheGrantsSinceTheStart() throws Exception {
        // The two First join grants from the @Before method fit on a single page.
        assertPrints(run("chat Steve /ach log"), "[Steve] Log (Page 1 of 1)", "- First join");
    }

    @Test
    public void rewardGrantsEvenWhenThePlayerHasIt() throws Exception {
        // Alex already holds First join from joining, yet the reward shows the advancement again.
        assertPrints(run("chat Steve /achievements reward Alex first-join"), "[Alex] advancement \"First join\"",
                "[Steve] Achievements » You rewarded the achievement First join to Alex!");
        assertPrints(run("chat Steve /achievements reward Alex Nothing"), "[Steve] Achievements » This achievement does not exist.");
        // Bob never joined, so no online player has that name.
        assertPrints(run("chat Steve /achievements reward Bob Rich-boy"), "[Steve] Achievements » This player is not playing on the server.");
    }

    @Test
    public void onlyAdminsUseLogRewardAndSet() throws Exception {
        String output = run("chat Alex /achievements log 1", "chat Alex /achievements reward Alex Rich-boy", "chat Alex /achievements set Rich-boy enabled false");
        // Splitting on the refusal text gives one more piece than there are matches: three
        // refusals give four pieces, hence the minus one.
        assertEquals(3, output.split("You're not allowed to do this.").length - 1);
        // None of the three subcommands went through, so no line names Rich boy.
        assertNotPrints(output, "Rich boy");
        assertEquals(true, setting("achievements.RICH BOY.enabled"));
    }

    @Test
    public void setWritesTheSettingUnderTheUpperCasedName() throws Exception {
        // The achievement name is matched in any case, with its hyphen standing for a space. The
        // setting name is lower-cased, so "rich-boy Reward-Command" becomes achievements.RICH
        // BOY.reward-command. The value keeps every remaining word, commas included.
        assertPrints(run("chat Steve /achievements set rich-boy Reward-Command say well done, rich boy"), "[Steve] Achievements » Setting saved!");
        assertEquals("say well done, rich boy", setting("achievements.RICH BOY.reward-command"));
        // FALSE in capitals is still stored as the boolean false.
        run("chat Steve /achievements set Rich-boy enabled FALSE");
        assertEquals(false, setting("achievements.RICH BOY.enabled"));
        run("chat Steve /achievements set Rich-boy enabled true");
        assertEquals(true, setting("achievements.RICH BOY.enabled"));
        // Once enabled again, the trigger grants Rich boy within the same run.
        assertPrints(run("eat Alex GOLDEN_CARROT"), "[Alex] advancement \"Rich boy\"");
    }

    @Test
    public void setRejectsUnknownAchievementsSettingsAndNonBooleans() throws Exception {
        assertPrints(run("chat Steve /achievements set Nothing enabled true"), "This achievement does not exist.");
        assertPrints(run("chat Steve /achievements set Rich-boy colour red"), "This setting does not exist.");
        assertPrints(run("chat Steve /achievements set Rich-boy permission-needed yes"), "Value can either be true or false!");
        // The refused value leaves the stored false in place.
        assertEquals(false, setting("achievements.RICH BOY.permission-needed"));
    }

    @Test
    public void tabCompletesAchievementsThenSettings() throws Exception {
        // The trailing space leaves an empty last argument, because the server splits the line
        // with limit -1. Every achievement therefore matches, listed upper-cased and hyphenated in
        // alphabetical order.
        assertPrints(run("tab Steve /achievements set "), "[Steve] completions: BIG-BOOM, DEADBUSH!, DIRTY-THINGS, ELYTRA-GOD, FIRST-JOIN, "
                + "HIGHWAY-TO-HELL, RICH-BOY, SQUEEZED, THE-KING, WELL-SEASONED-FOOD");
        // The newline in the expected text proves that nothing follows RICH-BOY.
        assertPrints(run("tab Steve /ach set ri"), "[Steve] completions: RICH-BOY\n");
        // Once an achievement is named, its setting names are offered in alphabetical order.
        assertPrints(run("tab Steve /achievements set RICH-BOY "), "[Steve] completions: advancement.enabled, advancement.material, enabled, "
                + "permission-needed, reward-command, reward-command-enabled, reward-command-mode");
    }
}
