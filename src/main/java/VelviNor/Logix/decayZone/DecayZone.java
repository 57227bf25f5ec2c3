/*
 * Bukkit plugin entry point that builds the zone, selection, particle, decay-block and outline
 * managers once and hands the same instances to the /decay command and the event listeners, so all
 * of them share one zone and selection state. On enable it writes the default config, starts
 * bStats metrics, creates the managers, queues outline drawing for the next tick, registers the
 * command and three listeners, then logs how many zones are loaded. On disable it saves zones and
 * then clears decay blocks and outlines.
 */
package VelviNor.Logix.decayZone;

import VelviNor.Logix.decayZone.command.DecayCommand;
import VelviNor.Logix.decayZone.listener.BlockPlaceListener;
import VelviNor.Logix.decayZone.listener.GUIListener;
import VelviNor.Logix.decayZone.listener.ZoneListener;
import VelviNor.Logix.decayZone.manager.DecayBlockManager;
import VelviNor.Logix.decayZone.manager.OutlineManager;
import VelviNor.Logix.decayZone.manager.ParticleManager;
import VelviNor.Logix.decayZone.manager.SelectionManager;
import VelviNor.Logix.decayZone.manager.ZoneManager;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main plugin class for Decay Zones
 */
public final class DecayZone extends JavaPlugin {
    private SelectionManager selectionManager;
    private ZoneManager zoneManager;
    private ParticleManager particleManager;
    private DecayBlockManager decayBlockManager;
    private OutlineManager outlineManager;

    @Override
    public void onEnable() {
        // Save default config
        saveDefaultConfig();
        
        // Initialize bStats
        int pluginId = 32350;
        // The Metrics instance is created only for its side effect and is not kept.
        new Metrics(this, pluginId);
        
        // Initialize managers
        this.selectionManager = new SelectionManager();
        this.zoneManager = new ZoneManager(this);
        this.particleManager = new ParticleManager(this);
        // ZoneManager has to exist before this line because DecayBlockManager receives it, and
        // BlockPlaceListener later gets both.
        this.decayBlockManager = new DecayBlockManager(this, zoneManager);
        this.outlineManager = new OutlineManager(this);
        
        // Initialize persistent outlines for all zones one tick later
        getServer().getScheduler().runTaskLater(this, () -> outlineManager.initOutlines(zoneManager), 1L);
        
        // Register command
        DecayCommand decayCommand = new DecayCommand(this, selectionManager, zoneManager, particleManager, outlineManager);
        // The command must be declared in the plugin's descriptor; otherwise getCommand returns
        // null and enabling stops here.
        getCommand("decay").setExecutor(decayCommand);
        getCommand("decay").setTabCompleter(decayCommand);
        
        // Register listeners
        getServer().getPluginManager().registerEvents(new BlockPlaceListener(zoneManager, decayBlockManager), this);
        // ZoneListener and BlockPlaceListener read the same ZoneManager instance that the command
        // edits, so zone changes made by command apply to them at once.
        getServer().getPluginManager().registerEvents(new ZoneListener(zoneManager), this);
        getServer().getPluginManager().registerEvents(new GUIListener(), this);
        
        getLogger().info("Decay Zone plugin enabled!");
        getLogger().info("Loaded " + zoneManager.getAllZones().size() + " zone(s)");
    }

    /**
     * Zones are saved before blocks and outlines are cleared. Each step is skipped when its
     * manager was never assigned, such as when onEnable failed part way.
     */
    @Override
    public void onDisable() {
        // Save zones before shutdown
        if (zoneManager != null) {
            zoneManager.saveZones();
        }
        
        // Clear all decay blocks
        if (decayBlockManager != null) {
            decayBlockManager.clearAll();
        }
        
        // Clear all outlines
        if (outlineManager != null) {
            outlineManager.clearAllOutlines();
        }
        
        getLogger().info("Decay Zone plugin disabled!");
    }

    /**
     * These getters return null until onEnable has run.
     */
    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public ZoneManager getZoneManager() {
        return zoneManager;
    }

    public ParticleManager getParticleManager() {
        return particleManager;
    }

    public DecayBlockManager getDecayBlockManager() {
        return decayBlockManager;
    }
    
    public OutlineManager getOutlineManager() {
        return outlineManager;
    }
}
