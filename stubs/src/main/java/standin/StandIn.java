package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Server;

/**
 * Starts the stand-in Minecraft server in the current folder: it loads plugins/*.jar, then ticks 20
 * times a second and runs the console lines read from standard input on its own thread.
 */
public class StandIn {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.isRunning()) {
            Thread.sleep(50);
            server.tick();
            while (server.isRunning() && !server.isWaiting() && !lines.isEmpty()) {
                try {
                    server.console(lines.poll());
                } catch (RuntimeException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
        System.exit(0);
    }
}
