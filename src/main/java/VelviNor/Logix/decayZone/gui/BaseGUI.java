/*
 * Common base for the plugin's chest menus: each holds its inventory and handles its own clicks.
 */
package VelviNor.Logix.decayZone.gui;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;

public abstract class BaseGUI implements InventoryHolder {

    public abstract void handleClick(InventoryClickEvent event);
}
