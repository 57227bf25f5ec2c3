/*
 * Shows a zone's exempt-block set as a paged 54-slot chest menu, with entries in slots 0–44 and
 * controls in the bottom row. open rebuilds the whole inventory from the zone's current set and is
 * called again after every change. handleClick cancels the click, then routes by slot: back to
 * zone settings at 48, mode toggle at 47, page arrows at 45 and 53, adding a block clicked in the
 * player's own inventory, or removing the entry under a clicked top slot. Each change is persisted
 * with zoneManager.saveZones. The page number is the only state kept between redraws.
 */
package VelviNor.Logix.decayZone.gui;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.Zone;
import VelviNor.Logix.decayZone.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockExemptionGUI extends BaseGUI {

    private final DecayZone plugin;
    private final ZoneManager zoneManager;
    private final Zone zone;
    private final String title;
    /**
     * Zero-based page index, kept across redraws so that open after a change shows the same page
     * again.
     */
    private int page = 0;
    /**
     * Replaced on each open, so getInventory returns the most recently drawn menu, or null before
     * the first open.
     */
    private Inventory inventory;

    public BlockExemptionGUI(DecayZone plugin, ZoneManager zoneManager, Zone zone) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
        this.zone = zone;
        this.title = "§8[§f§lEXEMPT BLOCKS - " + zone.getName().toUpperCase() + "§8]";
    }

    public void open(Player player) {
        // This object is the holder, so the menu's clicks can be routed back to this instance's
        // handleClick.
        inventory = Bukkit.createInventory(this, 54, title);

        Set<Material> exemptBlocks = zone.getExemptBlocks();
        // Copied into a list so entries can be addressed by position, both here and when a top
        // slot is clicked for removal.
        List<Material> exemptList = new ArrayList<>(exemptBlocks);

        // With 50 entries on page 1: startIndex 45, endIndex min(90, 50) = 50, so slots 0–4 show
        // entries 45–49.
        int startIndex = page * 45;
        int endIndex = Math.min(startIndex + 45, exemptList.size());

        for (int i = startIndex; i < endIndex; i++) {
            Material material = exemptList.get(i);
            inventory.setItem(i - startIndex, createExemptBlockItem(material));
        }

        if (page > 0) {
            inventory.setItem(45, createPreviousPageItem());
        }
        // The next arrow appears only when entries remain past this page; with exactly 45 entries,
        // endIndex 45 equals the size, so page 0 shows none.
        if (endIndex < exemptList.size()) {
            inventory.setItem(53, createNextPageItem());
        }

        // The tutorial, toggle, back and info items sit in slots 47–50, which no entry can reach
        // because a page holds at most 45.
        inventory.setItem(49, createTutorialItem());
        inventory.setItem(47, createModeToggleItem());
        inventory.setItem(48, createBackButton());
        inventory.setItem(50, createInfoItem(exemptBlocks.size()));

        player.openInventory(inventory);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1.0f, 1.0f);
    }

    private ItemStack createExemptBlockItem(Material material) {
        ItemStack item;
        // Materials with no item form are drawn as a barrier; removal still works because it looks
        // entries up by position, not by the clicked item's type.
        if (material.isItem()) {
            item = new ItemStack(material);
        } else {
            item = new ItemStack(Material.BARRIER);
        }

        ItemMeta meta = item.getItemMeta();
        // The name is always the listed material's own name, even when a barrier is drawn in its
        // place.
        meta.displayName(Component.text("§e" + material.name()));
        List<Component> lore = new ArrayList<>();
        // The same list means "decays" in whitelist mode and "never decays" otherwise, so the lore
        // follows the mode.
        if (zone.isWhitelistMode())
            lore.add(Component.text("§8» §7This block WILL decay §a§l✔"));
        else
            lore.add(Component.text("§8» §7This block won't decay §a§l✔"));

        lore.add(Component.empty());
        lore.add(Component.text("§c§lCLICK §7To remove"));
        meta.lore(lore);
        item.setItemMeta(meta);

        return item;
    }

    private ItemStack createTutorialItem() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("How to add blocks"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Click any block in your"));
        lore.add(Component.text("§8» §7own inventory below to"));
        if (zone.isWhitelistMode())
            lore.add(Component.text("§8» §7add it to the whitelist."));
        else
            lore.add(Component.text("§8» §7add it to exemptions."));
        lore.add(Component.empty());
        lore.add(Component.text("§a(Your items won't be consumed)"));
        meta.lore(lore);
        item.setItemMeta(meta);

        return item;
    }

    private ItemStack createBackButton() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§7« Back"));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createPreviousPageItem() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§7« Previous Page"));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createNextPageItem() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§7Next Page »"));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createInfoItem(int count) {
        ItemStack item = new ItemStack(Material.PAPER);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§6" + (zone.isWhitelistMode() ? "Whitelisted Blocks" : "Exempt Blocks")));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Total: §f" + count + " ⚙"));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createModeToggleItem() {
        // White dye with a hidden enchant glint marks whitelist mode; black dye without glint
        // marks blacklist mode.
        Material material = zone.isWhitelistMode() ? Material.WHITE_DYE : Material.BLACK_DYE;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Filter Mode"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Mode: " + (zone.isWhitelistMode() ? "§f§lWhitelist" : "§8§lBlacklist")));
        lore.add(Component.empty());

        if (zone.isWhitelistMode()) {
            lore.add(Component.text("§8» §7§fWhitelist Mode: §7Only blocks"));
            lore.add(Component.text("§8» §7in this list will decay."));
        } else {
            lore.add(Component.text("§8» §7§8Blacklist Mode: §7All blocks"));
            lore.add(Component.text("§8» §7decay EXCEPT those in this list."));
        }

        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to toggle mode"));

        meta.lore(lore);
        if (zone.isWhitelistMode()) {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        // Only players are handled; every player click is then cancelled, so a block clicked in
        // the player's own inventory is never taken from them.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        // Slot is the index within whichever inventory was clicked, so the control checks below
        // come before the own-inventory test.
        int slot = event.getSlot();
        if (slot == 48) {
            new ZoneSettingsGUI(plugin, zoneManager, zone).open(player);
            return;
        }
        if (slot == 47) {
            // Toggling flips only the meaning of the list; its entries stay as they are.
            zone.setWhitelistMode(!zone.isWhitelistMode());
            zoneManager.saveZones();
            // A higher pitch signals switching to whitelist, a lower one switching to blacklist.
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, zone.isWhitelistMode() ? 1.5f : 0.8f);
            // Redrawn so the toggle item, the info title and every entry's lore reflect the new
            // mode.
            open(player);
            return;
        }
        // The page > 0 test matches the condition under which open draws the previous arrow, so
        // page never goes below zero.
        if (slot == 45 && page > 0) {
            page--;
            open(player);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            return;
        }

        // The page turns only while entries remain past it, the same test that draws the arrow.
        if (slot == 53 && (page + 1) * 45 < zone.getExemptBlocks().size()) {
            page++;
            open(player);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            return;
        }

        // Clicks in the player's own inventory add the clicked item's material, but only when it
        // is a block.
        if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getInventory())) {

            if (clicked != null && clicked.getType() != Material.AIR && clicked.getType().isBlock()) {

                zone.addExemptBlock(clicked.getType());
                zoneManager.saveZones();

                String listName = zone.isWhitelistMode() ? "whitelist" : "exemptions";
                MessageUtils.sendSuccess(player, "Added " + clicked.getType().name() + " to " + listName + "!");
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.5f);
                open(player);
            }
            // Any own-inventory click ends here, even on a non-block, so it never reaches the
            // removal branch below.
            return;
        }

        if (clicked != null && clicked.getType() != Material.AIR) {
            // Bottom-row slots hold controls or nothing, never entries.
            if (slot >= 45) return;

            // The entry is found by its position in the list as drawn, since a barrier stands in
            // for materials with no item form.
            List<Material> exemptList = new ArrayList<>(zone.getExemptBlocks());
            // On page 2, slot 3 maps to index 2 × 45 + 3 = 93.
            int index = (page * 45) + slot;
            // Guards clicks on a slot with no matching entry in the freshly rebuilt list.
            if (index >= exemptList.size()) return;
            Material toRemove = exemptList.get(index);

            zone.removeExemptBlock(toRemove);
            zoneManager.saveZones();

            String listName = zone.isWhitelistMode() ? "whitelist" : "exemptions";
            MessageUtils.sendSuccess(player, "Removed " + toRemove.name() + " from " + listName + "!");
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);

            open(player);
        }
    }

    public Inventory getInventory() {
        return inventory;
    }
}
