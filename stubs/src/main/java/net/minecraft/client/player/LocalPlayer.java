// Stand-in for the game's LocalPlayer: view angles, sprint and sneak state, and the profile.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

public class LocalPlayer {
    private final GameProfile profile;
    private float yRot;
    private float xRot;
    private boolean sprinting;
    private boolean shiftKeyDown;

    public LocalPlayer(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /**
     * Only stores the flag, whereas the game's setSprinting also changes movement speed.
     */
    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
