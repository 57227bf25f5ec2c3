// Stand-in for Paper's API 1.21.1 (see stubs/pom.xml): only the members that are called.
// The constants that the plug-in names, and those its issues' checks use; every one has an item form.
package org.bukkit;

public enum Material {
    AIR(true), STONE(true), COBBLESTONE(true), GRAVEL(true), DIRT(true), GLASS(true), TINTED_GLASS(true),
    BEDROCK(true), BARRIER(true), CHEST(true), HOPPER(true), COMMAND_BLOCK(true), LIME_CONCRETE(true),
    RED_CONCRETE(true), GRAY_STAINED_GLASS_PANE(true), GREEN_STAINED_GLASS_PANE(true),
    RED_STAINED_GLASS_PANE(true),
    DIAMOND(false), BOOK(false), ENCHANTED_BOOK(false), PAPER(false), ARROW(false), CLOCK(false),
    NAME_TAG(false), SHEARS(false), LIME_DYE(false), GRAY_DYE(false), WHITE_DYE(false), BLACK_DYE(false);

    private final boolean block;

    Material(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isItem() {
        return true;
    }
}
