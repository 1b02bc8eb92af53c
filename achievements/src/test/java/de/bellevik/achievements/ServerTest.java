package de.bellevik.achievements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server in a fresh folder; it enables the plugin from the plugin.yml on the
 * class path. Tests play the console's part and read what it prints.
 */
public abstract class ServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final PrintStream stdout = System.out;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private String version;
    protected Server server;

    /**
     * @return What the server printed while it started
     */
    protected String start(String version) throws Exception {
        this.version = version;
        System.setProperty("minecraft.version", version);
        System.setOut(new PrintStream(output, true, "UTF-8"));
        output.reset();
        server = new Server(folder.getRoot());
        server.loadPlugins();
        return output.toString("UTF-8");
    }

    /**
     * Stops the server and starts it again in the same folder, so changed settings are read anew.
     */
    protected void restart() throws Exception {
        server.console("stop");
        start(version);
    }

    /**
     * Runs console lines, letting the ticks of each wait pass.
     *
     * @return What the lines printed
     */
    protected String run(String... lines) throws Exception {
        output.reset();
        for (String line : lines) {
            server.console(line);
            while (server.isWaiting()) server.tick();
        }
        return output.toString("UTF-8");
    }

    /**
     * Waits up to five seconds for a text that another thread prints.
     *
     * @return What was printed since the last run began
     */
    protected String awaitPrint(String text) throws Exception {
        for (int i = 0; i < 100 && !output.toString("UTF-8").contains(text); i++) Thread.sleep(50);
        return output.toString("UTF-8");
    }

    protected File dataFile(String name) {
        return new File(folder.getRoot(), "plugins/Achievements/" + name);
    }

    protected Object setting(String path) {
        return YamlConfiguration.loadConfiguration(dataFile("Settings.yml")).get(path);
    }

    protected static void assertPrints(String output, String... texts) {
        for (String text : texts) assertTrue("expected \"" + text + "\" in:\n" + output, output.contains(text));
    }

    protected static void assertNotPrints(String output, String... texts) {
        for (String text : texts) assertFalse("unexpected \"" + text + "\" in:\n" + output, output.contains(text));
    }

    @After
    public void stop() {
        if (server != null && server.isRunning()) server.console("stop");
        System.setOut(stdout);
        System.clearProperty("minecraft.version");
    }
}
