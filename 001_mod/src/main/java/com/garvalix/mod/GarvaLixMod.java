/*
 * Sets up a client-only benchmark mod. At client initialization it creates one shared sampler, one
 * hardware snapshot and one benchmark controller, then hooks them into client lifecycle, tick, key
 * and command events. Each client tick first feeds the sampler. At tick end it handles presses of
 * a bound key and then advances the controller, so the key and the chat command drive the same
 * controller instance. Static fields hold the shared objects so other classes can reach them once
 * initialization has run.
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

    public static FpsSampler fpsSampler;
    public static HardwareInfo hardwareInfo;
    public static BenchmarkController benchmarkController;

    private static KeyMapping benchmarkKey;

    /**
     * Runs once when the client initializes, and the static object fields stay null until it does,
     * so nothing may read them earlier.
     */
    @Override
    public void onInitializeClient() {
        LOGGER.info("[GarvaLix] Initializing v1.0.0 for Minecraft 26.1.1");

        // Set default language
        LanguageManager.set(LanguageManager.Language.ENGLISH);

        // The sampler and the hardware snapshot are built first because the controller keeps
        // references to both.
        fpsSampler = new FpsSampler();
        hardwareInfo = HardwareInfo.collect();
        benchmarkController = new BenchmarkController(fpsSampler, hardwareInfo);

        LOGGER.info("[GarvaLix] CPU/RAM: {} MB | CPU: {}", hardwareInfo.totalRamMb, hardwareInfo.cpuName);

        // GPU details are refreshed only after the client has started, after the CPU and RAM
        // values above have already been logged.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            hardwareInfo.refreshGpu();
            LOGGER.info("[GarvaLix] Hardware: {}", hardwareInfo.summary());
        });

        KeyMapping.Category category = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath(MOD_ID, MOD_ID));

        // Registers the toggle key, F8 by default, in a category whose namespace and path are both
        // the mod id.
        benchmarkKey = FabricCompat.registerKeyMapping(new KeyMapping(
            "key.garvalix.start_benchmark",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_F8,
            category));

        ClientTickEvents.START_CLIENT_TICK.register(client -> benchmarkController.tickSample());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every queued press, and each press toggles between abort and start, so two
            // presses within one tick start a run and then abort it.
            while (benchmarkKey.consumeClick()) {
                if (benchmarkController.isRunning()) {
                    benchmarkController.abort();
                } else {
                    benchmarkController.start(client);
                }
            }
            benchmarkController.tick(client);
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
            BenchmarkCommand.register(dispatcher, benchmarkController));

        LOGGER.info(LanguageManager.tr("ready_log"));
    }
}
