package VelviNor.Logix.decayZone.manager;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.model.DecayRule;
import VelviNor.Logix.decayZone.model.DecayStage;
import VelviNor.Logix.decayZone.model.Zone;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs placed blocks through their decay: after the zone's time a block breaks, or becomes each
 * stage of its custom rule in turn, each for that stage's duration.
 */
public class DecayBlockManager {
    /**
     * The next step of one block, with the type it must still have for that step to act.
     */
    private record PendingDecay(Block block, Material expected, BukkitTask task) {
    }

    private final DecayZone plugin;
    private final ZoneManager zoneManager;
    /**
     * One pending step per block position, keyed by location. clearAll walks this map.
     */
    private final Map<Location, PendingDecay> pending = new HashMap<>();

    public DecayBlockManager(DecayZone plugin, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
    }

    /**
     * Starts the decay of a block just placed in the zone; the zone's block list has already
     * allowed it.
     */
    public void scheduleDecay(Block block, Zone zone) {
        // Stage 0 waits the zone's duration. Both placed and expected start as the placed type.
        schedule(block, zone, block.getType(), 0, block.getType(), zone.getDecayDurationSeconds());
    }

    private void schedule(Block block, Zone zone, Material placed, int stage, Material expected, int seconds) {
        // A new block in the same place replaces whatever was still waiting there.
        PendingDecay previous = pending.remove(block.getLocation());
        if (previous != null) {
            previous.task().cancel();
        }
        // 20 ticks a second, so 5s becomes 100 ticks. The long keeps large durations from
        // overflowing int.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin,
                () -> step(block, zone, placed, stage, expected), seconds * 20L);
        pending.put(block.getLocation(), new PendingDecay(block, expected, task));
    }

    private void step(Block block, Zone placedIn, Material placed, int stage, Material expected) {
        // Removed first so that an early return below leaves no stale entry behind.
        pending.remove(block.getLocation());
        // A block broken or changed by something else is left alone.
        if (block.getType() != expected) {
            return;
        }
        // A reload replaces the zone objects; the zone's current settings and rule apply.
        Zone zone = Objects.requireNonNullElse(zoneManager.getZone(placedIn.getName()), placedIn);
        DecayRule rule = zone.getCustomRule(placed);
        // A rule with no stages ends here at once after the zone's time, like a block with no
        // rule.
        if (rule != null && stage < rule.getStages().size()) {
            DecayStage next = rule.getStages().get(stage);
            block.setType(next.getBlockState());
            // The new block stays for its own stage's duration: a COBBLESTONE stage of 5s lasts
            // 100 ticks before the next step.
            schedule(block, zone, placed, stage + 1, next.getBlockState(), next.getDurationSeconds());
        } else if (rule == null || !rule.isLeaveEndBlock()) {
            if (zone.isAutoCleanup()) {
                block.setType(Material.AIR);
            } else {
                block.breakNaturally();
            }
        }
    }

    /**
     * Cancels every pending step and removes, with no drops, each block still waiting.
     */
    public void clearAll() {
        for (PendingDecay decay : pending.values()) {
            decay.task().cancel();
            // Blocks changed since they were scheduled are kept.
            if (decay.block().getType() == decay.expected()) {
                decay.block().setType(Material.AIR);
            }
        }
        pending.clear();
    }
}
