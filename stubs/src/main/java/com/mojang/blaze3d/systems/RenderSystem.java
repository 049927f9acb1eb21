// Stand-in for the game's RenderSystem: holds the render device once the client has made it.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static GpuDevice device;

    public static void initRenderer(GpuDevice gpuDevice) {
        device = gpuDevice;
    }

    public static GpuDevice getDevice() {
        return device;
    }
}
