package VelviNor.Logix.decayZone.listener;

import VelviNor.Logix.decayZone.manager.DecayBlockManager;
import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.Zone;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Hands each block placed in a zone with decay on to the decay manager, unless the zone's block
 * list keeps it.
 */
public class BlockPlaceListener implements Listener {
    private final ZoneManager zoneManager;
    private final DecayBlockManager decayBlockManager;

    public BlockPlaceListener(ZoneManager zoneManager, DecayBlockManager decayBlockManager) {
        this.zoneManager = zoneManager;
        this.decayBlockManager = decayBlockManager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();
        Zone zone = zoneManager.getZoneAt(block.getLocation());
        if (zone == null || !zone.isDecayEnabled()) {
            return;
        }
        // Blacklist mode: listed blocks never decay. Whitelist mode: only listed blocks decay.
        if (zone.isExempt(block.getType()) != zone.isWhitelistMode()) {
            return;
        }
        // If a step is still waiting at this location, it is cancelled and replaced by the new
        // one.
        decayBlockManager.scheduleDecay(block, zone);
    }
}
