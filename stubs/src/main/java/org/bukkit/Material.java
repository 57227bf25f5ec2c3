// Stand-in for Paper's API 1.21.1 (see stubs/pom.xml): only the members that are called.
// The constants that the plug-in names, those its issues' checks use, and more blocks (the concretes and
// wools) so that a paged menu fills past one page; each has an item form except WATER, as in the game.
package org.bukkit;

/**
 * Only these constants exist, so valueOf throws for other names that Paper's Material accepts.
 */
public enum Material {
    AIR(true), STONE(true), COBBLESTONE(true), GRAVEL(true), DIRT(true), GLASS(true), TINTED_GLASS(true),
    BEDROCK(true), BARRIER(true), CHEST(true), HOPPER(true), COMMAND_BLOCK(true), LIME_CONCRETE(true),
    RED_CONCRETE(true), GRAY_STAINED_GLASS_PANE(true), GREEN_STAINED_GLASS_PANE(true),
    RED_STAINED_GLASS_PANE(true),
    WHITE_CONCRETE(true), ORANGE_CONCRETE(true), MAGENTA_CONCRETE(true), LIGHT_BLUE_CONCRETE(true),
    YELLOW_CONCRETE(true), PINK_CONCRETE(true), GRAY_CONCRETE(true), LIGHT_GRAY_CONCRETE(true),
    CYAN_CONCRETE(true), PURPLE_CONCRETE(true), BLUE_CONCRETE(true), BROWN_CONCRETE(true),
    GREEN_CONCRETE(true), BLACK_CONCRETE(true),
    WHITE_WOOL(true), ORANGE_WOOL(true), MAGENTA_WOOL(true), LIGHT_BLUE_WOOL(true), YELLOW_WOOL(true),
    LIME_WOOL(true), PINK_WOOL(true), GRAY_WOOL(true), LIGHT_GRAY_WOOL(true), CYAN_WOOL(true),
    PURPLE_WOOL(true), BLUE_WOOL(true), BROWN_WOOL(true), GREEN_WOOL(true), RED_WOOL(true), BLACK_WOOL(true),
    WATER(true, false),
    DIAMOND(false), BOOK(false), ENCHANTED_BOOK(false), PAPER(false), ARROW(false), CLOCK(false),
    NAME_TAG(false), SHEARS(false), LIME_DYE(false), GRAY_DYE(false), WHITE_DYE(false), BLACK_DYE(false);

    private final boolean block;
    private final boolean item;

    Material(boolean block) {
        this(block, true);
    }

    Material(boolean block, boolean item) {
        this.block = block;
        this.item = item;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isItem() {
        return item;
    }
}
