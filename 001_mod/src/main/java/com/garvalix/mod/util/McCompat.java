package com.garvalix.mod.util;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * The game calls that the benchmark needs, kept in one place for the versions the mod targets.
 */
public final class McCompat {

    private McCompat() {}

    public static String getMcVersionString() {
        return SharedConstants.getCurrentVersion().name();
    }

    /** Shows the message in the player's chat only, without sending it to the server. */
    public static void sendClientChatMessage(final Minecraft client, final Component message) {
        client.gui.getChat().addMessage(message);
    }
}
