/*
 * Builds and runs a 54-slot chest menu for one zone's settings. open fills every slot with gray
 * glass, then places buttons whose material, lore and enchant glint show the zone's current state.
 * handleClick maps the clicked slot number to an action. Most actions change the shared Zone
 * object, save through zoneManager.saveZones(), play a sound and call open again, so the menu is
 * rebuilt from the updated zone. Other slots hand the player to another menu or delete the zone.
 * Each open creates a new Inventory and stores it in the field, so the click check and
 * getInventory refer to the one from the latest open call.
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
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Acts as the holder of its own inventory and receives click events for it through the handleClick
 * override.
 */
public class ZoneSettingsGUI extends BaseGUI {
    private final DecayZone plugin;
    private final ZoneManager zoneManager;
    /**
     * This is the same Zone instance that is edited in place by clicks and passed unchanged to the
     * sub-menus.
     */
    private final Zone zone;
    /**
     * Built once in the constructor from the upper-cased zone name with § colour codes; every
     * later open reuses it.
     */
    private final String title;
    /**
     * Null until open is first called, then replaced by a new inventory on every open.
     */
    private Inventory inventory;

    public ZoneSettingsGUI(DecayZone plugin, ZoneManager zoneManager, Zone zone) {
        this.plugin = plugin;
        this.zoneManager = zoneManager;
        this.zone = zone;
        this.title = "§8[§f§l" + zone.getName().toUpperCase() + " SETTINGS§8]";
    }

    public void open(Player player) {
        // Passing this as the holder ties the inventory to this menu object; 54 slots make six
        // rows of nine.
        inventory = Bukkit.createInventory(this, 54, title);

        // Fill background with gray stained glass
        ItemStack glass = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
        // The blank display name hides the default item name when the filler is hovered.
        ItemMeta glassMeta = glass.getItemMeta();
        glassMeta.setDisplayName(" ");
        glass.setItemMeta(glassMeta);
        for (int i = 0; i < 54; i++) {
            // One glass ItemStack fills all slots; the setItem calls below overwrite the button
            // slots, and every other slot keeps the filler.
            inventory.setItem(i, glass);
        }

        // Info Item
        inventory.setItem(10, createInfoItem());

        // Modules Section (Row 1)
        // Toggle Decay (13), Auto-Cleanup (14), Show Title (15), Exemptions (16),
        // Block Rules (17)
        inventory.setItem(13, createToggleItem());
        // Slots number row by row, nine per row (slot = row * 9 + column), so 13 to 17 are the
        // second row, columns 4 to 8 counting from zero.
        inventory.setItem(14, createAutoCleanupItem());
        inventory.setItem(15, createShowTitleItem());
        inventory.setItem(16, createExemptionsItem());
        inventory.setItem(17, createBlockRulesItem());

        // Duration Row (Center Row)
        // Buttons for adjusting
        inventory.setItem(28, createDecreaseItem(-10));
        inventory.setItem(29, createDecreaseItem(-5));
        inventory.setItem(30, createDecreaseItem(-1));

        // Duration Display
        inventory.setItem(31, createDurationDisplayItem());

        // These amounts mirror the decrease side, and adjustDuration in handleClick uses the same
        // values for these slots.
        inventory.setItem(32, createIncreaseItem(1));
        inventory.setItem(33, createIncreaseItem(5));
        inventory.setItem(34, createIncreaseItem(10));

        // Back Button (Bottom Left)
        inventory.setItem(45, createBackButton());

        // Delete Zone (Bottom Right)
        inventory.setItem(53, createDeleteItem());

        // The inventory is shown only after every slot has been filled, so the player never sees a
        // half-built menu.
        player.openInventory(inventory);
        player.playSound(player.getLocation(), Sound.BLOCK_ENDER_CHEST_OPEN, 1.0f, 1.0f);
    }

