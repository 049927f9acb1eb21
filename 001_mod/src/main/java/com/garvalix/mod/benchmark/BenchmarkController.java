/*
 * Drives a scripted in-game benchmark as a three-phase state machine of idle, warmup and running,
 * advanced once per client tick. start saves the player's view and enters warmup. tick spins the
 * camera each tick, starts the sampler once warmup ends, and calls finish when the run length is
 * reached. finish stops sampling, restores the view, gathers frame statistics plus game settings
 * read through reflection, reports them in chat and hands the result to the network client. abort
 * returns to idle from either active phase.
 */
package com.garvalix.mod.benchmark;

import com.garvalix.mod.GarvaLixMod;
import com.garvalix.mod.hardware.HardwareInfo;
import com.garvalix.mod.i18n.LanguageManager;
import com.garvalix.mod.network.ApiClient;
import com.garvalix.mod.telemetry.BenchmarkResult;
import com.garvalix.mod.telemetry.FpsSampler;
import com.garvalix.mod.util.McCompat;
import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

public class BenchmarkController {

    /**
     * IDLE means no run, WARMUP spins the view without sampling, and RUNNING spins it while the
     * sampler collects.
     */
    private enum Phase { IDLE, WARMUP, RUNNING }

    /**
     * Run lengths are in client ticks: a run switches to RUNNING at tick 40 and finishes at tick
     * 640, which at the usual 20 ticks per second is a 2 s warmup and a 30 s measurement.
     */
    private static final int BENCHMARK_TICKS = 600;
    private static final int WARMUP_TICKS = 40;
    /**
     * Yaw grows by 6 degrees per tick, so the 600 measured ticks turn the view ten full circles
     * (3600 degrees), while pitch swings between -45 and +45 degrees.
     */
    private static final float ROTATION_SPEED_DEG = 6.0f;
    private static final float PITCH_AMPLITUDE = 45.0f;

    private Phase phase = Phase.IDLE;
    private int ticksElapsed = 0;
    /**
     * Wall-clock start of the whole run, so the reported duration includes the warmup.
     */
    private long startTimeMs = 0;
    /**
     * View angles captured by start and put back by finish.
     */
    private float savedYaw = 0f;
    private float savedPitch = 0f;

    private final FpsSampler fpsSampler;
    private final HardwareInfo hardwareInfo;

    public BenchmarkController(FpsSampler fpsSampler, HardwareInfo hardwareInfo) {
        this.fpsSampler = fpsSampler;
        this.hardwareInfo = hardwareInfo;
    }

    /**
     * Refuses to start while a run is active or when there is no player; otherwise it resets the
     * tick count and the clock and enters WARMUP.
     */
    public void start(Minecraft client) {
        if (phase != Phase.IDLE) {
            send(client, LanguageManager.tr("already_running"));
            return;
        }
        LocalPlayer player = client.player;
        if (player == null) {
            send(client, LanguageManager.tr("no_player"));
            return;
        }

        savedYaw = player.getYRot();
        savedPitch = player.getXRot();
        ticksElapsed = 0;
        startTimeMs = System.currentTimeMillis();

        phase = Phase.WARMUP;
        send(client, LanguageManager.tr("warming_up"));
        GarvaLixMod.LOGGER.info("[GarvaLix] Started. Phase: WARMUP.");
    }

    /**
     * Forwards to the sampler on every call regardless of phase, and the start-of-tick hook calls
     * it once per client tick.
     */
    public void tickSample() {
        fpsSampler.recordFrame();
    }

