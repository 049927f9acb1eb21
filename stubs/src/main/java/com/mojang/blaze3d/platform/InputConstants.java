// Stand-in for the game's InputConstants (GLFW key codes).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_F8 = 297;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
