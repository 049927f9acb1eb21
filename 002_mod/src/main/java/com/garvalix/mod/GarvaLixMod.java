/*
 * Client-side entry point that creates one FpsSampler, one HardwareInfo and one
 * BenchmarkController, then hooks them into Fabric client events. Hardware data is collected
 * during init, and the GPU details are refreshed once the client has started. Each tick calls
 * tickSample at its start, then handles F8 presses and calls tick at its end. The shared static
 * fields stay null until onInitializeClient runs.
 */
package com.garvalix.mod;

import com.garvalix.mod.benchmark.BenchmarkController;
import com.garvalix.mod.command.BenchmarkCommand;
import com.garvalix.mod.hardware.HardwareInfo;
import com.garvalix.mod.i18n.LanguageManager;
import com.garvalix.mod.telemetry.FpsSampler;
import com.garvalix.mod.util.FabricCompat;
import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class GarvaLixMod implements ClientModInitializer {

    public static final String MOD_ID = "garvalix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Assigned only in onInitializeClient, before any event handler that reads them is registered.
     */
    public static FpsSampler fpsSampler;
    public static HardwareInfo hardwareInfo;
    public static BenchmarkController benchmarkController;

    private static KeyMapping benchmarkKey;

    @Override
    public void onInitializeClient() {
        LOGGER.info("[GarvaLix] Initializing v1.0.0 for Minecraft 26.1.2");

        // Set before any tr lookup, including the ready message logged at the end.
        LanguageManager.set(LanguageManager.Language.ENGLISH);

        fpsSampler         = new FpsSampler();
        hardwareInfo       = HardwareInfo.collect();
        benchmarkController = new BenchmarkController(fpsSampler, hardwareInfo);

        LOGGER.info("[GarvaLix] CPU/RAM: {} MB | CPU: {}",
                hardwareInfo.totalRamMb, hardwareInfo.cpuName);

        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // Runs once the client has started, after collect() has already filled the CPU and RAM
            // fields during init.
            hardwareInfo.refreshGpu();
            LOGGER.info("[GarvaLix] Hardware: {}", hardwareInfo.summary());
        });

        // Register keybinding under the GarvaLix category
        KeyMapping.Category category = KeyMapping.Category.register(
                Identifier.fromNamespaceAndPath("garvalix", "garvalix"));
        benchmarkKey = FabricCompat.registerKeyMapping(new KeyMapping(
                "key.garvalix.start_benchmark",
                InputConstants.Type.KEYSYM,
                InputConstants.KEY_F8,  // GLFW.GLFW_KEY_F8
                category
        ));

        // Sample FPS at the start of each tick.
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            benchmarkController.tickSample();
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Loops until consumeClick returns false, so every press queued in one tick is
            // handled. Each press checks isRunning again and either aborts or starts.
            while (benchmarkKey.consumeClick()) {
                if (benchmarkController.isRunning()) {
                    benchmarkController.abort();
                } else {
                    benchmarkController.start(client);
                }
            }
            // Called after key handling, so a benchmark started by this tick's press is advanced
            // in the same tick.
            benchmarkController.tick(client);
        });

        ClientCommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess) -> {
                    // Commands receive the same controller as the keybinding, so both act on one
                    // benchmark.
                    BenchmarkCommand.register(dispatcher, benchmarkController);
                });

        LOGGER.info(LanguageManager.tr("ready_log"));
    }
}
