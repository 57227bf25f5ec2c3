/*
 * Top-level menu that lists the ZoneManager's zones as concrete blocks, at most the first 45,
 * above a bottom row of grey glass panes with an info book in the centre. Clicking a zone's slot
 * opens ZoneSettingsGUI for that zone; no other slot responds. The zone list is rebuilt from
 * getAllZones both when drawing and when handling a click, so slot i selects the zone at position
 * i of that list.
 */
package VelviNor.Logix.decayZone.gui;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.Zone;
import VelviNor.Logix.decayZone.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DecayMainGUI extends BaseGUI {

    private final DecayZone plugin;
    private final ZoneManager zoneManager;
    private final String title = "§8[§f§lDECAY ZONES§8]";
    private Inventory inventory;

    public DecayMainGUI(DecayZone plugin, ZoneManager zoneManager) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
    }

    public void open(Player player) {
        inventory = Bukkit.createInventory(this, 54, title);

        List<Zone> zones = new ArrayList<>(zoneManager.getAllZones());

        // There is no paging here; zones past the 45th are not shown.
        for (int i = 0; i < Math.min(zones.size(), 45); i++) {
            Zone zone = zones.get(i);
            inventory.setItem(i, createZoneItem(zone));
        }

        // One blank-named pane is placed in all nine bottom slots to fill the row.
        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);

        for (int i = 45; i < 54; i++) {
            inventory.setItem(i, glass);
        }

        // Set after the glass loop, so the info book replaces the pane at slot 49.
        inventory.setItem(49, createInfoItem());

        player.openInventory(inventory);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1.0f, 1.0f);
    }

    private ItemStack createZoneItem(Zone zone) {
        // Lime marks a zone with decay enabled, red one with decay disabled.
        ItemStack item = new ItemStack(zone.isDecayEnabled() ? Material.LIME_CONCRETE : Material.RED_CONCRETE);
        ItemMeta meta = item.getItemMeta();

        meta.displayName(MessageUtils.createItemName(zone.getName()));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7World: §f" + zone.getWorldName()));
        lore.add(Component.text("§8» §7Status: " + (zone.isDecayEnabled() ? "§a§l✔ §aEnabled" : "§c§l✘ §cDisabled")));
        lore.add(Component.text("§8» §7Decay Duration: §f" + zone.getDecayDurationSeconds() + "s §8⌛"));
        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to open settings"));

        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createInfoItem() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Plugin Info"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Use §f/decay pos1/2 §7to select area"));
        lore.add(Component.text("§8» §7Use §f/decay create <name> §7to create"));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        // Cancelled before any other check, so no item moves even on empty slots or clicks by
        // non-players.
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;

        // Only clicks in the zone list itself select a zone
        if (event.getClickedInventory() == null || !event.getClickedInventory().equals(inventory)) return;

        int slot = event.getSlot();
        List<Zone> zones = new ArrayList<>(zoneManager.getAllZones());

        // Rejects bottom-row slots and slots past the end of the zone list, e.g. slot 7 when only
        // 5 zones exist.
        if (slot >= 45 || slot >= zones.size()) return;

        Zone zone = zones.get(slot);
        new ZoneSettingsGUI(plugin, zoneManager, zone).open(player);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