    private ItemStack createToggleItem() {
        // The dye colour and the glint added below both follow the same flag, so a lit lime dye
        // means decay is on.
        Material material = zone.isDecayEnabled() ? Material.LIME_DYE : Material.GRAY_DYE;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Block Decay Toggle"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Status: " + (zone.isDecayEnabled() ? "§a§l✔ §aEnabled" : "§c§l✘ §cDisabled")));
        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to toggle functionality"));
        meta.lore(lore);

        if (zone.isDecayEnabled()) {
            // The Unbreaking enchant exists only to make the item glow. The true argument ignores
            // level limits, and HIDE_ENCHANTS keeps the enchant out of the tooltip.
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createAutoCleanupItem() {
        // A hopper means decayed blocks are deleted, and a chest means they drop as items, as the
        // lore below says.
        Material material = zone.isAutoCleanup() ? Material.HOPPER : Material.CHEST;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Auto-Cleanup"));

        List<Component> lore = new ArrayList<>();
        lore.add(
                Component.text("§8» §7Status: " + (zone.isAutoCleanup() ? "§a§l✔ §aEnabled (Delete)" : "§c§l✘ §cDisabled (Drop)")));
        lore.add(Component.empty());
        lore.add(Component.text("§8» §7If enabled, decayed blocks"));
        lore.add(Component.text("§8» §7will be deleted instead of"));
        lore.add(Component.text("§8» §7dropping as items."));
        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to toggle"));
        meta.lore(lore);

        if (zone.isAutoCleanup()) {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createShowTitleItem() {
        // A name tag means titles are shown and shears mean they are hidden; the glint below
        // follows the same flag.
        Material material = zone.isShowTitle() ? Material.NAME_TAG : Material.SHEARS;
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Zone Titles"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Status: " + (zone.isShowTitle() ? "§a§l✔ §aVisible" : "§c§l✘ §cHidden")));
        lore.add(Component.empty());
        lore.add(Component.text("§8» §7Toggle if titles appear"));
        lore.add(Component.text("§8» §7when entering or leaving"));
        lore.add(Component.text("§8» §7this specific zone."));
        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to toggle"));
        meta.lore(lore);

        if (zone.isShowTitle()) {
            meta.addEnchant(Enchantment.UNBREAKING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createDurationDisplayItem() {
        ItemStack item = new ItemStack(Material.CLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Decay Time"));

        List<Component> lore = new ArrayList<>();
        // The raw seconds value is shown as it is, with no conversion to minutes.
        lore.add(Component.text("§8» §7Current Duration: §f" + zone.getDecayDurationSeconds() + "s §8⌛"));
        lore.add(Component.empty());
        lore.add(Component.text("§8» §7Blocks placed in this zone"));
        lore.add(Component.text("§8» §7will decay after this long."));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createIncreaseItem(int amount) {
        ItemStack item = new ItemStack(Material.GREEN_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();

        // A plus sign is added only for positive amounts, because a negative number already prints
        // its own minus. For example, 5 gives "+5s" and 0 gives "0s".
        String symbol = amount > 0 ? "+" : "";
        meta.displayName(Component.text("§a" + symbol + amount + "s"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§7Click to §aincrease"));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createDecreaseItem(int amount) {
        ItemStack item = new ItemStack(Material.RED_STAINED_GLASS_PANE);
        ItemMeta meta = item.getItemMeta();

        // No sign is added here. The callers pass negative amounts, so -10 is shown as "-10s".
        meta.displayName(Component.text("§c" + amount + "s"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§7Click to §cdecrease"));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createExemptionsItem() {
        // This button and the Block Rules button look the same whatever the zone's state; they
        // only lead to other menus.
        ItemStack item = new ItemStack(Material.CHEST);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Exemption List"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Click to manage blocks"));
        lore.add(Component.text("§8» §7that should never decay"));
        lore.add(Component.text("§8» §7or act as a whitelist."));
        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to open editor"));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createBlockRulesItem() {
        ItemStack item = new ItemStack(Material.COMMAND_BLOCK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Custom Decay Rules"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Set specific timers for"));
        lore.add(Component.text("§8» §7blocks or create aging"));
        lore.add(Component.text("§8» §7sequences (e.g. Stone -> Gravel)."));
        lore.add(Component.empty());
        lore.add(Component.text("§d§lCLICK §7to open editor"));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createDeleteItem() {
        ItemStack item = new ItemStack(Material.BARRIER);
        ItemMeta meta = item.getItemMeta();
        // This uses a plain red bold component instead of MessageUtils.createItemName, so it
        // stands apart from the setting buttons.
        meta.displayName(Component.text("§c§lDelete Zone"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Permanently delete this zone."));
        lore.add(Component.text("§8» §7This action §c§nCANNOT§r §7be undone."));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createBackButton() {
        ItemStack item = new ItemStack(Material.ARROW);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(Component.text("§7« Go Back"));
        item.setItemMeta(meta);
        return item;
    }

    private ItemStack createInfoItem() {
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(MessageUtils.createItemName("Zone Information"));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.text("§8» §7Name: §f" + zone.getName()));
        lore.add(Component.text("§8» §7World: §f" + zone.getWorldName()));
        lore.add(Component.empty());
        // The size counts blocks inclusively: the absolute difference plus one, so min x 0 and max
        // x 9 gives 10. Math.abs keeps the result positive if the two corners are stored the other
        // way round.
        lore.add(Component.text(String.format("§8» §7Size: §d%d x %d x %d ⚙",
                Math.abs(zone.getMaxLocation().getBlockX() - zone.getMinLocation().getBlockX()) + 1,
                Math.abs(zone.getMaxLocation().getBlockY() - zone.getMinLocation().getBlockY()) + 1,
                Math.abs(zone.getMaxLocation().getBlockZ() - zone.getMinLocation().getBlockZ()) + 1)));
        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }

    @Override
    public void handleClick(InventoryClickEvent event) {
        // The event is cancelled before any check, so no item can be taken or moved, even by
        // clicks that are ignored below.
        event.setCancelled(true);
        // Only players can receive sounds and reopened menus; any other clicking entity is ignored
        // once the click is cancelled.
        if (!(event.getWhoClicked() instanceof Player player))
            return;

        ItemStack clicked = event.getCurrentItem();
        // Clicks on empty slots or the filler glass do nothing. Any other item makes the slot
        // number decide the action.
        if (clicked == null || clicked.getType() == Material.AIR
                || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE)
            return;

        // getSlot() is the slot within whichever inventory was clicked, not the raw view slot, so
        // only clicks in this menu itself act; the player's own inventory below is ignored.
        if (event.getClickedInventory() == null || !event.getClickedInventory().equals(inventory))
            return;
        int slot = event.getSlot();

        // Slots 10 (info) and 31 (clock) match no branch and do nothing. These slot numbers must
        // stay in step with the positions used in open.
        if (slot == 13) {
            // Toggle Block Decay
            zone.setDecayEnabled(!zone.isDecayEnabled());
            zoneManager.saveZones();
            // The pitch is read after the flip, so enabling plays 1.5 and disabling plays 0.8.
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, zone.isDecayEnabled() ? 1.5f : 0.8f);
            // Reopening rebuilds every button, which is how the new state becomes visible; the
            // three toggles share this flip, save, sound, reopen order.
            open(player);
        } else if (slot == 14) {
            // Toggle Auto-Cleanup
            zone.setAutoCleanup(!zone.isAutoCleanup());
            zoneManager.saveZones();
            // The locked-chest sound uses the same pitch rule, read from the flag after it has
            // been flipped.
            player.playSound(player.getLocation(), Sound.BLOCK_CHEST_LOCKED, 1.0f, zone.isAutoCleanup() ? 1.5f : 0.8f);
            open(player);
        } else if (slot == 15) {
            // Toggle Show Title
            zone.setShowTitle(!zone.isShowTitle());
            zoneManager.saveZones();
            // The experience-orb sound gives the title toggle its own cue, with the same pitch
            // rule as the other toggles.
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0f,
                    zone.isShowTitle() ? 1.5f : 0.8f);
            open(player);
        } else if (slot == 30) {
            // -1s
            adjustDuration(player, -1);
        } else if (slot == 32) {
            // +1s
            adjustDuration(player, 1);
        } else if (slot == 29) {
            // -5s
            adjustDuration(player, -5);
        } else if (slot == 33) {
            // +5s
            adjustDuration(player, 5);
        } else if (slot == 28) {
            // -10s
            adjustDuration(player, -10);
        } else if (slot == 34) {
            // +10s
            adjustDuration(player, 10);
        } else if (slot == 16) {
            // Exemptions
            new BlockExemptionGUI(plugin, zoneManager, zone).open(player);
        } else if (slot == 17) {
            // Block Rules
            new BlockRulesListGUI(plugin, zoneManager, zone).open(player);
        } else if (slot == 45) {
            // Back
            new DecayMainGUI(plugin, zoneManager).open(player);
        } else if (slot == 53) {
            // Delete
            player.closeInventory();
            // The inventory is closed first so no further clicks reach this menu, and no menu
            // reopens for the deleted zone. The name is read again after deletion for the outline
            // and the message; the zone object itself is still held here.
            zoneManager.deleteZone(zone.getName());
            // The outline is removed under the same name key that was passed to deleteZone.
            plugin.getOutlineManager().removeOutline(zone.getName());
            MessageUtils.sendSuccess(player, "Zone '" + zone.getName() + "' deleted!");
            // The explosion plays at half volume; no menu is reopened after deletion.
            player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.5f, 1.0f);
        }
    }

    /**
     * Adds change to the current duration, clamps the result, saves, plays a sound and rebuilds
     * the menu, the same order the toggles use.
     */
    private void adjustDuration(Player player, int change) {
        int newDuration = zone.getDecayDurationSeconds() + change;
        // The duration never goes below one second. For example, 3 seconds with the -5 button
        // gives -2, which is stored as 1. There is no upper limit here.
        zone.setDecayDurationSeconds(Math.max(1, newDuration));
        zoneManager.saveZones();
        // Increases play a higher pitch (1.2) than decreases (0.8); change is never zero from the
        // buttons.
        player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, change > 0 ? 1.2f : 0.8f);
        open(player); // Refresh inventory
    }

    @Override
    public Inventory getInventory() {
        // Returns null if open has never been called; otherwise it returns the inventory from the
        // latest open.
        return inventory;
    }
}
