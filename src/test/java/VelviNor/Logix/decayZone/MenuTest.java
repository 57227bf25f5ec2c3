/*
 * Drives the menus through console lines. 'click Steve n' presses slot n of the open menu,
 * 'bottom' targets the player's own inventory, and an optional click type can follow. 'inv Steve'
 * prints the open menu one slot per line. Each test checks the printed text and then the Zone
 * objects, and most tests restart the server to show that the change reached config.yml. Steve
 * joins again after each restart because the restart starts a new server.
 */
package VelviNor.Logix.decayZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import VelviNor.Logix.decayZone.model.DecayRule;
import VelviNor.Logix.decayZone.model.Zone;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuTest {
    @TempDir
    File folder;

    /**
     * Looks the zone up afresh on every call, since a restart loads new Zone objects.
     */
    private Zone arena(Host host) {
        return host.plugin().getZoneManager().getZone("Arena");
    }

    @Test
    void dashboardListsZonesAndOpensTheirSettings() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // Steve still stands at 50 64 50 from arena(), so Other spans 50 64 50 to 60 64 60 and is
        // listed second.
        host.run("cmd Steve decay pos1", "move Steve 60 64 60", "cmd Steve decay pos2", "cmd Steve decay create Other");
        host.plugin().getZoneManager().getZone("Other").setDecayEnabled(false);

        String out = host.run("cmd Steve decay", "inv Steve");
        assertTrue(out.contains("[Steve] opened: [DECAY ZONES]"), out);
        assertTrue(out.contains("0 LIME_CONCRETE Arena | » World: world | » Status: ✔ Enabled | » Decay Duration: 5s"), out);
        assertTrue(out.contains("1 RED_CONCRETE Other | » World: world | » Status: ✘ Disabled"), out);
        assertTrue(out.contains("49 BOOK Plugin Info"), out);
        // Slot 45, the info book at 49 and the empty slot 10 open no other menu.
        assertFalse(host.run("click Steve 45", "click Steve 49", "click Steve 10").contains("opened"));
        assertTrue(host.run("click Steve 1").contains("opened: [OTHER SETTINGS]"));
        assertTrue(host.run("cmd Steve decay gui").contains("opened: [DECAY ZONES]"));
    }

    @Test
    void settingsToggleAndTimeButtonsSaveAtOnce() throws Exception {
        Host host = new Host(folder);
        host.arena();
        host.run("cmd Steve decay", "click Steve 0", "click Steve 13", "click Steve 14", "click Steve 15");
        assertFalse(arena(host).isDecayEnabled());
        assertTrue(arena(host).isAutoCleanup());
        assertFalse(arena(host).isShowTitle());

        // Each pair is a slot and the duration expected after clicking it, applied in order
        // starting from 5. Slot 34 gives 15, 28 goes back to 5 and 29 goes to 1. Slot 30 leaves it
        // at 1 because the time is held at 1. Slot 32 gives 2 and 33 gives 7.
        int[][] steps = {{34, 15}, {28, 5}, {29, 1}, {30, 1}, {32, 2}, {33, 7}};
        for (int[] step : steps) {
            host.run("click Steve " + step[0]);
            assertEquals(step[1], arena(host).getDecayDurationSeconds(), "slot " + step[0]);
        }
        assertTrue(host.run("inv Steve").contains("31 CLOCK Decay Time | » Current Duration: 7s"));

        // The restart reloads the zones from config.yml, so matching values show that each click
        // was saved at once.
        host.restart();
        assertFalse(arena(host).isDecayEnabled());
        assertTrue(arena(host).isAutoCleanup());
        assertFalse(arena(host).isShowTitle());
        assertEquals(7, arena(host).getDecayDurationSeconds());
    }

    @Test
    void settingsNavigateAndDeleteButIgnoreTheOwnInventory() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // Fourteen stones are given so that the own inventory has an item at index 13, the same
        // index as the decay toggle in the menu above.
        for (int i = 0; i <= 13; i++) {
            host.run("give Steve STONE");
        }
        String out = host.run("cmd Steve decay", "click Steve 0", "click Steve 13 bottom");
        assertTrue(arena(host).isDecayEnabled());
        assertEquals(5, arena(host).getDecayDurationSeconds());
        // The output ends with the settings menu's open sound, which shows that the bottom click
        // printed nothing.
        assertTrue(out.endsWith("opened: [ARENA SETTINGS]\n[Steve] sound: BLOCK_ENDER_CHEST_OPEN\n"), out);

        assertTrue(host.run("click Steve 16").contains("opened: [EXEMPT BLOCKS - ARENA]"));
        assertTrue(host.run("click Steve 48").contains("opened: [ARENA SETTINGS]"));
        assertTrue(host.run("click Steve 17").contains("opened: [CUSTOM RULES - ARENA]"));
        assertTrue(host.run("click Steve 48").contains("opened: [ARENA SETTINGS]"));
        assertTrue(host.run("click Steve 45").contains("opened: [DECAY ZONES]"));
        // Slot 53 of the settings menu deletes the zone and closes the menu. The empty zone list
        // after the restart shows that the deletion was saved.
        out = host.run("click Steve 0", "click Steve 53");
        assertTrue(out.contains("closed menu") && out.contains("Zone 'Arena' deleted!"), out);
        host.restart();
        assertTrue(host.plugin().getZoneManager().getAllZones().isEmpty());
    }

    @Test
    void exemptionMenuAddsRemovesAndSwitchesMode() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // Clicking an item in the own inventory adds it to the list: DIRT is added, but the BOOK
        // click adds nothing.
        String out = host.run("give Steve DIRT", "give Steve BOOK", "cmd Steve decay", "click Steve 0", "click Steve 16",
                "click Steve 0 bottom", "click Steve 1 bottom", "inv Steve");
        assertTrue(out.contains("Added DIRT to exemptions!"), out);
        assertFalse(out.contains("BOOK to"), out);
        assertTrue(out.contains("0 DIRT DIRT | » This block won't decay ✔"), out);
        assertTrue(out.contains("50 PAPER Exempt Blocks | » Total: 1"), out);

        // Slot 47 switches to whitelist mode, and the same entry now reads as decaying.
        out = host.run("click Steve 47", "inv Steve");
        assertTrue(out.contains("0 DIRT DIRT | » This block WILL decay ✔"), out);
        assertTrue(out.contains("47 WHITE_DYE Filter Mode | » Mode: Whitelist"), out);
        host.restart();
        assertTrue(arena(host).isWhitelistMode());
        assertEquals(List.of(Material.DIRT), List.copyOf(arena(host).getExemptBlocks()));

        // Clicking a listed entry in the top menu removes it, and the message names the current
        // mode.
        out = host.run("join Steve", "cmd Steve decay", "click Steve 0", "click Steve 16", "click Steve 0");
        assertTrue(out.contains("Removed DIRT from whitelist!"), out);
        assertTrue(arena(host).getExemptBlocks().isEmpty());
    }

    @Test
    void rulesMenuAndEditorBuildAndDeleteRules() throws Exception {
        Host host = new Host(folder);
        host.arena();
        for (String material : new String[] {"STONE", "COBBLESTONE", "GRAVEL", "DIRT", "GLASS"}) {
            host.run("give Steve " + material);
        }
        // In the rules menu, clicking an item in the own inventory starts a rule for its material
        // and opens the editor. A second rule for STONE is refused, and clicking the existing rule
        // at slot 0 reopens its editor.
        String out = host.run("cmd Steve decay", "click Steve 0", "click Steve 17", "click Steve 0 bottom");
        assertTrue(out.contains("opened: [EDIT RULE: STONE]"), out);
        assertTrue(host.run("click Steve 48", "click Steve 0 bottom").contains("A rule for STONE already exists!"));
        assertTrue(host.run("click Steve 0").contains("opened: [EDIT RULE: STONE]"));

        // Clicks in the own inventory add stages: COBBLESTONE, GRAVEL, DIRT and GLASS fill the
        // four allowed, and STONE as a fifth is refused.
        out = host.run("click Steve 1 bottom", "click Steve 2 bottom", "click Steve 3 bottom", "click Steve 4 bottom",
                "click Steve 0 bottom");
        assertTrue(out.contains("Maximum number of stages (4) reached."), out);
        DecayRule rule = arena(host).getCustomRule(Material.STONE);
        assertEquals(4, rule.getStages().size());

        // After these editor clicks GRAVEL is gone, the remaining stages last 6, 4 and 1 seconds
        // in order, and the end block is kept.
        host.run("click Steve 20 left", "click Steve 22 shift_left", "click Steve 24 right", "click Steve 26 shift_right",
                "click Steve 11 left", "click Steve 13 right", "click Steve 50");
        assertEquals(List.of(Material.COBBLESTONE, Material.DIRT, Material.GLASS),
                rule.getStages().stream().map(stage -> stage.getBlockState()).toList());
        assertEquals(List.of(6, 4, 1), rule.getStages().stream().map(stage -> stage.getDurationSeconds()).toList());
        assertTrue(rule.isLeaveEndBlock());

        host.restart();
        rule = arena(host).getCustomRule(Material.STONE);
        assertEquals(3, rule.getStages().size());
        assertTrue(rule.isLeaveEndBlock());
        out = host.run("join Steve", "cmd Steve decay", "click Steve 0", "click Steve 17", "click Steve 0 right");
        assertTrue(out.contains("Deleted rule for STONE"), out);
        assertTrue(arena(host).getCustomRules().isEmpty());
    }

    @Test
    void pagedMenusStopAtTheLastPageAndRemoveTheEntryAsDrawn() throws Exception {
        Host host = new Host(folder);
        host.arena();
        Zone zone = arena(host);
        // Every block material except AIR, 47 of them here, goes onto the list so that a second
        // page is needed.
        List<Material> blocks = Arrays.stream(Material.values())
                .filter(material -> material.isBlock() && material != Material.AIR).toList();
        blocks.forEach(zone::addExemptBlock);
        assertEquals(47, zone.getExemptBlocks().size());

        // A page holds slots 0 to 44, which is 45 entries. Slot 53 offers the next page only while
        // one exists.
        String out = host.run("cmd Steve decay", "click Steve 0", "click Steve 16", "inv Steve");
        assertTrue(out.contains("]   44 ") && out.contains("]   53 ARROW Next Page »") && !out.contains("]   45 "), out);
        // The last page holds the remaining 47 - 45 = 2 entries at slots 0 and 1 and shows
        // Previous at slot 45. Another click on 53 prints nothing.
        String last = host.run("click Steve 53", "inv Steve");
        assertTrue(last.contains("]   1 ") && !last.contains("]   2 ") && !last.contains("]   53 "), last);
        assertTrue(last.contains("]   45 ARROW « Previous Page"), last);
        assertEquals("", host.run("click Steve 53"));
        // WATER shows as a BARRIER icon on whichever page holds it. Its slot number is cut from
        // the listing line, and clicking that slot must remove WATER.
        if (!last.contains("BARRIER WATER")) {
            last = host.run("click Steve 45", "inv Steve");
        }
        String slot = last.substring(0, last.indexOf(" BARRIER WATER"));
        out = host.run("click Steve " + slot.substring(slot.lastIndexOf(' ') + 1));
        assertTrue(out.contains("Removed WATER from exemptions!"), out);
        host.restart();
        assertEquals(46, arena(host).getExemptBlocks().size());
        assertFalse(arena(host).isExempt(Material.WATER));

        // 46 rules fill the 45 slots of page one and leave one rule for page two, which shows only
        // slot 0 and no Next button.
        blocks.stream().limit(46).forEach(material -> arena(host).addCustomRule(new DecayRule(material)));
        out = host.run("join Steve", "cmd Steve decay", "click Steve 0", "click Steve 17", "click Steve 53", "inv Steve");
        assertTrue(out.contains("]   0 ") && !out.contains("]   1 ") && !out.contains("]   53 "), out);
        assertEquals("", host.run("click Steve 53"));
    }
}
