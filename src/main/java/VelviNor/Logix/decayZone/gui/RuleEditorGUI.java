/*
 * A 54-slot chest menu that edits one decay rule of a zone. It shows the starting block, up to
 * four stages each with a duration clock, an end-of-sequence mode toggle, a back arrow and a help
 * book. open builds the inventory and must run before handleClick, which writes into that same
 * inventory field. Each change made by a click goes to the rule, is saved through
 * zoneManager.saveZones and is then redrawn in place, either by drawSequence or by resetting a
 * single slot, without reopening the menu.
 */
package VelviNor.Logix.decayZone.gui;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.DecayRule;
import VelviNor.Logix.decayZone.model.DecayStage;
import VelviNor.Logix.decayZone.model.Zone;
import VelviNor.Logix.decayZone.util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RuleEditorGUI extends BaseGUI {

    private final DecayZone plugin;
    private final ZoneManager zoneManager;
    private final Zone zone;
    private final DecayRule rule;
    /**
     * Null until open runs; each call to open replaces it with a fresh inventory.
     */
    private Inventory inventory;

    public RuleEditorGUI(DecayZone plugin, ZoneManager zoneManager, Zone zone, DecayRule rule) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
        this.zone = zone;
        this.rule = rule;
    }

    public void open(Player player) {
        // The title uses legacy section-sign colour codes and the enum name of the rule's initial
        // block.
        inventory = Bukkit.createInventory(this, 54, "§8[§f§lEDIT RULE: " + rule.getInitialBlock().name() + "§8]");
        
        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);
        // All 54 slots get the same filler pane first, so any slot not set below stays as grey
        // glass.
        for (int i = 0; i < 54; i++) inventory.setItem(i, glass);

        drawSequence();

        inventory.setItem(49, createTutorialItem());
        inventory.setItem(48, createBackButton());
        inventory.setItem(50, createEndStageItem());

        player.openInventory(inventory);
    }

    /**
     * Rewrites only the sequence slots and runs again after every stage change. Stage i goes to
     * stageSlots[i] and its clock to timeSlots[i], one row (nine slots) lower; for example, the
     * second stage (i = 1) sits in slot 13 with its clock in 22.
     */
    private void drawSequence() {
        // Initial block in slot 9
        inventory.setItem(9, createInitialBlockItem());
        
        // Stages in slots 11, 13, 15, 17
        // Durations in slots 20, 22, 24, 26
        List<DecayStage> stages = rule.getStages();
        int[] stageSlots = {11, 13, 15, 17};
        int[] timeSlots = {20, 22, 24, 26};

        // At most four stages are drawn. Positions past the stage count get plain glass, so a slot
        // left empty after a removal loses its old icon.
        for (int i = 0; i < stageSlots.length; i++) {
            if (i < stages.size()) {
                DecayStage stage = stages.get(i);
                inventory.setItem(stageSlots[i], createStageItem(stage, i));
                inventory.setItem(timeSlots[i], createTimeItem(stage));
            } else {
                // Empty spot
                inventory.setItem(stageSlots[i], new ItemStack(Material.GRAY_STAINED_GLASS_PANE));
                inventory.setItem(timeSlots[i], new ItemStack(Material.GRAY_STAINED_GLASS_PANE));
            }
        }
    }

    private ItemStack createInitialBlockItem() {
        ItemStack item = new ItemStack(rule.getInitialBlock());
        // A material that has no item form cannot be shown as an icon, so a command block is shown
        // in its place.
        if (!rule.getInitialBlock().isItem()) item = new ItemStack(Material.COMMAND_BLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§e§lStart: §f" + rule.getInitialBlock().name()));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§7When this block is placed,"));
        lore.add(Component.text("§7the sequence begins."));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createStageItem(DecayStage stage, int index) {
        ItemStack item = new ItemStack(stage.getBlockState());
        if (!stage.getBlockState().isItem()) {
            // A stage that turns the block to AIR shows as a barrier; any other non-item material
            // shows as a command block.
            if (stage.getBlockState() == Material.AIR) {
                item = new ItemStack(Material.BARRIER);
            } else {
                item = new ItemStack(Material.COMMAND_BLOCK);
            }
        }
        ItemMeta meta = item.getItemMeta();
        // index is zero-based, so the first stage (index 0) is labelled "Stage 1".
        meta.displayName(Component.text("§6§lStage " + (index + 1) + ": §f" + stage.getBlockState().name()));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§c§lRIGHT-CLICK §7To remove this stage"));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createTimeItem(DecayStage stage) {
        ItemStack item = new ItemStack(Material.CLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§aTime to transition: §f" + stage.getDurationSeconds() + "s"));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§7Left-Click: §a+1s"));
        lore.add(Component.text("§7Right-Click: §c-1s"));
        lore.add(Component.text("§7Shift-Left: §a+10s"));
        lore.add(Component.text("§7Shift-Right: §c-10s"));
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createTutorialItem() {
        ItemStack item = new ItemStack(Material.BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("How to add stages"));
        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Click any block in your"));
        lore.add(Component.text("§8» §7own inventory below to"));
        lore.add(Component.text("§8» §7append it to the sequence."));
        // The limit of 4 matches the check in handleClick.
        if (rule.getStages().size() >= 4) {
            lore.add(Component.empty());
            lore.add(Component.text("§cMaximum 4 stages reached."));
        }
        meta.lore(lore);
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createEndStageItem() {
        ItemStack item;
        // Bedrock means the last block stays and a barrier means it breaks to air; handleClick
        // flips this flag when slot 50 is clicked.
        if (rule.isLeaveEndBlock()) {
            item = new ItemStack(Material.BEDROCK);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(Component.text("§c§lEnd of Sequence"));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("§8» §7Mode: §cLeave Final Block"));
            lore.add(Component.empty());
            lore.add(Component.text("§7The final block will stay"));
            lore.add(Component.text("§7permanently (never drops)."));
            lore.add(Component.empty());
            lore.add(Component.text("§d§lCLICK §7to toggle mode"));
            meta.lore(lore);
            item.setItemMeta(meta);
        } else {
            item = new ItemStack(Material.BARRIER);
            ItemMeta meta = item.getItemMeta();
            meta.displayName(Component.text("§c§lEnd of Sequence"));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("§8» §7Mode: §fBreak to Air"));
            lore.add(Component.empty());
            lore.add(Component.text("§7After the last stage completes,"));
            lore.add(Component.text("§7the block will turn into AIR"));
            lore.add(Component.text("§7and optionally drop items."));
            lore.add(Component.empty());
            lore.add(Component.text("§d§lCLICK §7to toggle mode"));
            meta.lore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createBackButton() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§7« Back"));
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        // Clicks from non-players are ignored without being cancelled. Every other click is
        // cancelled before any check, so no item can be taken or moved, even in the player's own
        // inventory.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        event.setCancelled(true);
        
        ItemStack clicked = event.getCurrentItem();
        // Empty slots do nothing. The glass panes are not AIR, so clicks on them go on to the slot
        // checks below.
        if (clicked == null || clicked.getType() == Material.AIR) return;

        int slot = event.getSlot();
        
        if (slot == 48) { 
            // Opens the rule list for the same zone, which replaces this menu.
            new BlockRulesListGUI(plugin, zoneManager, zone).open(player);
            return;
        }

        if (slot == 50) { // Toggle Leave Block / Break to Air
            // Flips the mode and saves it. The pitch is 1.5 when the block will now stay and 0.8
            // when it will now break. Only slot 50 is redrawn.
            rule.setLeaveEndBlock(!rule.isLeaveEndBlock());
            zoneManager.saveZones();
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, rule.isLeaveEndBlock() ? 1.5f : 0.8f);
            inventory.setItem(50, createEndStageItem());
            return;
        }

        // Append stage from player inventory
        if (event.getClickedInventory() != null && event.getClickedInventory().equals(player.getInventory())) {
            // Only block materials are accepted; clicking any other item in the player's inventory
            // ends handling without changing anything.
            if (clicked.getType() != Material.AIR && clicked.getType().isBlock()) {
                if (rule.getStages().size() >= 4) {
                    MessageUtils.sendError(player, "Maximum number of stages (4) reached.");
                    return;
                }
                // The new stage goes at the end with a default of 5 seconds. For example, with two
                // stages it becomes stage 3, drawn in slot 15 with its clock in slot 24.
                rule.addStage(new DecayStage(clicked.getType(), 5));
                zoneManager.saveZones();
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1.5f);
                drawSequence();
            }
            return;
        }

        // These slots must match the ones drawSequence uses, so that index i here refers to the
        // same stage.
        int[] timeSlots = {20, 22, 24, 26};
        for (int i = 0; i < timeSlots.length; i++) {
            if (slot == timeSlots[i]) {
                if (i < rule.getStages().size()) {
                    DecayStage stage = rule.getStages().get(i);
                    int change = 0;
                    // Only these four exact click types count; any other click leaves change at 0,
                    // so nothing is saved or redrawn. For example, shift-left on a 5s stage gives
                    // 15s and a right-click gives 4s. Any limit on the result is left to
                    // setDurationSeconds.
                    if (event.getClick() == ClickType.LEFT) change = 1;
                    else if (event.getClick() == ClickType.RIGHT) change = -1;
                    else if (event.getClick() == ClickType.SHIFT_LEFT) change = 10;
                    else if (event.getClick() == ClickType.SHIFT_RIGHT) change = -10;

                    if (change != 0) {
                        stage.setDurationSeconds(stage.getDurationSeconds() + change);
                        zoneManager.saveZones();
                        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1.2f);
                        drawSequence();
                    }
                }
                // A clock slot with no stage behind it still ends handling here.
                return;
            }
        }

        // Right click on a stage removes it
        int[] stageSlots = {11, 13, 15, 17};
        for (int i = 0; i < stageSlots.length; i++) {
            if (slot == stageSlots[i]) {
                if (i < rule.getStages().size()) {
                    // isRightClick also covers shift-right; left clicks on a stage do nothing.
                    if (event.isRightClick()) {
                        // drawSequence then redraws from the list as it now stands, so the last
                        // slot that no longer has a stage turns back into glass.
                        rule.removeStage(i);
                        zoneManager.saveZones();
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1f);
                        drawSequence();
                    }
                }
                return;
            }
        }
    }

    @Override
    public Inventory getInventory() {
        // Returns null if open has not been called yet.
        return inventory;
    }
}
