/*
 * Keeps zones in a LinkedHashMap keyed by name, so iteration and getZoneAt's search follow
 * insertion order, and an earlier zone wins where zones overlap. The constructor loads the zones
 * at once. createZone, deleteZone and renameZone each rewrite the whole list to config.yml right
 * after they change the map.
 */
package VelviNor.Logix.decayZone.manager;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.model.Zone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * Holds the zones by their exact name, in the order they were made, and stores them as a list
 * under "zones" in the plugin's config.yml.
 */
public class ZoneManager {
    private final DecayZone plugin;
    private final Map<String, Zone> zones = new LinkedHashMap<>();

    public ZoneManager(DecayZone plugin) {
        this.plugin = plugin;
        loadZones();
    }

    /**
     * Re-reads config.yml from disk, replacing every zone held.
     */
    @SuppressWarnings("unchecked")
    public void loadZones() {
        // reloadConfig comes first so the read sees the file as it is on disk rather than edits
        // held in memory, and the zones are cleared only after that. Bukkit.getWorld returns null
        // for a world that is not loaded, and that null is passed on as it is. A later entry with
        // a name already used replaces the first one but keeps its position.
        plugin.reloadConfig();
        zones.clear();
        for (Map<?, ?> map : plugin.getConfig().getMapList("zones")) {
            Zone zone = Zone.deserialize((Map<String, Object>) map, Bukkit.getWorld((String) map.get("world")));
            zones.put(zone.getName(), zone);
        }
    }

    public void saveZones() {
        List<Map<String, Object>> serialized = new ArrayList<>();
        for (Zone zone : zones.values()) {
            serialized.add(zone.serialize());
        }
        plugin.getConfig().set("zones", serialized);
        plugin.saveConfig();
    }

    public Zone getZone(String name) {
        return zones.get(name);
    }

    public Collection<Zone> getAllZones() {
        return zones.values();
    }

    /**
     * The first zone, in order, that holds the location, or null.
     */
    public Zone getZoneAt(Location location) {
        for (Zone zone : zones.values()) {
            if (zone.contains(location)) {
                return zone;
            }
        }
        return null;
    }

    public boolean createZone(String name, Location pos1, Location pos2) {
        if (zones.containsKey(name)) {
            return false;
        }
        zones.put(name, new Zone(name, pos1.getWorld().getName(), pos1, pos2));
        saveZones();
        return true;
    }

    public boolean deleteZone(String name) {
        if (zones.remove(name) == null) {
            return false;
        }
        saveZones();
        return true;
    }

    public boolean renameZone(String oldName, String newName) {
        if (!zones.containsKey(oldName) || zones.containsKey(newName)) {
            return false;
        }
        // Removing and re-putting the zone moves it to the end of the order. After a rename it
        // therefore loses to every other zone that overlaps it in getZoneAt.
        Zone zone = zones.remove(oldName);
        zone.setName(newName);
        zones.put(newName, zone);
        saveZones();
        return true;
    }
}
