// Stand-in for the game's WorldVersion.
package net.minecraft;

public interface WorldVersion {
    String name();
}