    /**
     * Each call counts one tick and moves the view, and a missing player, for example after
     * leaving the world, aborts the run.
     */
    public void tick(Minecraft client) {
        if (phase == Phase.IDLE) return;

        LocalPlayer player = client.player;
        if (player == null) { abort(); return; }

        ticksElapsed++;

        // The warmup check runs after the increment, so the sampler starts on the 40th call and
        // RUNNING handling begins on the 41st.
        if (phase == Phase.WARMUP) {
            applyMovement(player);
            if (ticksElapsed >= WARMUP_TICKS) {
                fpsSampler.start();
                phase = Phase.RUNNING;
                send(client, LanguageManager.tr("running"));
                GarvaLixMod.LOGGER.info("[GarvaLix] Phase: RUNNING.");
            }
            return;
        }

        if (phase == Phase.RUNNING) {
            applyMovement(player);
            // Counted from the end of warmup: at ticksElapsed 640, benchTicks is 600 and the run
            // finishes in that same tick, after its last movement step.
            int benchTicks = ticksElapsed - WARMUP_TICKS;
            if (benchTicks >= BENCHMARK_TICKS) {
                finish(client, player);
            }
        }
    }

    /**
     * Stops sampling and returns to IDLE without restoring the saved view or sprint state and
     * without reporting; when already idle it does nothing.
     */
    public void abort() {
        if (phase == Phase.IDLE) return;
        fpsSampler.stop();
        phase = Phase.IDLE;
        GarvaLixMod.LOGGER.info("[GarvaLix] Benchmark aborted.");
    }

    public boolean isRunning() { return phase != Phase.IDLE; }

    /**
     * Pitch follows 45·sin(ticks·0.05), with a period of about 126 ticks; for example tick 40
     * gives sin(2.0)≈0.909, about 40.9 degrees. Sprinting is forced on and sneaking off on every
     * tick.
     */
    private void applyMovement(LocalPlayer player) {
        player.setYRot(player.getYRot() + ROTATION_SPEED_DEG);
        player.setXRot(PITCH_AMPLITUDE * (float) Math.sin(ticksElapsed * 0.05));
        player.setSprinting(true);
        player.setShiftKeyDown(false);
    }

    /**
     * Stops the sampler and goes IDLE before restoring the saved view and turning sprint off.
     */
    private void finish(Minecraft client, LocalPlayer player) {
        fpsSampler.stop();
        phase = Phase.IDLE;

        player.setYRot(savedYaw);
        player.setXRot(savedPitch);
        player.setSprinting(false);

        long durationMs = System.currentTimeMillis() - startTimeMs;
        String mcVersion = McCompat.getMcVersionString();
        Options opts = client.options;

        // Each detector below returns a fixed default when a class, method or field is absent in
        // this game build, instead of letting the exception escape.
        boolean shadersEnabled = detectShadersEnabled();
        String shaderName = detectShaderName();
        String worldType = detectWorldType(client);
        int renderDistance = getIntOption(opts, "renderDistance", 12);
        int simDistance = getIntOption(opts, "simulationDistance", 12);
        String graphicsMode = getGraphicsMode(opts);
        boolean smoothLighting = getSmoothLighting(opts);
        String playerName = getPlayerName(player);

        // Arguments are positional and must follow the constructor's parameter order, where
        // simulation distance comes after graphics mode.
        BenchmarkResult result = new BenchmarkResult(
            fpsSampler.getAverageFps(),
            fpsSampler.getOnePercentLow(),
            fpsSampler.getPointOnePercentLow(),
            fpsSampler.getSampleCount(),
            durationMs,
            hardwareInfo,
            mcVersion,
            "1.0.0",
            shadersEnabled,
            shaderName,
            worldType,
            renderDistance,
            graphicsMode,
            simDistance,
            smoothLighting,
            playerName
        );

        GarvaLixMod.LOGGER.info("[GarvaLix] Result: {}", result);

        send(client, LanguageManager.tr("finished"));
        // Each chat line fills a translated format string, so every language's placeholders must
        // match these arguments in count and type.
        send(client, String.format(LanguageManager.tr("avg_line"),
            result.avgFps, result.onePercentLow, result.pointOnePercentLow));
        send(client, String.format(LanguageManager.tr("cpu_line"), result.cpuName));
        send(client, String.format(LanguageManager.tr("gpu_ram_line"),
            result.gpuName, result.totalRamMb));
        // Shows the shader name only when shaders are reported in use, and the translated off text
        // otherwise.
        send(client, String.format(LanguageManager.tr("settings_line"),
            shadersEnabled ? shaderName : LanguageManager.tr("shaders_off"),
            worldType,
            renderDistance));

        send(client, LanguageManager.tr("uploading"));
        sendBenchmarkLink(client);

        ApiClient.postAsync(result);
    }

