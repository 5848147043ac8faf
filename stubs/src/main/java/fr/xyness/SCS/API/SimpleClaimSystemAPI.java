// Stand-in of SimpleClaimSystem v1's API for TrashChest's tests and console runs (see the README):
// claims by chunk, answered from the "SimpleClaimSystem" areas of standin.Areas. A chunk is
// claimed by an area holding its corner block (x = chunk x * 16, z = chunk z * 16).
package fr.xyness.SCS.API;

import fr.xyness.SCS.Types.Claim;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

import standin.Areas;

public class SimpleClaimSystemAPI {
    public boolean isClaimed(Chunk chunk) {
        return getClaimAtChunk(chunk) != null;
    }

    /** The first claim of the chunk; null when it has none or while the plug-in is absent. */
    public Claim getClaimAtChunk(Chunk chunk) {
        if (Bukkit.getPluginManager().getPlugin("SimpleClaimSystem") == null) {
            return null;
        }
        return Areas.at("SimpleClaimSystem", chunk.getWorld().getName(), chunk.getX() * 16, chunk.getZ() * 16)
                .stream().findFirst().map(area -> new Claim(area.owner())).orElse(null);
    }
}
