/*
 * Gathers a finished run's figures, the hardware and the game settings into one immutable object
 * whose toString() is the upload body. The constructor copies cpuName, gpuName and totalRamMb out
 * of the HardwareInfo at the moment it is called. So the GPU name is whatever refreshGpu() had set
 * by then, and later changes to that HardwareInfo do not reach a result already built.
 */
package com.garvalix.mod.telemetry;

import com.garvalix.mod.hardware.HardwareInfo;
import com.google.gson.Gson;

/**
 * One finished benchmark. Its field names are the JSON keys of the upload.
 */
public class BenchmarkResult {

    public final double avgFps;
    public final double onePercentLow;
    public final double pointOnePercentLow;
    public final int sampleCount;
    public final long durationMs;
    public final String cpuName;
    public final String gpuName;
    public final long totalRamMb;
    public final String mcVersion;
    public final String modVersion;
    public final boolean shadersEnabled;
    public final String shaderName;
    public final String worldType;
    public final int renderDistance;
    public final String graphicsMode;
    public final int simDistance;
    public final boolean smoothLighting;
    public final String playerName;

    /**
     * Arguments are positional, and the first three are adjacent doubles (average, 1% low, 0.1%
     * low), so swapping them still compiles. hardware must not be null, since its fields are read
     * at once.
     */
    public BenchmarkResult(final double avgFps, final double onePercentLow, final double pointOnePercentLow,
                           final int sampleCount, final long durationMs, final HardwareInfo hardware,
                           final String mcVersion, final String modVersion, final boolean shadersEnabled,
                           final String shaderName, final String worldType, final int renderDistance,
                           final String graphicsMode, final int simDistance, final boolean smoothLighting,
                           final String playerName) {
        this.avgFps = avgFps;
        this.onePercentLow = onePercentLow;
        this.pointOnePercentLow = pointOnePercentLow;
        this.sampleCount = sampleCount;
        this.durationMs = durationMs;
        this.cpuName = hardware.cpuName;
        this.gpuName = hardware.gpuName;
        this.totalRamMb = hardware.totalRamMb;
        this.mcVersion = mcVersion;
        this.modVersion = modVersion;
        this.shadersEnabled = shadersEnabled;
        this.shaderName = shaderName;
        this.worldType = worldType;
        this.renderDistance = renderDistance;
        this.graphicsMode = graphicsMode;
        this.simDistance = simDistance;
        this.smoothLighting = smoothLighting;
        this.playerName = playerName;
    }

    /** The JSON that is uploaded, so the log shows every field. */
    @Override
    public String toString() {
        // Gson leaves out null fields by default, so a null shaderName or playerName drops that
        // key from the upload instead of sending null.
        return new Gson().toJson(this);
    }
}
