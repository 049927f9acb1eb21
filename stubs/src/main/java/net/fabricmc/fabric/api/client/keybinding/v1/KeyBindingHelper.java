// Stand-in for Fabric API's KeyBindingHelper: a registered mapping is the one its key clicks.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        KeyMapping.MAP.put(mapping.getKey(), mapping);
        return mapping;
    }
}
