// Stand-in for the game's ClientLevel, the world the client is in.
package net.minecraft.client.multiplayer;

public class ClientLevel {}