    /**
     * Tries a no-argument accessor named after the option, then a public field of that name, and
     * either must give an object whose get() returns a Number. For example, renderDistance whose
     * get() yields 12 returns 12. A non-number from the accessor falls through to the field
     * attempt, and any failure returns the fallback.
     */
    private static int getIntOption(Options opts, String name, int fallback) {
        try {
            Method m = opts.getClass().getMethod(name);
            Object option = m.invoke(opts);
            if (option != null) {
                Method get = option.getClass().getMethod("get");
                Object val = get.invoke(option);
                if (val instanceof Number n) return n.intValue();
            }
        } catch (Throwable ignored) {}
        try {
            Field f = opts.getClass().getField(name);
            Object option = f.get(opts);
            if (option == null) return fallback;
            Method get = option.getClass().getMethod("get");
            Object val = get.invoke(option);
            return (val instanceof Number n) ? n.intValue() : fallback;
        } catch (Throwable ignored) {}
        return fallback;
    }

    /**
     * Tries in order: graphicsMode as accessor and then as field, using the lowercased text of its
     * value; fancyGraphics as accessor and then as field holding an option with a Boolean; and
     * finally fancyGraphics as a plain Boolean field. true maps to fancy and false to fast, the
     * first success wins, and otherwise the result is unknown.
     */
    private static String getGraphicsMode(Options opts) {
        try {
            Method m = opts.getClass().getMethod("graphicsMode");
            Object option = m.invoke(opts);
            Object val = option.getClass().getMethod("get").invoke(option);
            if (val != null) return val.toString().toLowerCase();
        } catch (Throwable ignored) {}
        try {
            Field f = opts.getClass().getField("graphicsMode");
            Object option = f.get(opts);
            Object val = option.getClass().getMethod("get").invoke(option);
            if (val != null) return val.toString().toLowerCase();
        } catch (Throwable ignored) {}
        try {
            Method m = opts.getClass().getMethod("fancyGraphics");
            Object option = m.invoke(opts);
            Object val = option.getClass().getMethod("get").invoke(option);
            if (val instanceof Boolean b) return b ? "fancy" : "fast";
        } catch (Throwable ignored) {}
        try {
            Field f = opts.getClass().getField("fancyGraphics");
            Object option = f.get(opts);
            Object val = option.getClass().getMethod("get").invoke(option);
            if (val instanceof Boolean b) return b ? "fancy" : "fast";
        } catch (Throwable ignored) {}
        try {
            Field f = opts.getClass().getField("fancyGraphics");
            Object val = f.get(opts);
            if (val instanceof Boolean b) return b ? "fancy" : "fast";
        } catch (Throwable ignored) {}
        return "unknown";
    }

    /**
     * Accepts a numeric level above zero or a Boolean, first from an accessor, then from a field
     * holding either an option or a raw Boolean; if nothing matches it reports true.
     */
    private static boolean getSmoothLighting(Options opts) {
        try {
            Method m = opts.getClass().getMethod("smoothLighting");
            Object option = m.invoke(opts);
            Object val = option.getClass().getMethod("get").invoke(option);
            if (val instanceof Number n) return n.intValue() > 0;
            if (val instanceof Boolean b) return b;
        } catch (Throwable ignored) {}
        try {
            Field f = opts.getClass().getField("smoothLighting");
            Object option = f.get(opts);
            if (option != null) {
                try {
                    Object val = option.getClass().getMethod("get").invoke(option);
                    if (val instanceof Number n) return n.intValue() > 0;
                    if (val instanceof Boolean b) return b;
                } catch (Throwable ignored) {}
                if (option instanceof Boolean b) return b;
            }
        } catch (Throwable ignored) {}
        return true;
    }

