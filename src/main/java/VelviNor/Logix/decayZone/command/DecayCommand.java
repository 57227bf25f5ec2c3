/*
 * Turns /decay subcommands from players into calls on the managers. onCommand rejects non-players,
 * opens the main GUI when there are no arguments or the argument is "gui", and otherwise
 * dispatches on the lower-cased first argument to one handler, with unknown words showing help.
 * pos1 and pos2 store a per-player selection in SelectionManager, and create turns it into a zone.
 * Later edits change the Zone fetched from ZoneManager, call saveZones, and redraw or remove its
 * outline through OutlineManager. onTabComplete suggests values by argument position: subcommands,
 * zone names, title types, shapes, block materials and "clear".
 */
package VelviNor.Logix.decayZone.command;

import VelviNor.Logix.decayZone.DecayZone;
import VelviNor.Logix.decayZone.gui.DecayMainGUI;
import VelviNor.Logix.decayZone.manager.OutlineManager;
import VelviNor.Logix.decayZone.manager.ParticleManager;
import VelviNor.Logix.decayZone.manager.SelectionManager;
import VelviNor.Logix.decayZone.manager.ZoneManager;
import VelviNor.Logix.decayZone.model.Zone;
import VelviNor.Logix.decayZone.util.MessageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Handles all /decay commands
 */
public class DecayCommand implements CommandExecutor, TabCompleter {
    /**
     * The same manager instances the plugin holds, so edits made here are seen by the listeners
     * and the GUI.
     */
    private final DecayZone plugin;
    private final SelectionManager selectionManager;
    private final ZoneManager zoneManager;
    private final ParticleManager particleManager;
    private final OutlineManager outlineManager;

    public DecayCommand(DecayZone plugin, SelectionManager selectionManager, ZoneManager zoneManager, ParticleManager particleManager, OutlineManager outlineManager) {
        this.plugin = plugin;
        this.selectionManager = selectionManager;
        this.zoneManager = zoneManager;
        this.particleManager = particleManager;
        this.outlineManager = outlineManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The pattern variable binds the sender as a Player for every handler below. Console and
        // command blocks get a plain message.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command!");
            return true;
        }

        // The length test runs first, so args[0] is never read from an empty array.
        if (args.length == 0 || args[0].equalsIgnoreCase("gui")) {
            new DecayMainGUI(plugin, zoneManager).open(player);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive. Several cases accept aliases, such as
        // pos1 and setpos1.
        switch (args[0].toLowerCase()) {
            case "setpos1", "pos1" -> handleSetPos1(player);
            case "setpos2", "pos2" -> handleSetPos2(player);
            case "show", "showselection" -> handleShowSelection(player, args);
            case "create" -> handleCreate(player, args);
            case "delete", "remove" -> handleDelete(player, args);
            case "list" -> handleList(player);
            case "info" -> handleInfo(player, args);
            case "rename" -> handleRename(player, args);
            case "settitle" -> handleSetTitle(player, args);
            case "setshape" -> handleSetShape(player, args);
            case "setoutlineblock" -> handleSetOutlineBlock(player, args);
            case "toggleoutline" -> handleToggleOutline(player, args);
            case "reload" -> handleReload(player);
            case "save" -> handleSave(player);
            case "help" -> sendHelp(player);
            default -> sendHelp(player);
        }

        // Returning true in every case stops Bukkit from printing the command's usage text.
        // Handlers report their own errors.
        return true;
    }

