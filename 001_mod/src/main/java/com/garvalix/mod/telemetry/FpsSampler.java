package com.garvalix.mod.telemetry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Takes the game's FPS reading once per client tick while started. stop() keeps the samples, so
 * the statistics are read after a run.
 */
public class FpsSampler {

    private final List<Integer> samples = new ArrayList<>();
    private boolean sampling = false;

    public void start() {
        samples.clear();
        sampling = true;
    }

    public void stop() {
        sampling = false;
    }

    /** Called at the start of every client tick; does nothing unless started. */
    public void recordFrame() {
        if (sampling) {
            samples.add(Minecraft.getInstance().getFps());
        }
    }

    public int getSampleCount() {
        return samples.size();
    }

    public double getAverageFps() {
        return samples.stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    public double getOnePercentLow() {
        return lowestMean(0.01);
    }

    public double getPointOnePercentLow() {
        return lowestMean(0.001);
    }

    /** Mean of the lowest fraction of the samples, at least one of them; 0 with none. */
    private double lowestMean(final double fraction) {
        int count = Math.max(1, (int) (samples.size() * fraction));
        return samples.stream().sorted().limit(count).mapToInt(Integer::intValue).average().orElse(0);
    }
}
