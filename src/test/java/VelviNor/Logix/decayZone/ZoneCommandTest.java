/*
 * Exercises the /decay command through a Host. It covers selection, creating, listing, renaming
 * and deleting zones, refusing bad input, tab completion, reloading hand edits, and a restart.
 * Some checks read the plugin's ZoneManager or the saved config.yml directly. Edits to the file on
 * disk are used to tell whether a command saved, since a save would write the in-memory value over
 * them.
 */
package VelviNor.Logix.decayZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import VelviNor.Logix.decayZone.model.DecayRule;
import VelviNor.Logix.decayZone.model.Zone;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZoneCommandTest {
    @TempDir
    File folder;

    @Test
    void selectsCreatesListsRenamesAndDeletes() throws Exception {
        Host host = new Host(folder);
        // The join point becomes pos1 at (0, 64, 0), and setpos2 is accepted like pos2. The volume
        // counts both corners: (4 - 0 + 1) * (66 - 64 + 1) * (9 - 0 + 1) = 5 * 3 * 10 = 150.
        String out = host.run("join Steve", "cmd Steve decay list", "cmd Steve decay pos1", "move Steve 4 66 9",
                "cmd Steve decay setpos2", "cmd Steve decay create Arena", "cmd Steve decay create Other",
                "cmd Steve decay list", "cmd Steve decay info Arena");
        assertTrue(out.contains("No zones found."), out);
        assertTrue(out.contains("Position 1 set to (0, 64, 0)"), out);
        assertTrue(out.contains("Selection complete! Volume: 150 blocks"), out);
        assertTrue(out.contains("Created zone 'Arena'!"), out);
        // The selection was cleared by the first create.
        assertTrue(out.contains("Set both positions first!"), out);
        assertTrue(out.contains("Arena - Active"), out);
        // A new zone starts enabled with a 5-second decay time.
        assertTrue(out.contains("Status: Enabled") && out.contains("Time: 5s"), out);

        out = host.run("cmd Steve decay rename Arena Ring", "cmd Steve decay info Arena", "cmd Steve decay remove Ring",
                "cmd Steve decay delete Ring", "cmd Steve decay list");
        assertTrue(out.contains("Zone renamed from 'Arena' to 'Ring'!"), out);
        // Matching the lines as one block also checks their order. The info on the old name fails,
        // remove acts as delete, and the second delete finds nothing.
        assertTrue(out.contains("Zone not found!\n[Steve] message: DECAY ZONE » Zone deleted!\n"
                + "[Steve] message: DECAY ZONE » Zone not found!"), out);
        assertTrue(out.endsWith("No zones found.\n"), out);
    }

    @Test
    void refusesMissingNamesTakenNamesAndBadArguments() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // Each command hits a different refusal; an unknown subcommand falls back to the help
        // page.
        String out = host.run("cmd Steve decay pos1", "cmd Steve decay pos2", "cmd Steve decay create",
                "cmd Steve decay create Arena", "cmd Steve decay rename Nope Other", "cmd Steve decay info Nope",
                "cmd Steve decay setshape Arena hexagon", "cmd Steve decay bogus");
        assertTrue(out.contains("Usage: /decay create <name>"), out);
        assertTrue(out.contains("Zone already exists!"), out);
        assertTrue(out.contains("Could not rename zone. Check names!"), out);
        assertTrue(out.contains("Zone not found!"), out);
        assertTrue(out.contains("Invalid shape! Use 'cuboid' or 'cylinder'."), out);
        assertTrue(out.contains("DECAY ZONE HELP"), out);

        host.run("cmd Steve decay pos1", "move Steve 60 64 60", "cmd Steve decay pos2", "cmd Steve decay create Other");
        // Renaming onto a name that is already taken is refused, and both zones remain.
        assertTrue(host.run("cmd Steve decay rename Arena Other").contains("Could not rename zone. Check names!"));
        assertEquals(2, host.plugin().getZoneManager().getAllZones().size());
    }

    @Test
    void badTitleTypeSavesNothing() throws Exception {
        Host host = new Host(folder);
        host.arena();
        Path config = host.file("plugins/DecayZone/config.yml").toPath();
        // The hand edit to 42 marks the file, so a save from the refused command below would show
        // up as 5 again.
        Files.writeString(config, Files.readString(config).replace("decayDuration: 5", "decayDuration: 42"));

        String out = host.run("cmd Steve decay settitle Arena sidetitle Hello");
        assertTrue(out.contains("Invalid title type. Use: entrytitle, entrysubtitle, exittitle, exitsubtitle"), out);
        assertTrue(Files.readString(config).contains("decayDuration: 42"));

        out = host.run("cmd Steve decay settitle Arena exittitle See you", "cmd Steve decay settitle Arena exittitle clear");
        assertTrue(out.contains("Updated exittitle for zone 'Arena'!") && out.contains("Cleared exittitle"), out);
        // Clearing a title leaves no exitTitle key in the saved config.
        assertFalse(Files.readString(config).contains("exitTitle"));
    }

    @Test
    void tabCompletesSubcommandsZoneNamesAndValues() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // An empty argument after decay offers the subcommands, in this order.
        assertTrue(host.run("tab Steve decay ").contains("tab: gui, pos1, pos2, create, delete, list, info, show"));
        // Completion of zone names ignores case: "ar" matches Arena, and "b" matches nothing.
        assertEquals("[Steve] tab: Arena\n", host.run("tab Steve decay info ar"));
        assertEquals("[Steve] tab: \n", host.run("tab Steve decay info b"));
        assertEquals("[Steve] tab: entrytitle, entrysubtitle, exittitle, exitsubtitle\n",
                host.run("tab Steve decay settitle Arena "));
        assertEquals("[Steve] tab: cuboid, cylinder\n", host.run("tab Steve decay setshape Arena c"));
    }

    @Test
    void reloadReadsHandEditsAndRestartKeepsEverything() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // circle is taken as a shape name, and isCircular below shows it selects the cylinder. The
        // save puts the file in a state that the hand edit can then change.
        host.run("cmd Steve decay settitle Arena entrytitle <red>Hi", "cmd Steve decay setshape Arena circle",
                "cmd Steve decay save");
        Path config = host.file("plugins/DecayZone/config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("decayDuration: 5", "decayDuration: 42"));
        // The hand edit is not seen until a reload.
        assertTrue(host.run("cmd Steve decay info Arena").contains("Time: 5s"));
        String out = host.run("cmd Steve decay reload", "cmd Steve decay info Arena");
        assertTrue(out.contains("Reloaded all zones from configuration.") && out.contains("Time: 42s"), out);

        Zone arena = host.plugin().getZoneManager().getZone("Arena");
        arena.addExemptBlock(Material.DIRT);
        // The exempt block and the custom rule are added through the API, so saveZones must write
        // them for them to survive the restart.
        arena.addCustomRule(new DecayRule(Material.STONE));
        host.plugin().getZoneManager().saveZones();
        assertTrue(host.restart().contains("Loaded 1 zone(s)"));
        // The player joins again after the restart before issuing commands.
        host.run("join Steve");
        Zone zone = host.plugin().getZoneManager().getZone("Arena");
        // The value 42 came from the reload and was written by saveZones, so it persists across
        // the restart, as do the raw title tags, the shape, the exempt block and the rule.
        assertEquals(42, zone.getDecayDurationSeconds());
        assertEquals("<red>Hi", zone.getEntryTitle());
        assertTrue(zone.isCircular());
        assertTrue(zone.isExempt(Material.DIRT));
        assertNotNull(zone.getCustomRule(Material.STONE));
        assertTrue(host.run("cmd Steve decay list").contains("Arena - Active"));
    }
}