    /**
     * The String cast and both lookups sit inside the outer catch, so a failing getName lookup or
     * a non-string name yields unknown.
     */
    private static String getPlayerName(LocalPlayer player) {
        try {
            GameProfile profile = player.getGameProfile();
            if (profile == null) return "unknown";
            // Record accessor first, then the older getter
            try {
                return (String) profile.getClass().getMethod("name").invoke(profile);
            } catch (Throwable ignored) {
                return (String) profile.getClass().getMethod("getName").invoke(profile);
            }
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    /**
     * Loads the shader API by class name so the mod runs without it, and an absent class, missing
     * method or non-Boolean answer all mean shaders off.
     */
    private static boolean detectShadersEnabled() {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            var inUse = instance.getClass().getMethod("isShaderPackInUse").invoke(instance);
            return (inUse instanceof Boolean b) ? b : false;
        } catch (Throwable ignored) { return false; }
    }

    private static String detectShaderName() {
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            // Tries two accessor names in order and keeps the first non-blank string.
            for (String method : new String[]{"getShaderPackName", "getCurrentPackName"}) {
                try {
                    Object name = instance.getClass().getMethod(method).invoke(instance);
                    if (name instanceof String s && !s.isBlank()) return s;
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}
        return "none";
    }

    /**
     * Without a level the result is "unknown". A connected server gives "multiplayer-realms" when
     * its address names realms, else "multiplayer". Otherwise the integrated server's world data
     * text is searched for keywords, and the default is "singleplayer".
     */
    private static String detectWorldType(Minecraft client) {
        if (client.level == null) return "unknown";
        try {
            ServerData serverData = client.getCurrentServer();
            if (serverData != null) {
                String ip = serverData.ip;
                if (ip != null && ip.toLowerCase().contains("realms")) return "multiplayer-realms";
            }
        } catch (Throwable ignored) {}
        // Checked again after the realms test, so any connected server not matched as realms
        // counts as plain multiplayer.
        if (client.getCurrentServer() != null) return "multiplayer";
        if (client.hasSingleplayerServer()) {
            try {
                IntegratedServer server = client.getSingleplayerServer();
                if (server == null) return "singleplayer";
                // Keyword search on the world data's text form, testing flat before void and
                // debug, so text containing both flat and void is reported as superflat.
                String ws = server.getWorldData().toString().toLowerCase();
                if (ws.contains("flat") || ws.contains("superflat")) return "superflat";
                if (ws.contains("void")) return "void";
                if (ws.contains("debug")) return "debug";
            } catch (Throwable ignored) {
                return "singleplayer";
            }
            return "singleplayer";
        }
        return "singleplayer";
    }

    /**
     * Messages are dropped silently when there is no player.
     */
    private static void send(Minecraft client, String msg) {
        if (client.player != null) {
            McCompat.sendClientChatMessage(client, Component.literal(msg));
        }
    }

    private static void sendBenchmarkLink(Minecraft client) {
        if (client.player == null) return;
        // The § codes colour the prefix and underline the link text, and the click event opens the
        // same results address.
        Component message = Component.literal("§b[GarvaLix] §f")
            .append(Component.literal(LanguageManager.tr("see_benchmark")))
            .append(Component.literal(": §9§nhttps://fps-results.example/")
                .withStyle(style -> style.withClickEvent(
                    new ClickEvent.OpenUrl(java.net.URI.create("https://fps-results.example/")))));
        McCompat.sendClientChatMessage(client, message);
    }
}
