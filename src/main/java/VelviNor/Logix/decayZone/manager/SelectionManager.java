/*
 * Stores each player's corners in two maps keyed by player UUID. The corners are set independently
 * and in any order, a later set replaces the earlier corner, and clearSelection forgets both.
 */
package VelviNor.Logix.decayZone.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Keeps each player's two selection corners until a zone is made from them.
 */
public class SelectionManager {
    private final Map<UUID, Location> position1 = new HashMap<>();
    private final Map<UUID, Location> position2 = new HashMap<>();

    public void setPosition1(Player player, Location location) {
        position1.put(player.getUniqueId(), location);
    }

    public void setPosition2(Player player, Location location) {
        position2.put(player.getUniqueId(), location);
    }

    public Location getPosition1(Player player) {
        return position1.get(player.getUniqueId());
    }

    public Location getPosition2(Player player) {
        return position2.get(player.getUniqueId());
    }

    public boolean hasCompleteSelection(Player player) {
        return getPosition1(player) != null && getPosition2(player) != null;
    }

    /**
     * Counts blocks inclusively on each axis, so corners 0 and 4 span 5 blocks.
     */
    public long getSelectionVolume(Player player) {
        // Both corners must be set, as hasCompleteSelection checks; if either is missing, this
        // throws a NullPointerException. The cast makes the whole product long, so 10 x 5 x 10 =
        // 500, and large selections do not wrap around in int arithmetic.
        Location pos1 = getPosition1(player);
        Location pos2 = getPosition2(player);
        return (long) (Math.abs(pos1.getBlockX() - pos2.getBlockX()) + 1)
                * (Math.abs(pos1.getBlockY() - pos2.getBlockY()) + 1)
                * (Math.abs(pos1.getBlockZ() - pos2.getBlockZ()) + 1);
    }

    public void clearSelection(Player player) {
        position1.remove(player.getUniqueId());
        position2.remove(player.getUniqueId());
    }
}
