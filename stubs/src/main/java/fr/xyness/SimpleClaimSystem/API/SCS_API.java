// Stand-in of SimpleClaimSystem v2's API for TrashChest's tests and console runs (see the README):
// claims by chunk, answered from the "SimpleClaimSystem" areas of standin.Areas. A chunk is
// claimed by an area holding its corner block (x = chunk x * 16, z = chunk z * 16).
package fr.xyness.SimpleClaimSystem.API;

import fr.xyness.SimpleClaimSystem.Types.Claim;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;

import standin.Areas;

public class SCS_API {
    /** The first claim of the chunk; empty when it has none or while the plug-in is absent. */
    public Optional<Claim> getClaim(Chunk chunk) {
        if (Bukkit.getPluginManager().getPlugin("SimpleClaimSystem") == null) {
            return Optional.empty();
        }
        return Areas.at("SimpleClaimSystem", chunk.getWorld().getName(), chunk.getX() * 16, chunk.getZ() * 16)
                .stream().findFirst().map(area -> new Claim(area.ownerId()));
    }
}
