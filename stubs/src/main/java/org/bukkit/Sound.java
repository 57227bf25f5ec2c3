// Stand-in for Paper's API 1.21.1 (see stubs/pom.xml): only the members that are called.
package org.bukkit;

public enum Sound {
    BLOCK_CHEST_LOCKED, BLOCK_CHEST_OPEN, BLOCK_ENDER_CHEST_OPEN, ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_GENERIC_EXPLODE, ENTITY_ITEM_BREAK, UI_BUTTON_CLICK
}
