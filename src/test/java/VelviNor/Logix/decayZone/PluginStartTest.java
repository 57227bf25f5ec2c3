/*
 * Starts the plugin in a Host and checks one whole life cycle: the startup lines, a help page for
 * a player, the console being refused, the shutdown line as the final output, and the config files
 * written to disk.
 */
package VelviNor.Logix.decayZone;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginStartTest {
    @TempDir
    File folder;

    @Test
    void startsRunsCommandsAndStops() throws Exception {
        Host host = new Host(folder);
        // host.started holds what was printed during startup, so prepending it lets a single
        // string be checked from enable to disable.
        String out = host.started + host.run("join Steve", "cmd Steve decay help", "console decay list", "stop");

        assertTrue(out.contains("[DecayZone] Decay Zone plugin enabled!"), out);
        assertTrue(out.contains("[DecayZone] Loaded 0 zone(s)"), out);
        assertTrue(out.contains("[Steve] message: » DECAY ZONE HELP «"), out);
        assertTrue(out.contains("[Steve] message:   /decay create <name> - Create zone from selection"), out);
        assertTrue(out.contains("[console] message: Only players can use this command!"), out);
        assertTrue(out.endsWith("[DecayZone] Decay Zone plugin disabled!\n"), out);
        assertTrue(host.file("plugins/DecayZone/config.yml").isFile());
        // bStats' Metrics wrote its defaults into the opted-out config.
        assertTrue(Files.readString(host.file("plugins/bStats/config.yml").toPath()).contains("serverUuid:"));
    }
}
