// Stand-in server for TrashChest (see the README): starts the stand-in server with a plug-in jar
// and the protection plug-in stand-ins named after it, then reads console lines from standard
// input on the main thread until "stop" or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.plugin.java.JavaPlugin;

public class Main {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java -jar stand-in-server.jar <plugin.jar> [WorldGuard] [GriefPrevention] [Residence] [Homestead] [SimpleClaimSystem]");
            System.exit(2);
        }
        StandInServer server = new StandInServer();
        server.setRealTime(true);
        for (int i = 1; i < args.length; i++) {
            server.addProtectionPlugin(args[i]);
        }
        JavaPlugin plugin = server.getPluginManager().loadJar(new File(args[0]));
        server.getPluginManager().enable(plugin);
        StandInServer.print("Server", "Done; type console lines (stop to end)");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "console reader");
        reader.setDaemon(true);
        reader.start();

        Console console = new Console(server);
        while (!console.isStopped()) {
            String line = lines.poll();
            if (line != null) {
                console.execute(line);
            } else {
                server.step(1);
            }
        }
        System.exit(0);
    }
}
