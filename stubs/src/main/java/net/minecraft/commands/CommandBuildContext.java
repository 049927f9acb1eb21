// Stand-in for the game's CommandBuildContext (registry access handed to command registration).
package net.minecraft.commands;

public interface CommandBuildContext {}
