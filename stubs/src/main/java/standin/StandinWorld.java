// Stand-in server (see stubs/pom.xml): a world of blocks, AIR where nothing was set.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class StandinWorld implements World {
    private record Position(int x, int y, int z) {
    }

    private final StandinServer server;
    private final String name;
    private final Map<Position, Material> blocks = new HashMap<>();

    StandinWorld(StandinServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandinBlock(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(new Position(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(new Position(x, y, z));
        } else {
            blocks.put(new Position(x, y, z), type);
        }
    }

    /**
     * Drops only print a line through the server and add nothing to the world, whereas Bukkit
     * spawns an item entity.
     */
    void dropItem(Material type, int x, int y, int z) {
        server.print("[" + name + "] drop: " + type + " at " + x + " " + y + " " + z);
    }
}
