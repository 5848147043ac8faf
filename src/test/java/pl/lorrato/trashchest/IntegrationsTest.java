/*
 * Checks the plugin against each supported land protection plugin; their names are passed to start
 * to load them. Areas are made with scripted region steps, and items are destroyed at chosen x
 * coordinates. destroyAt measures the change in stored amount, so 0 means the item was kept out
 * and 1 means it went into the trash. Owners opt out with the protecteditems command, and a
 * per-provider config switch can make that choice count for nothing.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.sk89q.worldguard.WorldGuard;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.lorrato.trashchest.integration.simpleclaimsystem_v2.Integration_SimpleClaimSystemV2;

class IntegrationsTest extends ServerTest {

    /** Olga turned protecteditems off and owns x -5..5; Nick left it on and owns x 96..110; x 200 is outside. */
    private void ownersAreas(String protection) {
        // Both areas span z -5 to 5, so destroyAt calls with z 0 differ only by x.
        run("join Olga", "as Olga trashchest protecteditems off", "join Nick",
                "region " + protection + " Olga world -5 -5 5 5", "region " + protection + " Nick world 96 -5 110 5");
    }

    /** How many of one item destroyed at x 64 z end up stored. */
    private long destroyAt(int x, int z) {
        // Taking the difference from the count before keeps earlier destroys in the same test from
        // adding up. For example, two calls that each store one diamond both return 1.
        long before = count();
        run("destroy world " + x + " 64 " + z + " DIAMOND 1 CONTACT", "wait 2");
        return count() - before;
    }

    @Test
    void startListsTheProtectionProvidersFoundOrNone() throws Exception {
        start("", "WorldGuard", "GriefPrevention", "Residence", "Homestead", "SimpleClaimSystem");
        // The log line lists providers in the plugin's own order, not in the order they were
        // passed to start.
        assertTrue(server.getOutput().contains("[INFO] [TrashChest] Available protection providers: "
                + "WorldGuard, Residence, GriefPrevention, SimpleClaimSystem, Homestead"), server.getOutput().toString());
        // After the restart the providers passed to start are no longer loaded, so the log must
        // report none.
        restart();
        assertTrue(server.getOutput().contains("[INFO] [TrashChest] No protection plugins detected."));
    }

    @Test
    void worldGuardFlagsAreRegisteredAndItemsTransferDenyKeepsItemsOut() throws Exception {
        start("", "WorldGuard");
        assertNotNull(WorldGuard.getInstance().getFlagRegistry().get("tchest-open"));
        assertNotNull(WorldGuard.getInstance().getFlagRegistry().get("tchest-items-transfer"));
        run("region WorldGuard Nick world -5 -5 5 5 tchest-items-transfer=deny");
        // Inside the deny region the item is kept out (0). At x 200, outside the region, it is
        // stored (1).
        assertEquals(List.of(0L, 1L), List.of(destroyAt(0, 0), destroyAt(200, 0)));
    }

    @Test
    void worldGuardOpenDenyStopsOpeningUnlessChestOpenAll() throws Exception {
        // The config registers 2 64 2 as a container location. The chest block is placed there
        // later so the right click reaches it.
        start("CONTAINER_LOCATIONS:\n- world:2:64:2\n", "WorldGuard");
        run("region WorldGuard Nick world -5 -5 5 5 tchest-open=deny", "block world 2 64 2 CHEST",
                "join Ann", "as Ann trashchest open", "rightclick Ann 2 64 2", "join Op op", "as Op trashchest open", "wait 5");
        // Both of Ann's attempts, by command and by right click, must be refused with the region
        // message.
        assertEquals(2, messages("Ann").stream().filter(m -> m.contains("cannot open the trash chest in this region")).count(), messages("Ann").toString());
        assertNull(window("Ann"));
        // The op player opens the menu despite the deny flag.
        assertNotNull(window("Op"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"WorldGuard", "GriefPrevention", "Residence", "Homestead", "SimpleClaimSystem"})
    void ownerWhoTurnedProtectedItemsOffKeepsItemsOutOfTheirArea(String protection) throws Exception {
        start("", protection);
        ownersAreas(protection);
        // x 0 lies in Olga's opted-out area, x 100 in Nick's area and x 200 outside both. Only the
        // first keeps the item out.
        assertEquals(List.of(0L, 1L, 1L), List.of(destroyAt(0, 0), destroyAt(100, 0), destroyAt(200, 0)));
    }

    @ParameterizedTest
    @ValueSource(strings = {"WorldGuard", "GriefPrevention", "Residence", "Homestead", "SimpleClaimSystem"})
    void ownersChoiceCountsForNothingWhenTheConfigForbidsIt(String protection) throws Exception {
        // The nested key turns off owners' opt-out for this provider only, so Olga's area stores
        // the item like any other.
        start("Integration:\n  " + protection + ":\n    AllowPlayersDisableDestroyedItemsTransfer: false\n", protection);
        ownersAreas(protection);
        assertEquals(1, destroyAt(0, 0));
    }

    @Test
    void simpleClaimSystemOwnerIsFoundByTheWholeName() throws Exception {
        start("", "SimpleClaimSystem");
        // Ann opts out and leaves, Anna joins, and the region is made for Ann. The item being kept
        // out shows the owner was matched by the full name Ann, not mixed up with Anna, whose name
        // starts with it.
        run("join Ann", "as Ann trashchest protecteditems off", "quit Ann", "join Anna", "region SimpleClaimSystem Ann world -5 -5 5 5");
        assertEquals(0, destroyAt(0, 0));
    }

    @Test
    void simpleClaimSystemV2ExcludesOnlyAreasOfOwnersWhoTurnedItOff() throws Exception {
        start("", "SimpleClaimSystem");
        ownersAreas("SimpleClaimSystem");
        // Built directly against the running plugin so its region check can be called without an
        // item destroy.
        Integration_SimpleClaimSystemV2 v2 = new Integration_SimpleClaimSystemV2(plugin);
        assertTrue(v2.isOnDestroyedItemsTransferExcludedRegion(new Location(server.world("world"), 0, 64, 0)));
        assertFalse(v2.isOnDestroyedItemsTransferExcludedRegion(new Location(server.world("world"), 100, 64, 0)));
        assertFalse(v2.isOnDestroyedItemsTransferExcludedRegion(new Location(server.world("world"), 200, 64, 0)));
    }

    @Test
    void simpleClaimSystemV2WithoutItsApiExcludesNothing() throws Exception {
        // No provider is passed to start, so the v2 integration runs without its API and must
        // answer false.
        start("");
        Integration_SimpleClaimSystemV2 v2 = new Integration_SimpleClaimSystemV2(plugin);
        assertFalse(v2.isOnDestroyedItemsTransferExcludedRegion(new Location(server.world("world"), 0, 64, 0)));
    }
}
