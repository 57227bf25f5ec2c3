/*
 * Models a named region of one world where blocks decay: a block-aligned box, or an elliptical
 * cylinder inside that box when circular is set, together with its decay settings, exempt
 * materials, per-material DecayRule overrides, entry and exit title texts and outline display
 * options. Callers test positions with contains and read or change the settings through the
 * accessors. serialize flattens everything, including each DecayRule, into a map of strings,
 * numbers, booleans and lists, and deserialize rebuilds a Zone from such a map using a World
 * supplied by the caller.
 */
package VelviNor.Logix.decayZone.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class Zone implements ConfigurationSerializable
{
    private String name;
    /**
     * Compared by name against a location's world in contains; the corner Locations carry their
     * own World object separately.
     */
    private final String worldName;
    /**
     * Corners are inclusive block coordinates, with min no greater than max on each axis when
     * built by the first constructor.
     */
    private final Location minLocation;
    private final Location maxLocation;

    private boolean decayEnabled;
    private int decayDurationSeconds;
    private boolean autoCleanup;
    private boolean showTitle;
    private boolean whitelistMode;
    /**
     * Materials listed here are reported exempt by isExempt; the set is private and only changed
     * through the add, remove and clear methods.
     */
    private final Set<Material> exemptBlocks;
    /**
     * Keyed by each rule's initial block, so a material has at most one custom rule.
     */
    private final Map<Material, DecayRule> customRules;

    private String entryTitle;
    private String entrySubtitle;
    private String exitTitle;
    private String exitSubtitle;

    // Circular zone support
    private boolean circular;

    // Zone outline visualization
    private boolean showOutline;
    private Material outlineBlock;

    public Zone(String name, String worldName, Location pos1, Location pos2)
    {
        this.name = name;
        this.worldName = worldName;

        // Sorts the two picked corners per axis: pos1 (10, 64, -5) and pos2 (2, 70, 3) give min
        // (2, 64, -5) and max (10, 70, 3).
        int minX = Math.min(pos1.getBlockX(), pos2.getBlockX());
        int minY = Math.min(pos1.getBlockY(), pos2.getBlockY());
        int minZ = Math.min(pos1.getBlockZ(), pos2.getBlockZ());

        int maxX = Math.max(pos1.getBlockX(), pos2.getBlockX());
        int maxY = Math.max(pos1.getBlockY(), pos2.getBlockY());
        int maxZ = Math.max(pos1.getBlockZ(), pos2.getBlockZ());

        // Both corners take pos1's world; pos2's world is not read.
        this.minLocation = new Location(pos1.getWorld(), minX, minY, minZ);
        this.maxLocation = new Location(pos1.getWorld(), maxX, maxY, maxZ);

        // Defaults for a fresh zone; deserialize falls back to the same values for missing keys.
        this.decayEnabled = true;
        this.decayDurationSeconds = 5;
        this.autoCleanup = false;
        this.showTitle = true;
        this.whitelistMode = false;
        this.exemptBlocks = new HashSet<>();
        this.customRules = new HashMap<>();

        this.circular = false;
        this.showOutline = false;
        this.outlineBlock = Material.TINTED_GLASS;
    }

    /**
     * Used by deserialize; it copies the exempt set and rule map but stores the corners and decay
     * duration as given, without sorting or clamping.
     */
    public Zone(String name, String worldName, Location minLocation, Location maxLocation,
                boolean decayEnabled, int decayDurationSeconds, boolean autoCleanup,
                boolean showTitle, boolean whitelistMode, Set<Material> exemptBlocks,
                Map<Material, DecayRule> customRules, String entryTitle, String entrySubtitle,
                String exitTitle, String exitSubtitle, boolean circular, boolean showOutline,
                Material outlineBlock)
    {
        this.name = name;
        this.worldName = worldName;
        this.minLocation = minLocation;
        this.maxLocation = maxLocation;
        this.decayEnabled = decayEnabled;
        this.decayDurationSeconds = decayDurationSeconds;
        this.autoCleanup = autoCleanup;
        this.showTitle = showTitle;
        this.whitelistMode = whitelistMode;
        this.exemptBlocks = new HashSet<>(exemptBlocks);
        // A null rule map is treated as empty.
        this.customRules = customRules != null ? new HashMap<>(customRules) : new HashMap<>();
        this.entryTitle = entryTitle;
        this.entrySubtitle = entrySubtitle;
        this.exitTitle = exitTitle;
        this.exitSubtitle = exitSubtitle;
        this.circular = circular;
        this.showOutline = showOutline;
        this.outlineBlock = outlineBlock;
    }

    public boolean contains(Location location)
    {
        // A location in another world is outside whatever its coordinates; only the world name is
        // compared.
        if (!location.getWorld().getName().equals(worldName))
        {
            return false;
        }

        int x = location.getBlockX();
        int y = location.getBlockY();
        int z = location.getBlockZ();

        // Y bounds always check
        if (y < minLocation.getBlockY() || y > maxLocation.getBlockY()) return false;

        // The circular shape is the ellipse inscribed in the X-Z rectangle: with x from 0 to 10
        // the center is 5 and the radius 5, so x = 10 on the center line gives dx = 1 and counts
        // as inside, while the rectangle's corners fall outside.
        if (circular)
        {
            // Elliptical cylinder: center = midpoint of XZ, radius = half-extent
            double centerX = (minLocation.getBlockX() + maxLocation.getBlockX()) / 2.0;
            double centerZ = (minLocation.getBlockZ() + maxLocation.getBlockZ()) / 2.0;
            double radiusX = (maxLocation.getBlockX() - minLocation.getBlockX()) / 2.0;
            double radiusZ = (maxLocation.getBlockZ() - minLocation.getBlockZ()) / 2.0;
            // A one-block-wide axis has zero half-extent; 0.5 avoids dividing by zero, so with
            // minX = maxX = 4 only x = 4 gives dx = 0, while x = 5 gives dx = 2 and is outside.
            if (radiusX == 0) radiusX = 0.5;
            if (radiusZ == 0) radiusZ = 0.5;

            // The integer block coordinate is measured against a center that may sit on a .5
            // value, not the block's own midpoint.
            double dx = (x - centerX) / radiusX;
            double dz = (z - centerZ) / radiusZ;
            return (dx * dx + dz * dz) <= 1.0;
        }
        else
        {
            // The box test is inclusive on both ends, matching the inclusive Y check above.
            return x >= minLocation.getBlockX() && x <= maxLocation.getBlockX()
                    && z >= minLocation.getBlockZ() && z <= maxLocation.getBlockZ();
        }
    }

    public boolean isExempt(Material material)
    {
        return exemptBlocks.contains(material);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getWorldName()
    {
        return worldName;
    }

    /**
     * Returns a clone so callers cannot move the zone's corners through the returned Location.
     */
    public Location getMinLocation()
    {
        return minLocation.clone();
    }

    public Location getMaxLocation()
    {
        return maxLocation.clone();
    }

    public boolean isDecayEnabled()
    {
        return decayEnabled;
    }

    public void setDecayEnabled(boolean decayEnabled)
    {
        this.decayEnabled = decayEnabled;
    }

    public int getDecayDurationSeconds()
    {
        return decayDurationSeconds;
    }

    public void setDecayDurationSeconds(int decayDurationSeconds)
    {
        // Clamps to at least 1: 0 and -10 both become 1.
        this.decayDurationSeconds = Math.max(1, decayDurationSeconds);
    }

    public boolean isAutoCleanup()
    {
        return autoCleanup;
    }

    public void setAutoCleanup(boolean autoCleanup)
    {
        this.autoCleanup = autoCleanup;
    }

    public boolean isShowTitle()
    {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle)
    {
        this.showTitle = showTitle;
    }

    public boolean isWhitelistMode()
    {
        return whitelistMode;
    }

    public void setWhitelistMode(boolean whitelistMode)
    {
        this.whitelistMode = whitelistMode;
    }

    /**
     * Returns a copy; changes to it do not affect the zone, so use the add, remove and clear
     * methods instead.
     */
    public Set<Material> getExemptBlocks()
    {
        return new HashSet<>(exemptBlocks);
    }

    public void addExemptBlock(Material material)
    {
        exemptBlocks.add(material);
    }

    public void removeExemptBlock(Material material)
    {
        exemptBlocks.remove(material);
    }

    public void clearExemptBlocks()
    {
        exemptBlocks.clear();
    }

    /**
     * Returns the live map, unlike getExemptBlocks, so a caller's edits change the zone directly.
     */
    public Map<Material, DecayRule> getCustomRules()
    {
        return customRules;
    }

    public DecayRule getCustomRule(Material material)
    {
        return customRules.get(material);
    }

    public void addCustomRule(DecayRule rule)
    {
        // Keyed by the rule's initial block; a second rule for the same material replaces the
        // first.
        customRules.put(rule.getInitialBlock(), rule);
    }

    public void removeCustomRule(Material material)
    {
        customRules.remove(material);
    }

    public String getEntryTitle()
    {
        return entryTitle;
    }

    public void setEntryTitle(String entryTitle)
    {
        this.entryTitle = entryTitle;
    }

    public String getEntrySubtitle()
    {
        return entrySubtitle;
    }

    public void setEntrySubtitle(String entrySubtitle)
    {
        this.entrySubtitle = entrySubtitle;
    }

    public String getExitTitle()
    {
        return exitTitle;
    }

    public void setExitTitle(String exitTitle)
    {
        this.exitTitle = exitTitle;
    }

    public String getExitSubtitle()
    {
        return exitSubtitle;
    }

    public void setExitSubtitle(String exitSubtitle)
    {
        this.exitSubtitle = exitSubtitle;
    }

    public boolean isCircular()
    {
        return circular;
    }

    public void setCircular(boolean circular)
    {
        this.circular = circular;
    }

    public boolean isShowOutline()
    {
        return showOutline;
    }

    public void setShowOutline(boolean showOutline)
    {
        this.showOutline = showOutline;
    }

    public Material getOutlineBlock()
    {
        return outlineBlock;
    }

    public void setOutlineBlock(Material outlineBlock)
    {
        this.outlineBlock = outlineBlock;
    }

    @Override
    public Map<String, Object> serialize()
    {
        Map<String, Object> map = new HashMap<>();

        map.put("name", name);
        map.put("world", worldName);
        map.put("minX", minLocation.getBlockX());
        map.put("minY", minLocation.getBlockY());
        map.put("minZ", minLocation.getBlockZ());
        map.put("maxX", maxLocation.getBlockX());
        map.put("maxY", maxLocation.getBlockY());
        map.put("maxZ", maxLocation.getBlockZ());
        map.put("decayEnabled", decayEnabled);
        map.put("decayDuration", decayDurationSeconds);
        map.put("autoCleanup", autoCleanup);
        map.put("showTitle", showTitle);
        map.put("whitelistMode", whitelistMode);

        // Null titles are left out of the map, and deserialize turns a missing key back into null.
        if (entryTitle != null)
        {
            map.put("entryTitle", entryTitle);
        }
        if (entrySubtitle != null)
        {
            map.put("entrySubtitle", entrySubtitle);
        }
        if (exitTitle != null)
        {
            map.put("exitTitle", exitTitle);
        }
        if (exitSubtitle != null)
        {
            map.put("exitSubtitle", exitSubtitle);
        }

        map.put("circular", circular);
        map.put("showOutline", showOutline);
        // Written as the material name, so outlineBlock needs a value here.
        map.put("outlineBlock", outlineBlock.name());

        List<String> exemptList = new ArrayList<>();
        for (Material material : exemptBlocks)
        {
            exemptList.add(material.name());
        }
        map.put("exemptBlocks", exemptList);

        // Rules are saved as a list without their map keys; deserialize rebuilds each key from the
        // rule's initial block.
        List<Map<String, Object>> serializedRules = new ArrayList<>();
        for (DecayRule rule : customRules.values())
        {
            serializedRules.add(rule.serialize());
        }
        map.put("customRules", serializedRules);

        return map;
    }

    /**
     * The caller supplies the World for the corner Locations; the stored world name is kept only
     * as a string for contains.
     */
    public static Zone deserialize(Map<String, Object> map, World world)
    {
        String name = (String) map.get("name");
        String worldName = (String) map.get("world");

        // Coordinate keys are required and read through Number, so int or long values both work;
        // the corners are used as stored, so contains expects each min to be no greater than its
        // max.
        Location minLoc = new Location(world,
                ((Number) map.get("minX")).intValue(),
                ((Number) map.get("minY")).intValue(),
                ((Number) map.get("minZ")).intValue());

        Location maxLoc = new Location(world,
                ((Number) map.get("maxX")).intValue(),
                ((Number) map.get("maxY")).intValue(),
                ((Number) map.get("maxZ")).intValue());

        // Missing flags and duration fall back to the first constructor's defaults: decay on, 5
        // seconds, no auto cleanup, titles shown, whitelist off.
        boolean decayEnabled = map.containsKey("decayEnabled") ? (boolean) map.get("decayEnabled") : true;
        int decayDuration = map.containsKey("decayDuration") ? ((Number) map.get("decayDuration")).intValue() : 5;
        boolean autoCleanup = map.containsKey("autoCleanup") ? (boolean) map.get("autoCleanup") : false;
        boolean showTitle = map.containsKey("showTitle") ? (boolean) map.get("showTitle") : true;
        boolean whitelistMode = map.containsKey("whitelistMode") ? (boolean) map.get("whitelistMode") : false;

        Set<Material> exemptBlocks = new HashSet<>();
        List<String> exemptList = (List<String>) map.getOrDefault("exemptBlocks", new ArrayList<>());
        // Names that are not Material constants are skipped, so one bad entry does not stop the
        // rest from loading.
        for (String materialName : exemptList)
        {
            try
            {
                exemptBlocks.add(Material.valueOf(materialName));
            }
            catch (IllegalArgumentException ignored)
            {
            }
        }

        Map<Material, DecayRule> customRules = new HashMap<>();

        if (map.containsKey("customRules"))
        {
            Object rulesObj = map.get("customRules");
            if (rulesObj instanceof List<?> serializedRules)
            {
                for (Object ruleMapObj : serializedRules)
                {
                    if (ruleMapObj instanceof Map<?, ?> ruleMap)
                    {
                        DecayRule rule = DecayRule.deserialize(ruleMap);
                        // Entries that are not maps are skipped, and a rule whose initial block is
                        // AIR, which DecayRule.deserialize yields for an unreadable name, is
                        // dropped; if two rules share a block, the later one in the list wins.
                        if (rule != null && rule.getInitialBlock() != Material.AIR)
                        {
                            customRules.put(rule.getInitialBlock(), rule);
                        }
                    }
                }
            }
        }

        String entryTitle = map.containsKey("entryTitle") ? (String) map.get("entryTitle") : null;
        String entrySubtitle = map.containsKey("entrySubtitle") ? (String) map.get("entrySubtitle") : null;
        String exitTitle = map.containsKey("exitTitle") ? (String) map.get("exitTitle") : null;
        String exitSubtitle = map.containsKey("exitSubtitle") ? (String) map.get("exitSubtitle") : null;

        boolean circular = map.containsKey("circular") ? (boolean) map.get("circular") : false;
        boolean showOutline = map.containsKey("showOutline") ? (boolean) map.get("showOutline") : false;

        // An absent or unknown outline name keeps TINTED_GLASS, the first constructor's default.
        Material outlineBlock = Material.TINTED_GLASS;
        if (map.containsKey("outlineBlock"))
        {
            try { outlineBlock = Material.valueOf((String) map.get("outlineBlock")); }
            catch (IllegalArgumentException ignored) {}
        }

        return new Zone(name, worldName, minLoc, maxLoc, decayEnabled, decayDuration,
                autoCleanup, showTitle, whitelistMode, exemptBlocks, customRules,
                entryTitle, entrySubtitle, exitTitle, exitSubtitle, circular, showOutline, outlineBlock);
    }
}
