// Stand-in server (see stubs/pom.xml): one position of a StandinWorld.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public record StandinBlock(StandinWorld world, int x, int y, int z) implements Block {
    @Override
    public Material getType() {
        return world.getType(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.setType(x, y, z, type);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    /**
     * The stand-in has no loot tables: a broken block drops one item of its own type.
     */
    @Override
    public boolean breakNaturally() {
        Material type = getType();
        if (type == Material.AIR) {
            return false;
        }
        setType(Material.AIR);
        world.dropItem(type, x, y, z);
        return true;
    }
}
