// Stand-in for the game's chat box: each message is printed to standard output and kept.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    public final List<String> messages = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message.getString());
        System.out.println("[CHAT] " + message.getString());
    }
}
