package VelviNor.Logix.decayZone;

import java.io.File;

import org.bukkit.Material;

import standin.StandinServer;

/**
 * The stand-in server on a test folder, with the plug-in loaded from its plugin.yml as the console
 * loads it.
 */
final class Host {
    private final File folder;
    private StandinServer server;
    private DecayZone plugin;
    /**
     * What the last start printed.
     */
    String started;

    Host(File folder) throws Exception {
        this.folder = folder;
        start();
    }

    private String start() throws Exception {
        // Each start builds a new plugin and new zones, so Zone objects fetched earlier no longer
        // count.
        server = new StandinServer(folder, null);
        plugin = (DecayZone) server.loadPlugin();
        started = String.join("\n", server.getOutput());
        return started;
    }

    DecayZone plugin() {
        return plugin;
    }

    /**
     * Stops the server, then starts a new one in the same folder; returns what the start printed.
     */
    String restart() throws Exception {
        // Players are gone after a restart, and tests join Steve again before using the menus.
        server.stop();
        return start();
    }

    /**
     * Runs console lines and returns what they printed, a line each.
     */
    String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            server.run(line).forEach(printed -> out.append(printed).append('\n'));
        }
        return out.toString();
    }

    /**
     * Steve joins and makes Arena, 10 x 5 x 10 blocks from 0 64 0 to 9 68 9, then walks away.
     */
    String arena() {
        // Corner one is wherever Steve joined, which is 0 64 0 per the doc above. Steve then ends
        // up outside the zone.
        return run("join Steve", "cmd Steve decay pos1", "move Steve 9 68 9", "cmd Steve decay pos2",
                "cmd Steve decay create Arena", "move Steve 50 64 50", "wait 6");
    }

    Material block(int x, int y, int z) {
        return server.getWorld().getType(x, y, z);
    }

    File file(String path) {
        return new File(folder, path);
    }
}
