// Stand-in for the game's GpuDevice, the render device.
package com.mojang.blaze3d.systems;

public interface GpuDevice {
    String getRenderer();
}
