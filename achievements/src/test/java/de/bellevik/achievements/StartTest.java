/*
 * Checks startup by server version. 1.12.2 starts cleanly, writes Settings.yml and grants on join.
 * 1.12.1 starts with a warning that the advancement display needs 1.12.2. 1.13.2 disables the
 * plugin, leaving its command unknown and joins without grants. The version reaches the server
 * through the minecraft.version property that start sets.
 */
package de.bellevik.achievements;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends ServerTest {

    @Test
    public void startsOn1122AndWritesTheDefaultSettings() throws Exception {
        String output = start("1.12.2");
        assertPrints(output, "A  C  H  I  E  V  M  E  N  T  S", "Registering commands...", "Registered (1) commands!", "Registering listeners...");
        assertNotPrints(output, "WARNING", "SEVERE");
        assertTrue(dataFile("Settings.yml").isFile());
        assertPrints(run("join Steve"), "[Steve] advancement \"First join\"");
    }

    @Test
    public void warnsOn1121ThatAdvancementModeNeeds1122() throws Exception {
        assertPrints(start("1.12.1"), "Registered (1) commands!", "Registering listeners...",
                "[Achievements] WARNING: You aren't using version 1.12.2!");
    }

    @Test
    public void disablesItselfOnAnotherVersion() throws Exception {
        String output = start("1.13.2");
        assertPrints(output, "[Achievements] SEVERE: You aren't using the server version 1.12", "[Achievements] INFO: Disabling Achievements");
        assertNotPrints(output, "Registering commands...");
        assertNotPrints(run("join Steve"), "First join");
        assertPrints(run("chat Steve /achievements"), "[Steve] Unknown command");
    }
}
