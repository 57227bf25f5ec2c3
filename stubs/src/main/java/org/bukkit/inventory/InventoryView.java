// Stand-in for Paper's API 1.21.1 (see stubs/pom.xml): only the members that are called.
// What openInventory returns; nothing reads it.
package org.bukkit.inventory;

public interface InventoryView {
}
