/*
 * Describes how one starting block material decays, as an ordered list of DecayStage steps plus a
 * flag about the final block, and converts itself to and from the plain map form used by Bukkit
 * configuration. Zone keys these rules by their starting material and calls serialize and
 * deserialize while saving and loading its own map.
 */
package VelviNor.Logix.decayZone.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class DecayRule implements ConfigurationSerializable
{
    private Material initialBlock;
    private List<DecayStage> stages;
    private boolean leaveEndBlock;

    public DecayRule(Material initialBlock)
    {
        this.initialBlock = initialBlock;
        this.stages = new ArrayList<>();
        this.leaveEndBlock = false;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes the caller makes to that
     * list show up in this rule.
     */
    public DecayRule(Material initialBlock, List<DecayStage> stages, boolean leaveEndBlock)
    {
        this.initialBlock = initialBlock;
        this.stages = stages;
        this.leaveEndBlock = leaveEndBlock;
    }

    public Material getInitialBlock()
    {
        return initialBlock;
    }

    /**
     * Returns the live list; stage order is list order, and addStage and removeStage change this
     * same list.
     */
    public List<DecayStage> getStages()
    {
        return stages;
    }

    public boolean isLeaveEndBlock()
    {
        return leaveEndBlock;
    }

    public void setLeaveEndBlock(boolean leaveEndBlock)
    {
        this.leaveEndBlock = leaveEndBlock;
    }

    public void addStage(DecayStage stage)
    {
        stages.add(stage);
    }

    /**
     * Indexes outside 0 to size minus one are ignored rather than throwing.
     */
    public void removeStage(int index)
    {
        if (index >= 0 && index < stages.size())
        {
            stages.remove(index);
        }
    }

    @Override
    public Map<String, Object> serialize()
    {
        Map<String, Object> map = new HashMap<>();

        map.put("initialBlock", initialBlock.name());
        map.put("leaveEndBlock", leaveEndBlock);

        List<Map<String, Object>> serializedStages = new ArrayList<>();
        for (DecayStage stage : stages)
        {
            serializedStages.add(stage.serialize());
        }
        map.put("stages", serializedStages);

        return map;
    }

    public static DecayRule deserialize(Map<?, ?> map)
    {
        // An absent or unknown name, or a non-string value, falls back to AIR; Zone.deserialize
        // then drops any rule whose block is AIR.
        Material initialBlock = Material.AIR;
        try {
            initialBlock = Material.valueOf((String) map.get("initialBlock"));
        } catch (Exception ignored) {
        }

        List<DecayStage> stages = new ArrayList<>();

        if (map.containsKey("stages"))
        {
            Object stagesObj = map.get("stages");
            if (stagesObj instanceof List<?> serializedStages) {
                for (Object stageMapObj : serializedStages)
                {
                    if (stageMapObj instanceof Map<?, ?> stageMap) {
                        stages.add(DecayStage.deserialize(stageMap));
                    }
                }
            }
        }

        // Defaults to false when the key is absent.
        boolean leaveEndBlock = map.containsKey("leaveEndBlock") && (boolean) map.get("leaveEndBlock");

        return new DecayRule(initialBlock, stages, leaveEndBlock);
    }
}
