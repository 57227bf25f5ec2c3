/*
 * Runs scripted commands through a Host and checks the two ways a zone's bounds are shown. The
 * first is particle previews of a selection or zone, which print for a few seconds and then stop.
 * The second is block outlines that toggleoutline lays on a zone's edges and takes down again.
 * Each test reads blocks back by coordinate once its script has run. Judging by the edge checks,
 * host.arena() leaves a zone named Arena spanning (0, 64, 0) to (9, 68, 9).
 */
package VelviNor.Logix.decayZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutlineTest {
    @TempDir
    File folder;

    @Test
    void selectionAndZoneParticlesShowForAFewSecondsThenStop() throws Exception {
        Host host = new Host(folder);
        // The show comes before any position is set, so it prints the both-positions message; the
        // particle line asserted below must come from the selection that pos1 and pos2 then
        // complete.
        String out = host.run("join Steve", "cmd Steve decay show", "cmd Steve decay pos1", "move Steve 9 68 9",
                "cmd Steve decay pos2", "wait 4");
        assertTrue(out.contains("You need to set both positions first (or specify a zone name)!"), out);
        assertTrue(out.contains("[Steve] particles: 212 FLAME"), out);
        // Running wait 1 first means the wait 2 output starts after the preview has had time to
        // end, and none of it may mention particles.
        host.run("wait 1");
        assertFalse(host.run("wait 2").contains("particles"));

        host.run("cmd Steve decay create Arena");
        assertTrue(host.run("cmd Steve decay show Nope").contains("Zone 'Nope' not found!"));
        // The tick lets the zone's preview print into this captured output.
        String cuboid = host.run("cmd Steve decay show Arena", "tick 1");
        // Waiting 5 seconds lets the cuboid preview end first, so the cylinder capture holds only
        // the new shape's particle line.
        host.run("wait 5", "cmd Steve decay setshape Arena cylinder");
        String cylinder = host.run("cmd Steve decay show Arena", "tick 1");
        assertTrue(cuboid.contains("particles: 212 FLAME"), cuboid);
        // The cylinder must print particles, but with a count other than the cuboid's 212.
        assertTrue(cylinder.contains("particles:") && !cylinder.contains("particles: 212 "), cylinder);
    }

    @Test
    void outlineFollowsTheEdgesAndLeavesOtherBlocks() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // Stone is placed on the bottom edge before the outline is drawn, to check that a block
        // already standing on an edge is left as it is.
        host.run("setblock 2 64 0 STONE", "cmd Steve decay toggleoutline Arena");
        // Two opposite corners, the middle of a bottom edge, a vertical edge and a top edge.
        for (int[] edge : new int[][] {{0, 64, 0}, {9, 68, 9}, {5, 64, 0}, {0, 66, 0}, {9, 68, 4}}) {
            assertEquals(Material.TINTED_GLASS, host.block(edge[0], edge[1], edge[2]));
        }
        // The middle of a side face and a block inside the zone are not part of the outline.
        assertEquals(Material.AIR, host.block(5, 66, 0));
        assertEquals(Material.AIR, host.block(5, 66, 5));
        assertEquals(Material.STONE, host.block(2, 64, 0));

        // Glass put over an outline corner while the outline is up must survive toggling it off,
        // so taking the outline down leaves a block that no longer holds the outline material.
        host.run("setblock 9 64 9 GLASS", "cmd Steve decay toggleoutline Arena");
        assertEquals(Material.AIR, host.block(0, 64, 0));
        assertEquals(Material.AIR, host.block(5, 64, 0));
        assertEquals(Material.GLASS, host.block(9, 64, 9));
        assertEquals(Material.STONE, host.block(2, 64, 0));
    }

    @Test
    void newBlockOrShapeReplacesTheOutline() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // Diamond is rejected as not a block and nonsense as an unknown name, so stone stays as
        // the outline material.
        String out = host.run("cmd Steve decay toggleoutline Arena", "cmd Steve decay setoutlineblock Arena stone",
                "cmd Steve decay setoutlineblock Arena diamond", "cmd Steve decay setoutlineblock Arena nonsense");
        assertEquals(Material.STONE, host.block(5, 64, 0));
        assertTrue(out.contains("Material must be a block!") && out.contains("Invalid material name!"), out);

        // The shape change clears the cuboid's corner, vertical edge and bottom-edge middle. It
        // redraws in the stone material already chosen, as a rim on the bottom and top layers at
        // (4, 64, 1) and (4, 68, 1), with nothing at y 66 or at the centre (4, 64, 4).
        host.run("cmd Steve decay setshape Arena cylinder");
        assertEquals(Material.AIR, host.block(0, 64, 0));
        assertEquals(Material.AIR, host.block(0, 66, 0));
        assertEquals(Material.AIR, host.block(5, 64, 0));
        assertEquals(Material.STONE, host.block(4, 64, 1));
        assertEquals(Material.STONE, host.block(4, 68, 1));
        assertEquals(Material.AIR, host.block(4, 66, 1));
        assertEquals(Material.AIR, host.block(4, 64, 4));
    }

    @Test
    void stopTakesOutlinesDownAndAStartRedrawsThem() throws Exception {
        Host host = new Host(folder);
        host.arena();
        host.run("cmd Steve decay toggleoutline Arena");
        // Stopping the plugin takes the outline blocks down.
        host.run("stop");
        assertEquals(Material.AIR, host.block(0, 64, 0));

        // Right after the restart the outline is still absent. One tick then redraws it, so the
        // toggled-on state outlived the restart.
        host.restart();
        assertEquals(Material.AIR, host.block(0, 64, 0));
        host.run("tick 1");
        assertEquals(Material.TINTED_GLASS, host.block(0, 64, 0));
    }

    @Test
    void renamedOrDeletedZonesTakeTheirOutlineDown() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // A second zone, Other, gets its own outline so that the menu deletion below has one to
        // remove.
        host.run("cmd Steve decay pos1", "move Steve 60 64 60", "cmd Steve decay pos2", "cmd Steve decay create Other",
                "cmd Steve decay toggleoutline Arena", "cmd Steve decay toggleoutline Other");
        assertEquals(Material.TINTED_GLASS, host.block(60, 64, 60));

        // The toggle under the new name leaves air, which means it turned the outline off; so the
        // outline's on state carried over the rename.
        host.run("cmd Steve decay rename Arena Ring", "cmd Steve decay toggleoutline Ring");
        assertEquals(Material.AIR, host.block(0, 64, 0));
        // The outline is turned on again before the delete, so the air checked next is the
        // delete's doing.
        host.run("cmd Steve decay toggleoutline Ring", "cmd Steve decay delete Ring");
        assertEquals(Material.AIR, host.block(0, 64, 0));

        // With only Other left, slot 0 of the menu reaches it and slot 53 deletes it.
        String out = host.run("cmd Steve decay", "click Steve 0", "click Steve 53");
        assertTrue(out.contains("Zone 'Other' deleted!"), out);
        assertEquals(Material.AIR, host.block(60, 64, 60));
        assertEquals(Material.AIR, host.block(55, 64, 50));
    }
}
