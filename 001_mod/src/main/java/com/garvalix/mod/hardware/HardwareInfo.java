package com.garvalix.mod.hardware;

import com.mojang.blaze3d.systems.GpuDevice;
import com.mojang.blaze3d.systems.RenderSystem;

import oshi.SystemInfo;
import oshi.hardware.HardwareAbstractionLayer;

/**
 * CPU and RAM come from OSHI at mod init. The GPU is only known from the game's render device,
 * which does not exist yet then, so gpuName stays "unknown" until refreshGpu().
 */
public class HardwareInfo {

    public String cpuName = "unknown";
    public String gpuName = "unknown";
    public long totalRamMb = 0;

    public static HardwareInfo collect() {
        HardwareInfo info = new HardwareInfo();
        HardwareAbstractionLayer hardware = new SystemInfo().getHardware();
        info.cpuName = hardware.getProcessor().getProcessorIdentifier().getName().trim();
        info.totalRamMb = hardware.getMemory().getTotal() / (1024 * 1024);
        return info;
    }

    public void refreshGpu() {
        GpuDevice device = RenderSystem.getDevice();
        if (device != null) {
            gpuName = device.getRenderer();
        }
    }

    public String summary() {
        return String.format("CPU: %s | GPU: %s | RAM: %d MB", cpuName, gpuName, totalRamMb);
    }
}
