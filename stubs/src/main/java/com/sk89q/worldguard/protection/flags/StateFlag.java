// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): a flag
// that is allow or deny. Made with def true its default is ALLOW; with false it has none (null).
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag {
    public enum State {
        ALLOW, DENY
    }

    private final State def;

    public StateFlag(String name, boolean def) {
        super(name);
        this.def = def ? State.ALLOW : null;
    }

    public State getDefault() {
        return def;
    }
}
