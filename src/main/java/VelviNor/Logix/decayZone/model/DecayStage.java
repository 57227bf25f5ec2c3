/*
 * Holds one step of a decay rule, a block material and how many seconds it lasts, and maps it to
 * and from the config form with the keys blockState and duration.
 */
package VelviNor.Logix.decayZone.model;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class DecayStage implements ConfigurationSerializable
{
    private Material blockState;
    private int durationSeconds;

    public DecayStage(Material blockState, int durationSeconds)
    {
        this.blockState = blockState;
        this.durationSeconds = durationSeconds;
    }

    public Material getBlockState()
    {
        return blockState;
    }

    public void setBlockState(Material blockState)
    {
        this.blockState = blockState;
    }

    public int getDurationSeconds()
    {
        return durationSeconds;
    }

    /**
     * Clamps to at least 1, so 0 or -4 become 1; the constructor and deserialize store the value
     * as given.
     */
    public void setDurationSeconds(int durationSeconds)
    {
        this.durationSeconds = Math.max(1, durationSeconds);
    }

    @Override
    public Map<String, Object> serialize()
    {
        Map<String, Object> map = new HashMap<>();

        map.put("blockState", blockState.name());
        map.put("duration", durationSeconds);

        return map;
    }

    public static DecayStage deserialize(Map<?, ?> map)
    {
        Material blockState = Material.AIR;
        try {
            blockState = Material.valueOf((String) map.get("blockState"));
        } catch (Exception ignored) {
        }

        // A missing duration defaults to 5; any stored number is truncated by intValue, so 7.9
        // becomes 7.
        int duration = map.containsKey("duration") ? ((Number) map.get("duration")).intValue() : 5;

        return new DecayStage(blockState, duration);
    }
}
