package VelviNor.Logix.decayZone.manager;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.model.Zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * Builds zone outlines from real blocks, placed only where the world holds AIR, and remembers
 * them per zone so they can be taken down again.
 */
public class OutlineManager {
    private record Outline(Material material, List<Block> blocks) {
    }

    private final DecayZone plugin;
    // Keyed by the zone itself, so an outline still comes down after its zone is renamed.
    private final Map<Zone, Outline> outlines = new HashMap<>();

    public OutlineManager(DecayZone plugin) {
        this.plugin = plugin;
    }

    public void initOutlines(ZoneManager zoneManager) {
        for (Zone zone : zoneManager.getAllZones()) {
            if (zone.isShowOutline()) {
                drawZoneOutline(zone);
            }
        }
    }

    /**
     * Takes down the zone's earlier outline, then places its outline block on the twelve edges of
     * a cuboid, or on the rim of a cylinder on its bottom and top layers.
     */
    public void drawZoneOutline(Zone zone) {
        // Taken down before the scan, so its own blocks read as AIR again and are placed and
        // recorded anew.
        takeDown(outlines.remove(zone));
        World world = plugin.getServer().getWorld(zone.getWorldName());
        if (world == null) {
            // With the world not loaded, nothing is drawn and no entry kept. The earlier outline
            // is already down.
            return;
        }
        Location min = zone.getMinLocation();
        Location max = zone.getMaxLocation();
        List<Block> placed = new ArrayList<>();
        for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
            for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                boolean edgeX = x == min.getBlockX() || x == max.getBlockX();
                boolean edgeZ = z == min.getBlockZ() || z == max.getBlockZ();
                // A cylinder's rim is found on the bottom layer only, and that same footprint is
                // used for the top.
                if (zone.isCircular() ? isRim(zone, world, x, min.getBlockY(), z) : edgeX || edgeZ) {
                    for (int y = min.getBlockY(); y <= max.getBlockY(); y++) {
                        boolean edgeY = y == min.getBlockY() || y == max.getBlockY();
                        // Cuboid: the four corner columns fill every layer, while the other edge
                        // columns fill only the bottom and top layers. Together these make the
                        // twelve edges.
                        boolean onFrame = zone.isCircular() ? edgeY : (edgeX && edgeZ) || edgeY;
                        Block block = world.getBlockAt(x, y, z);
                        // Only AIR is replaced, and only what is placed is recorded, so blocks
                        // already there are never removed later.
                        if (onFrame && block.getType() == Material.AIR) {
                            block.setType(zone.getOutlineBlock());
                            placed.add(block);
                        }
                    }
                }
            }
        }
        // The material is stored as drawn, so the old outline still comes down after the zone's
        // outline block changes.
        outlines.put(zone, new Outline(zone.getOutlineBlock(), placed));
    }

    /**
     * A rim block is inside the zone with a side neighbour outside it.
     */
    private boolean isRim(Zone zone, World world, int x, int y, int z) {
        // Only the four side neighbours count. A block outside only diagonally is not on the rim.
        return zone.contains(new Location(world, x, y, z))
                && (!zone.contains(new Location(world, x + 1, y, z)) || !zone.contains(new Location(world, x - 1, y, z))
                || !zone.contains(new Location(world, x, y, z + 1)) || !zone.contains(new Location(world, x, y, z - 1)));
    }

    public void removeOutline(String zoneName) {
        // Matches by the zone's current name.
        outlines.entrySet().removeIf(entry -> {
            if (!entry.getKey().getName().equals(zoneName)) {
                return false;
            }
            takeDown(entry.getValue());
            return true;
        });
    }

    public void clearAllOutlines() {
        outlines.values().forEach(this::takeDown);
        outlines.clear();
    }

    /**
     * Sets back to AIR the blocks that still hold the outline block.
     */
    private void takeDown(Outline outline) {
        if (outline == null) {
            return;
        }
        for (Block block : outline.blocks()) {
            // A recorded block that has since become something else is left as it is.
            if (block.getType() == outline.material()) {
                block.setType(Material.AIR);
            }
        }
    }
}
