// Stand-in of the server API for TrashChest (see the README): the sounds the plug-in and its
// default config name.
package org.bukkit;

public enum Sound {
    ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_PICKUP, BLOCK_NOTE_BLOCK_PLING
}