    private void handleSetPos1(Player player) {
        // Going through the block snaps the position to whole block coordinates and drops the
        // facing. A player standing at (10.7, 64.0, -3.2) stores (10, 64, -4).
        Location loc = player.getLocation().getBlock().getLocation();
        selectionManager.setPosition1(player, loc);
        MessageUtils.sendSuccess(player, String.format("Position 1 set to (%d, %d, %d)", 
                loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
        
        // Show particles if we have both
        if (selectionManager.hasCompleteSelection(player)) {
            // The last argument is the value zones pass as isCircular(). A raw selection passes
            // false, the value of a cuboid zone.
            particleManager.showSelection(player,
                selectionManager.getPosition1(player),
                selectionManager.getPosition2(player),
                false);
            MessageUtils.sendMessage(player, "Selection complete! Volume: " + 
                    selectionManager.getSelectionVolume(player) + " blocks");
        }
    }

    /**
     * Mirrors handleSetPos1 for the second corner. Whichever corner is set last triggers the
     * particle preview and the volume message.
     */
    private void handleSetPos2(Player player) {
        Location loc = player.getLocation().getBlock().getLocation();
        selectionManager.setPosition2(player, loc);
        MessageUtils.sendSuccess(player, String.format("Position 2 set to (%d, %d, %d)", 
                loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
        
        // Show particles if we have both
        if (selectionManager.hasCompleteSelection(player)) {
            particleManager.showSelection(player,
                selectionManager.getPosition1(player),
                selectionManager.getPosition2(player),
                false);
            MessageUtils.sendMessage(player, "Selection complete! Volume: " + 
                    selectionManager.getSelectionVolume(player) + " blocks");
        }
    }

    /**
     * With a zone name it previews that zone's stored bounds and shape. Without one it previews
     * the caller's own two positions.
     */
    private void handleShowSelection(Player player, String[] args) {
        if (args.length >= 2) {
            // Show zone particles
            String zoneName = args[1];
            Zone zone = zoneManager.getZone(zoneName);
            if (zone == null) {
                MessageUtils.sendError(player, "Zone '" + zoneName + "' not found!");
                return;
            }
            particleManager.showSelection(player, zone.getMinLocation(), zone.getMaxLocation(), zone.isCircular());
            MessageUtils.sendSuccess(player, "Showing particles for zone '" + zoneName + "'...");
        } else {
            // Show current selection
            if (!selectionManager.hasCompleteSelection(player)) {
                MessageUtils.sendError(player, "You need to set both positions first (or specify a zone name)!");
                return;
            }
            particleManager.showSelection(player,
                selectionManager.getPosition1(player),
                selectionManager.getPosition2(player),
                false);
            MessageUtils.sendSuccess(player, "Showing selection particles...");
        }
    }

    /**
     * Checks run in order: usage, then a complete selection, then that no zone with this name
     * exists. Each failure stops before anything is created.
     */
    private void handleCreate(Player player, String[] args) {
        if (args.length < 2) {
            MessageUtils.sendError(player, "Usage: /decay create <name>");
            return;
        }

        if (!selectionManager.hasCompleteSelection(player)) {
            MessageUtils.sendError(player, "Set both positions first! /decay pos1/pos2");
            return;
        }

        String name = args[1];
        if (zoneManager.getZone(name) != null) {
            MessageUtils.sendError(player, "Zone already exists!");
            return;
        }

        // The selection is cleared only when createZone reports success. On a false return no
        // message is sent and the positions stay set for another try.
        if (zoneManager.createZone(name, selectionManager.getPosition1(player), selectionManager.getPosition2(player))) {
            MessageUtils.sendSuccess(player, "Created zone '" + name + "'!");
            selectionManager.clearSelection(player);
        }
    }

    private void handleDelete(Player player, String[] args) {
        if (args.length < 2) {
            MessageUtils.sendError(player, "Usage: /decay delete <name>");
            return;
        }

        // The outline is removed only after the zone was actually deleted, using the name exactly
        // as typed.
        if (zoneManager.deleteZone(args[1])) {
            outlineManager.removeOutline(args[1]);
            MessageUtils.sendSuccess(player, "Zone deleted!");
        } else {
            MessageUtils.sendError(player, "Zone not found!");
        }
    }

    private void handleList(Player player) {
        Collection<Zone> zones = zoneManager.getAllZones();
        if (zones.isEmpty()) {
            MessageUtils.sendMessage(player, "No zones found.");
            return;
        }

        MessageUtils.sendHeader(player, "Decay Zones");
        for (Zone zone : zones) {
            // Legacy colour codes: §a (green) marks zones with decay enabled and §c (red) marks
            // the rest.
            String status = zone.isDecayEnabled() ? "Active" : "Inactive";
            String color = zone.isDecayEnabled() ? "§a" : "§c";
            
            MessageUtils.sendMessage(player, "§e" + zone.getName() + " §8- " + color + status);
        }
    }

    private void handleInfo(Player player, String[] args) {
        if (args.length < 2) {
            MessageUtils.sendError(player, "Usage: /decay info <name>");
            return;
        }

        Zone zone = zoneManager.getZone(args[1]);
        if (zone == null) {
            MessageUtils.sendError(player, "Zone not found!");
            return;
        }

        MessageUtils.sendHeader(player, "Zone: " + zone.getName());
        MessageUtils.sendMessage(player, "§7Status: " + (zone.isDecayEnabled() ? "§aEnabled" : "§cDisabled"));
        // Only the status and decay duration are shown; the shape, titles and outline settings are
        // not listed.
        MessageUtils.sendMessage(player, "§7Time: §f" + zone.getDecayDurationSeconds() + "s");
    }

    private void handleRename(Player player, String[] args) {
        if (args.length < 3) {
            MessageUtils.sendError(player, "Usage: /decay rename <old_name> <new_name>");
            return;
        }

        String oldName = args[1];
        String newName = args[2];

        // The result comes only from renameZone's return value. This handler calls neither
        // saveZones nor OutlineManager.
        if (zoneManager.renameZone(oldName, newName)) {
            MessageUtils.sendSuccess(player, "Zone renamed from '" + oldName + "' to '" + newName + "'!");
        } else {
            MessageUtils.sendError(player, "Could not rename zone. Check names!");
        }
    }

    private void handleSetTitle(Player player, String[] args) {
        if (args.length < 3) {
            MessageUtils.sendError(player, "Usage: /decay settitle <zone> <entrytitle|entrysubtitle|exittitle|exitsubtitle> <message|clear>");
            return;
        }

        String zoneName = args[1];
        Zone zone = zoneManager.getZone(zoneName);
        if (zone == null) {
            MessageUtils.sendError(player, "Zone '" + zoneName + "' not found!");
            return;
        }

        // Everything after the type word is joined with single spaces. For example, "/decay
        // settitle spawn entrytitle <red>Welcome home" stores "<red>Welcome home".
        String type = args[2].toLowerCase();
        String message = "";
        if (args.length > 3) {
            message = String.join(" ", Arrays.copyOfRange(args, 3, args.length));
        }

        // "clear" in any case becomes null, which removes the title. When no message words are
        // given, the empty string is stored and reported as an update.
        if (message.equalsIgnoreCase("clear")) {
            message = null;
        }

        switch (type) {
            case "entrytitle" -> zone.setEntryTitle(message);
            case "entrysubtitle" -> zone.setEntrySubtitle(message);
            case "exittitle" -> zone.setExitTitle(message);
            case "exitsubtitle" -> zone.setExitSubtitle(message);
            // An unknown type returns before saveZones, so nothing is written.
            default -> {
                MessageUtils.sendError(player, "Invalid title type. Use: entrytitle, entrysubtitle, exittitle, exitsubtitle");
                return;
            }
        }

        // Saving happens for each of the four valid types. The reply then depends on whether the
        // value was cleared.
        zoneManager.saveZones();
        if (message == null) {
            MessageUtils.sendSuccess(player, "Cleared " + type + " for zone '" + zoneName + "'!");
        } else {
            MessageUtils.sendSuccess(player, "Updated " + type + " for zone '" + zoneName + "'!");
        }
    }

    private void handleSetShape(Player player, String[] args) {
        if (args.length < 3) {
            MessageUtils.sendError(player, "Usage: /decay setshape <zone> <cuboid|cylinder>");
            return;
        }

        String zoneName = args[1];
        Zone zone = zoneManager.getZone(zoneName);
        if (zone == null) {
            MessageUtils.sendError(player, "Zone '" + zoneName + "' not found!");
            return;
        }

        String shape = args[2].toLowerCase();
        // Three words each select the cylinder and cuboid shapes, although tab completion offers
        // only "cuboid" and "cylinder".
        if (shape.equals("cylinder") || shape.equals("circular") || shape.equals("circle")) {
            zone.setCircular(true);
            zoneManager.saveZones();
            MessageUtils.sendSuccess(player, "Set shape of zone '" + zoneName + "' to cylinder (circular).");
        } else if (shape.equals("cuboid") || shape.equals("box") || shape.equals("square")) {
            zone.setCircular(false);
            zoneManager.saveZones();
            MessageUtils.sendSuccess(player, "Set shape of zone '" + zoneName + "' to cuboid (square).");
        } else {
            MessageUtils.sendError(player, "Invalid shape! Use 'cuboid' or 'cylinder'.");
        }

        // Refresh outline if enabled
        if (zone.isShowOutline()) {
            outlineManager.drawZoneOutline(zone);
        }
    }

    private void handleToggleOutline(Player player, String[] args) {
        if (args.length < 2) {
            MessageUtils.sendError(player, "Usage: /decay toggleoutline <zone>");
            return;
        }

        String zoneName = args[1];
        Zone zone = zoneManager.getZone(zoneName);
        if (zone == null) {
            MessageUtils.sendError(player, "Zone '" + zoneName + "' not found!");
            return;
        }

        // The flag is flipped and saved first, and the new value then decides whether the outline
        // is drawn or removed.
        zone.setShowOutline(!zone.isShowOutline());
        zoneManager.saveZones();

        if (zone.isShowOutline()) {
            outlineManager.drawZoneOutline(zone);
            MessageUtils.sendSuccess(player, "Outline enabled for zone '" + zoneName + "'.");
        } else {
            outlineManager.removeOutline(zoneName);
            MessageUtils.sendSuccess(player, "Outline disabled for zone '" + zoneName + "'.");
        }
    }

    private void handleSetOutlineBlock(Player player, String[] args) {
        if (args.length < 3) {
            MessageUtils.sendError(player, "Usage: /decay setoutlineblock <zone> <material>");
            return;
        }

        String zoneName = args[1];
        Zone zone = zoneManager.getZone(zoneName);
        if (zone == null) {
            MessageUtils.sendError(player, "Zone '" + zoneName + "' not found!");
            return;
        }

        Material mat;
        try {
            // The name is upper-cased to match the enum, so "stone" resolves to STONE. An unknown
            // name throws IllegalArgumentException, and a non-block material such as an item is
            // rejected.
            mat = Material.valueOf(args[2].toUpperCase());
            if (!mat.isBlock()) {
                MessageUtils.sendError(player, "Material must be a block!");
                return;
            }
        } catch (IllegalArgumentException e) {
            MessageUtils.sendError(player, "Invalid material name!");
            return;
        }

        // Persist first, then redraw only if the outline is currently shown. A hidden outline
        // picks up the new block the next time it is enabled.
        zone.setOutlineBlock(mat);
        zoneManager.saveZones();

        if (zone.isShowOutline()) {
            outlineManager.drawZoneOutline(zone);
        }

        MessageUtils.sendSuccess(player, "Outline block set to " + mat.name() + " for zone '" + zoneName + "'.");
    }

    /**
     * Outlines are cleared while the old zones are still loaded. Then the zones are reloaded from
     * config and outlines are drawn for the new set.
     */
    private void handleReload(Player player) {
        outlineManager.clearAllOutlines();
        zoneManager.loadZones();
        outlineManager.initOutlines(zoneManager);
        MessageUtils.sendSuccess(player, "Reloaded all zones from configuration.");
    }

    private void handleSave(Player player) {
        // Writes the in-memory zones without reloading or touching outlines.
        zoneManager.saveZones();
        MessageUtils.sendSuccess(player, "Saved all current zones and settings.");
    }

    private void sendHelp(Player player) {
        MessageUtils.sendHeader(player, "Decay Zone Help");
        MessageUtils.sendHelpLine(player, "decay gui", "Open main dashboard");
        MessageUtils.sendHelpLine(player, "decay pos1", "Set first position");
        MessageUtils.sendHelpLine(player, "decay pos2", "Set second position");
        MessageUtils.sendHelpLine(player, "decay create <name>", "Create zone from selection");
        MessageUtils.sendHelpLine(player, "decay show [name]", "Show selection or zone outline");
        MessageUtils.sendHelpLine(player, "decay list", "List all zones");
        MessageUtils.sendHelpLine(player, "decay delete <name>", "Delete a zone");
        MessageUtils.sendHelpLine(player, "decay rename <old> <new>", "Rename a zone");
        MessageUtils.sendHelpLine(player, "decay settitle <zone> <type> <msg>", "Set custom title with MiniMessage tags");
        MessageUtils.sendHelpLine(player, "decay setshape <zone> <shape>", "Set shape (cuboid or cylinder)");
        MessageUtils.sendHelpLine(player, "decay setoutlineblock <zone> <material>", "Set the block used for the outline");
        MessageUtils.sendHelpLine(player, "decay toggleoutline <zone>", "Toggle persistent outline");
        MessageUtils.sendHelpLine(player, "decay reload", "Reload zones from file");
        MessageUtils.sendHelpLine(player, "decay save", "Save zones to file");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            // Suggestions are subcommand names that start with the typed prefix, compared in lower
            // case. Aliases such as setpos1 or remove are not offered.
            return Stream.of("gui", "pos1", "pos2", "create", "delete", "list", "info", "show", "help", "reload", "save", "rename", "settitle", "setshape", "setoutlineblock", "toggleoutline")
                    .filter(s -> s.startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 2 && (args[0].equalsIgnoreCase("delete") || args[0].equalsIgnoreCase("info") || args[0].equalsIgnoreCase("show") || args[0].equalsIgnoreCase("rename") || args[0].equalsIgnoreCase("settitle") || args[0].equalsIgnoreCase("setshape") || args[0].equalsIgnoreCase("setoutlineblock") || args[0].equalsIgnoreCase("toggleoutline"))) {
            // Both sides are lower-cased, so a zone with capitals matches whatever case is typed.
            return zoneManager.getAllZones().stream()
                    .map(Zone::getName)
                    .filter(s -> s.toLowerCase().startsWith(args[1].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 3 && args[0].equalsIgnoreCase("settitle")) {
            // The four title types accepted by handleSetTitle, for the third word of settitle.
            return Stream.of("entrytitle", "entrysubtitle", "exittitle", "exitsubtitle")
                    .filter(s -> s.startsWith(args[2].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 3 && args[0].equalsIgnoreCase("setshape")) {
            // Only the primary shape names are listed, although handleSetShape accepts more.
            return Stream.of("cuboid", "cylinder")
                    .filter(s -> s.startsWith(args[2].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 3 && args[0].equalsIgnoreCase("setoutlineblock")) {
            // Every block material is offered in lower case. handleSetOutlineBlock upper-cases the
            // choice back, so "oak_planks" resolves to OAK_PLANKS.
            return Arrays.stream(Material.values())
                    .filter(Material::isBlock)
                    .map(Enum::name)
                    .map(String::toLowerCase)
                    .filter(s -> s.startsWith(args[2].toLowerCase()))
                    .collect(Collectors.toList());
        } else if (args.length == 4 && args[0].equalsIgnoreCase("settitle")) {
            // The fourth word of settitle can be a message or "clear", so "clear" is the only
            // suggestion offered.
            return Stream.of("clear")
                    .filter(s -> s.startsWith(args[3].toLowerCase()))
                    .collect(Collectors.toList());
        }
        // An empty list suppresses suggestions. Returning null would make Bukkit fall back to
        // online player names.
        return new ArrayList<>();
    }
}
