// Stand-in of SimpleClaimSystem v1's API for TrashChest's tests and console runs (see the README):
// a claim, known by its owner's player name.
package fr.xyness.SCS.Types;

public class Claim {
    private final String owner;

    public Claim(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }
}
