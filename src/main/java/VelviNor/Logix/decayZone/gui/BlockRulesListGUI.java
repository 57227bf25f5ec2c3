/*
 * Lists a zone's custom decay rules in pages of 45, rebuilding the inventory from the zone's rule
 * map values on each open. Clicking a block in the player's own inventory creates a new DecayRule
 * for that material, saves it and moves straight to RuleEditorGUI. Left-clicking a listed rule
 * opens it in that editor, and right-clicking deletes it. The bottom row holds the previous arrow
 * at 45, back to zone settings at 48, the tutorial at 49 and the next arrow at 53. The page number
 * is the only state kept between redraws.
 */
package VelviNor.Logix.decayZone.gui;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.DecayRule;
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

public class BlockRulesListGUI extends BaseGUI {

    private final DecayZone plugin;
    private final ZoneManager zoneManager;
    private final Zone zone;
    private final String title;
    /**
     * Zero-based page, preserved across redraws after a delete so the same page is shown again.
     */
    private int page = 0;
    private Inventory inventory;

    public BlockRulesListGUI(DecayZone plugin, ZoneManager zoneManager, Zone zone) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
        this.zone = zone;
        this.title = "§8[§f§lCUSTOM RULES - " + zone.getName().toUpperCase() + "§8]";
    }

    public void open(Player player) {
        inventory = Bukkit.createInventory(this, 54, title);

        // Values are copied into a list so a clicked slot can be mapped back to a rule by
        // position.
        List<DecayRule> ruleList = new ArrayList<>(zone.getCustomRules().values());

        // With 100 rules on page 2: startIndex 90, endIndex min(135, 100) = 100, so slots 0–9 show
        // rules 90–99.
        int startIndex = page * 45;
        int endIndex = Math.min(startIndex + 45, ruleList.size());

        for (int i = startIndex; i < endIndex; i++) {
            DecayRule rule = ruleList.get(i);
            inventory.setItem(i - startIndex, createRuleItem(rule));
        }

        if (page > 0) {
            inventory.setItem(45, createPreviousPageItem());
        }
        if (endIndex < ruleList.size()) {
            inventory.setItem(53, createNextPageItem());
        }

        inventory.setItem(49, createTutorialItem());
        inventory.setItem(48, createBackButton());

        player.openInventory(inventory);
        player.playSound(player.getLocation(), Sound.BLOCK_CHEST_OPEN, 1.0f, 1.0f);
    }

    private ItemStack createRuleItem(DecayRule rule) {
        ItemStack item;
        // Materials with no item form are drawn as a command block; the display name still shows
        // the rule's real material.
        if (rule.getInitialBlock().isItem()) {
            item = new ItemStack(rule.getInitialBlock());
        } else {
            item = new ItemStack(Material.COMMAND_BLOCK);
        }

        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§eRule: " + rule.getInitialBlock().name()));

        List<Component> lore = new ArrayList<>();
        // Shows only the number of stages; their contents are edited in RuleEditorGUI.
        lore.add(Component.text("§8» §7Stages: §f" + rule.getStages().size()));
        lore.add(Component.empty());
        lore.add(Component.text("§a§lLEFT-CLICK §7To edit rule"));
        lore.add(Component.text("§c§lRIGHT-CLICK §7To delete rule"));

        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createTutorialItem() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("How to add rules"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Click any block in your"));
        lore.add(Component.text("§8» §7own inventory below to"));
        lore.add(Component.text("§8» §7create a custom rule for it."));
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

    @Override
    public void handleClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Cancelling every player click keeps items in place, including the block clicked in the
        // player's own inventory to create a rule.
        event.setCancelled(true);

        ItemStack clicked = event.getCurrentItem();
        int slot = event.getSlot();

        if (slot == 48) {
            new ZoneSettingsGUI(plugin, zoneManager, zone).open(player);
            return;
        }

        if (slot == 45 && page > 0) {
            page--;
            open(player);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            return;
        }

        // The page turns only while rules remain past it, the same test that draws the arrow.
        if (slot == 53 && (page + 1) * 45 < zone.getCustomRules().size()) {
            page++;
            open(player);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            return;
        }

        // Own-inventory clicks create rules; non-block items and empty slots are ignored, but
        // still return before the list-handling code.
        if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getInventory())) {

            if (clicked != null && clicked.getType() != Material.AIR && clicked.getType().isBlock()) {

                // Only one rule per material: when one already exists, an error is shown and
                // nothing is saved or opened.
                if (zone.getCustomRule(clicked.getType()) != null) {
                    MessageUtils.sendError(player, "A rule for " + clicked.getType().name() + " already exists!");
                    return;
                }

                // The rule is added and saved before the editor opens, so it persists even if the
                // editor is closed without changes.
                DecayRule newRule = new DecayRule(clicked.getType());
                zone.addCustomRule(newRule);
                zoneManager.saveZones();

                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f, 1.5f);
                new RuleEditorGUI(plugin, zoneManager, zone, newRule).open(player);
            }
            return;
        }

        if (clicked != null && clicked.getType() != Material.AIR) {
            // Bottom-row slots are controls or empty, never rules.
            if (slot >= 45) return;

            List<DecayRule> ruleList = new ArrayList<>(zone.getCustomRules().values());
            // On page 1, slot 10 maps to index 45 + 10 = 55.
            int index = (page * 45) + slot;

            if (index < ruleList.size()) {
                DecayRule rule = ruleList.get(index);

                // Right-click, including shift-right, deletes; every other click type opens the
                // editor.
                if (event.isRightClick()) {
                    // Rules are removed by their initial block, the same key getCustomRule looks
                    // them up by.
                    zone.removeCustomRule(rule.getInitialBlock());
                    zoneManager.saveZones();
                    MessageUtils.sendSuccess(player, "Deleted rule for " + rule.getInitialBlock().name());
                    player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
                    // Redrawn so the deleted rule disappears and the page arrows are re-evaluated.
                    open(player);
                } else {
                    new RuleEditorGUI(plugin, zoneManager, zone, rule).open(player);
                }
            }
        }
    }

    public Inventory getInventory() {
        return inventory;
    }
}
