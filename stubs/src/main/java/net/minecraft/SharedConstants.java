// Stand-in for the game's SharedConstants: the running game's version, set by the stand-in client.
package net.minecraft;

public final class SharedConstants {
    private static WorldVersion currentVersion;

    public static void setVersion(WorldVersion version) {
        currentVersion = version;
    }

    public static WorldVersion getCurrentVersion() {
        return currentVersion;
    }
}
