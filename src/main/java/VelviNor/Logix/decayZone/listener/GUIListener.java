package VelviNor.Logix.decayZone.listener;

import VelviNor.Logix.decayZone.gui.BaseGUI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Passes every click while a menu is open to that menu, including clicks in the player's own
 * inventory below it.
 */
public class GUIListener implements Listener {

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Only clicks whose top inventory is held by a BaseGUI reach a menu. Clicks in any other
        // inventory are left untouched.
        if (event.getInventory().getHolder() instanceof BaseGUI gui) {
            gui.handleClick(event);
        }
    }
}
