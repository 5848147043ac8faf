// Stand-in of the server API for TrashChest (see the README): the materials the plug-in and its
// default config name, a few ordinary items, containers and some that are no items.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, COBBLESTONE, OAK_LOG, OAK_PLANKS, SAND, GLASS, DIAMOND, EMERALD, IRON_INGOT,
    GOLD_INGOT, COAL, BREAD, APPLE, PAPER, ARROW, BOOK, OAK_DOOR, LIME_STAINED_GLASS_PANE,
    DIAMOND_SWORD, IRON_PICKAXE, BOW, ENDER_PEARL, SNOWBALL, CHEST, BARREL, BARRIER, BEDROCK,
    COMMAND_BLOCK, REPEATING_COMMAND_BLOCK, CHAIN_COMMAND_BLOCK, COMMAND_BLOCK_MINECART,
    WATER, LAVA, POTTED_CACTUS, LEGACY_STONE;

    /** Blocks that exist only placed in the world are no items. */
    public boolean isItem() {
        return this != WATER && this != LAVA && !name().startsWith("POTTED_");
    }

    public int getMaxStackSize() {
        if (this == DIAMOND_SWORD || this == IRON_PICKAXE || this == BOW || this == COMMAND_BLOCK_MINECART) {
            return 1;
        }
        return this == ENDER_PEARL || this == SNOWBALL ? 16 : 64;
    }
}
