package com.garvalix.mod.util;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;

/**
 * The Fabric API calls that the mod needs, kept in one place for the versions the mod targets.
 */
public final class FabricCompat {

    private FabricCompat() {}

    /** Registers the mapping, which is what makes its key report presses, and returns it. */
    public static KeyMapping registerKeyMapping(final KeyMapping mapping) {
        return KeyBindingHelper.registerKeyBinding(mapping);
    }
}
