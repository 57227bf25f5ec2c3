/*
 * Checks decay end to end by typing console lines into Host. Each test builds Arena, which spans x
 * and z 0 to 9 and y 64 to 68 with a 5-second decay time. Steve places blocks, time passes through
 * wait (seconds) or tick, and the test reads the blocks and the printed drop lines. Menu clicks
 * change settings: dashboard slot 0 opens Arena, where 13 toggles decay and 14 toggles auto
 * cleanup.
 */
package VelviNor.Logix.decayZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import VelviNor.Logix.decayZone.model.DecayRule;
import VelviNor.Logix.decayZone.model.DecayStage;
import VelviNor.Logix.decayZone.model.Zone;

import java.io.File;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DecayTest {
    @TempDir
    File folder;

    @Test
    void placedBlockBreaksWithItsDropAfterTheZoneTime() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // At 4 of the zone's 5 seconds the stone is still there. By 6 seconds it has broken
        // naturally, which prints its drop.
        host.run("place Steve STONE 1 64 1", "wait 4");
        assertEquals(Material.STONE, host.block(1, 64, 1));
        assertTrue(host.run("wait 2").contains("[world] drop: STONE at 1 64 1"));
        assertEquals(Material.AIR, host.block(1, 64, 1));
    }

    @Test
    void autoCleanupDeletesWithoutDrops() throws Exception {
        Host host = new Host(folder);
        host.arena();
        String out = host.run("cmd Steve decay", "click Steve 0", "click Steve 14", "place Steve STONE 1 64 1", "wait 6");
        assertEquals(Material.AIR, host.block(1, 64, 1));
        assertFalse(out.contains("drop:"), out);
    }

    @Test
    void blocksOutsideZonesOrWithDecayOffStay() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // x 20 lies outside Arena, and the block at 1 64 1 is placed only after slot 13 turned
        // decay off. Neither block is ever scheduled.
        host.run("place Steve STONE 20 64 1", "cmd Steve decay", "click Steve 0", "click Steve 13",
                "place Steve STONE 1 64 1", "wait 30");
        assertEquals(Material.STONE, host.block(20, 64, 1));
        assertEquals(Material.STONE, host.block(1, 64, 1));
    }

    @Test
    void blockListKeepsOrPicksBlocksByMode() throws Exception {
        Host host = new Host(folder);
        host.arena();
        Zone arena = host.plugin().getZoneManager().getZone("Arena");
        arena.addExemptBlock(Material.DIRT);
        // In the default blacklist mode the listed DIRT stays and the STONE decays. After the
        // switch to whitelist mode, the same list makes only the DIRT decay.
        host.run("place Steve DIRT 1 64 1", "place Steve STONE 2 64 1", "wait 6");
        assertEquals(Material.DIRT, host.block(1, 64, 1));
        assertEquals(Material.AIR, host.block(2, 64, 1));

        arena.setWhitelistMode(true);
        host.run("place Steve DIRT 3 64 1", "place Steve STONE 4 64 1", "wait 6");
        assertEquals(Material.AIR, host.block(3, 64, 1));
        assertEquals(Material.STONE, host.block(4, 64, 1));
    }

    @Test
    void customRuleRunsItsStagesThenBreaksOrLeavesTheLastBlock() throws Exception {
        Host host = new Host(folder);
        host.arena();
        DecayRule rule = new DecayRule(Material.STONE);
        rule.addStage(new DecayStage(Material.COBBLESTONE, 5));
        rule.addStage(new DecayStage(Material.GRAVEL, 3));
        host.plugin().getZoneManager().getZone("Arena").addCustomRule(rule);

        // The zone time of 5 seconds is 100 ticks, so the stone is still there at tick 99 and
        // becomes the first stage at tick 100. GRAVEL's 3 seconds are 60 ticks; after them no
        // stage is left, and the block breaks with a drop.
        host.run("place Steve STONE 1 64 1", "tick 99");
        assertEquals(Material.STONE, host.block(1, 64, 1));
        host.run("tick 1");
        assertEquals(Material.COBBLESTONE, host.block(1, 64, 1));
        host.run("wait 5");
        assertEquals(Material.GRAVEL, host.block(1, 64, 1));
        host.run("tick 59");
        assertEquals(Material.GRAVEL, host.block(1, 64, 1));
        assertTrue(host.run("tick 1").contains("[world] drop: GRAVEL at 1 64 1"));
        assertEquals(Material.AIR, host.block(1, 64, 1));

        // The rule is edited after it was added, and each later step reads the zone's rule again,
        // so these edits take effect. First the end block is kept. With no stages, the placed
        // STONE itself is kept. Once the flag is off again, the STONE breaks at the plain zone
        // time.
        rule.setLeaveEndBlock(true);
        host.run("place Steve STONE 1 64 1", "wait 30");
        assertEquals(Material.GRAVEL, host.block(1, 64, 1));

        rule.getStages().clear();
        host.run("place Steve STONE 2 64 1", "wait 30");
        assertEquals(Material.STONE, host.block(2, 64, 1));
        rule.setLeaveEndBlock(false);
        host.run("place Steve STONE 3 64 1", "wait 5");
        assertEquals(Material.AIR, host.block(3, 64, 1));
    }

    @Test
    void aBlockChangedBeforeItsTimeIsLeftAlone() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // The step finds GLASS instead of the STONE it expects, so it does nothing.
        String out = host.run("place Steve STONE 1 64 1", "wait 2", "setblock 1 64 1 GLASS", "wait 10");
        assertEquals(Material.GLASS, host.block(1, 64, 1));
        assertFalse(out.contains("drop:"), out);
    }

    @Test
    void stopRemovesWaitingBlocksWithoutDrops() throws Exception {
        Host host = new Host(folder);
        host.arena();
        // stop is expected to turn waiting blocks into AIR without drops, but only blocks still of
        // the type they were scheduled with, so the GLASS stays.
        String out = host.run("place Steve STONE 1 64 1", "place Steve STONE 2 64 1", "wait 2",
                "setblock 2 64 1 GLASS", "stop");
        assertEquals(Material.AIR, host.block(1, 64, 1));
        assertEquals(Material.GLASS, host.block(2, 64, 1));
        assertFalse(out.contains("drop:"), out);
    }
}
