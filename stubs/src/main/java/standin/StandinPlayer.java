// Stand-in server (see stubs/pom.xml): a player with a position, an inventory and an open menu, who
// prints what reaches them.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandinPlayer implements Player {
    private final StandinServer server;
    private final String name;
    private final UUID uniqueId;
    /**
     * 36 slots, where Paper's player inventory has 41, adding armour and off-hand.
     */
    private final StandinInventory inventory = new StandinInventory(null, 36, null);
    private final Map<Particle, Integer> particles = new LinkedHashMap<>();
    private Location location;
    private StandinInventory openInventory;

    StandinPlayer(StandinServer server, String name, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.location = location;
    }

    private void print(String line) {
        server.print("[" + name + "] " + line);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public void sendMessage(String message) {
        print("message: " + StandinServer.plain(message));
    }

    @Override
    public void sendMessage(Component message) {
        print("message: " + StandinServer.plain(message));
    }

    @Override
    public void showTitle(Title title) {
        print("title: " + StandinServer.plain(title.title()) + " | " + StandinServer.plain(title.subtitle()));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only the sound is printed; location, volume and pitch are ignored, where Paper plays it
        // at that location with them.
        print("sound: " + sound);
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
        particles.merge(particle, count, Integer::sum);
    }

    void flushParticles() {
        particles.forEach((particle, count) -> print("particles: " + count + " " + particle));
        particles.clear();
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    public StandinInventory getOpenInventory() {
        return openInventory;
    }

    @Override
    public InventoryView openInventory(Inventory menu) {
        // Replaces any open menu without calling InventoryCloseEvent or InventoryOpenEvent, both
        // of which Paper calls.
        openInventory = (StandinInventory) menu;
        print("opened: " + StandinServer.plain(openInventory.getTitle()));
        return new InventoryView() {
        };
    }

    @Override
    public void closeInventory() {
        // No InventoryCloseEvent is called here either, unlike Paper.
        if (openInventory != null) {
            openInventory = null;
            print("closed menu");
        }
    }
}
