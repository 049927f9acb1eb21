/*
 * Each test builds a fresh GarvaLixMod and client plus a ranking server, then checks exact chat
 * strings, run statistics, the player's view and the uploaded JSON. The chat list stores each
 * component's getString(), so expected strings carry their § colour codes.
 */
package com.garvalix.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garvalix.mod.i18n.LanguageManager;
import com.garvalix.mod.i18n.LanguageManager.Language;
import com.garvalix.mod.telemetry.FpsSampler;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntUnaryOperator;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.RankingServer;
import standin.StandInClient;

/**
 * Drives the mod as the game does: the stand-in client calls onInitializeClient(), joins a
 * singleplayer world, then ticks and takes typed lines. Uploads go to a ranking server on this
 * machine.
 */
class GarvaLixModTest {

    private RankingServer ranking;
    private StandInClient client;
    private List<String> chat;

    @BeforeEach
    void startGame() throws IOException {
        ranking = new RankingServer(0);
        // ApiClient reads this property on every post, so each upload made during the test goes to
        // the local server rather than the default address.
        System.setProperty("garvalix.api.url", "http://127.0.0.1:" + ranking.port() + "/");
        client = new StandInClient(new GarvaLixMod(), "26.1.1");
        // This is the chat's live list, not a copy, so it grows as the mod prints and later reads
        // see the new lines.
        chat = client.minecraft.gui.getChat().messages;
    }

    private String last() {
        return chat.get(chat.size() - 1);
    }

    /** Presses F8 and plays the 640 ticks of a run, with the FPS reading for each tick. */
    private List<String> runBenchmark(final IntUnaryOperator fpsAtTick) {
        // The returned subList is a view of the live list, so read it before anything else is
        // printed, or the next access throws ConcurrentModificationException.
        int from = chat.size();
        client.type("F8");
        // finishedRunIsUploaded expects 600 samples from these 640 ticks, so 40 of them are not
        // sampled.
        for (int tick = 1; tick <= 640; tick++) {
            client.minecraft.fps = fpsAtTick.applyAsInt(tick);
            client.tick();
        }
        return chat.subList(from, chat.size());
    }

    @Test
    void bareCommandAndHelpPrintTheHelp() {
        client.type("/benchmark");
        client.type("/benchmark help");
        assertTrue(chat.get(0).contains("/benchmark language portuguese"));
        // Both inputs give the same single help line and nothing more, so chat is exactly two
        // copies of it.
        assertEquals(List.of(chat.get(0), chat.get(0)), chat);
    }

    @Test
    void startStopAbortAndStatusFollowTheRun() {
        client.type("/benchmark status");
        assertEquals("§f[GarvaLix] Status: §7Idle ○", last());
        client.type("/benchmark stop");
        assertEquals("§7[GarvaLix] No benchmark is running.", last());
        client.type("/benchmark start");
        client.type("/benchmark start");
        assertTrue(last().contains("already running"));
        client.type("/benchmark status");
        assertEquals("§f[GarvaLix] Status: §aRunning ●", last());
        client.type("/benchmark abort");
        assertEquals("§e[GarvaLix] Benchmark aborted.", last());
        client.type("/benchmark status");
        assertTrue(last().contains("Idle"));
    }

    @Test
    void languageIsShownAndSwitchesEveryMessage() {
        client.type("/benchmark lang");
        assertEquals("§f[GarvaLix] Current language: §eEnglish", last());
        client.type("/benchmark language portuguese");
        assertEquals("§a[GarvaLix] Idioma alterado para Portuguese.", last());
        client.type("/benchmark status");
        assertEquals("§f[GarvaLix] Status: §7Parado ○", last());
        client.type("/benchmark lang english");
        assertEquals("§a[GarvaLix] Language set to English.", last());
    }

    @Test
    void parseTakesLooseSpellingsAndAccentsOnly() {
        // Expects parse to trim, ignore case, accept short forms and accented names, and give null
        // for unknown words and for null.
        assertEquals(Language.PORTUGUESE, LanguageManager.parse(" PT-BR "));
        assertEquals(Language.PORTUGUESE, LanguageManager.parse("PORTUGUÊS"));
        assertEquals(Language.ENGLISH, LanguageManager.parse("Inglês"));
        assertEquals(Language.ENGLISH, LanguageManager.parse("eng"));
        assertNull(LanguageManager.parse("klingon"));
        assertNull(LanguageManager.parse(null));
    }

    @Test
    void secondF8AbortsTheRun() {
        client.type("F8");
        // type() only queues the press and tick() takes it, so the running state is checked after
        // each tick.
        client.tick();
        assertTrue(GarvaLixMod.benchmarkController.isRunning());
        client.type("F8");
        client.tick();
        assertFalse(GarvaLixMod.benchmarkController.isRunning());
    }

    @Test
    void finishedRunShowsItsFiguresAndRestoresTheView() {
        // These angles must read the same after the run, which checks that the view is put back.
        client.minecraft.player.setYRot(30f);
        client.minecraft.player.setXRot(-10f);
        // One tick at 10 FPS and five at 30 among the 600 sampled: 0.1% low is the slowest sample
        // and 1% low the mean of the six slowest.
        List<String> lines = runBenchmark(tick -> tick == 100 ? 10 : tick % 100 == 0 ? 30 : 60);

        assertEquals("§a[GarvaLix] §fBenchmark completed!", lines.get(2));
        // 600 samples are one 10, five 30 and 594 at 60. The average is (10 + 150 + 35640) / 600 =
        // 59.67, shown as 59.7. The 1% low takes 6 samples, (10 + 150) / 6 = 26.67. The 0.1% low
        // takes max(1, (int) 0.6) = 1 sample, which is 10.
        assertEquals("§7Avg FPS: §e59.7  §71% Low: §e26.7  §70.1% Low: §e10.0", lines.get(3));
        assertEquals("§7CPU: §f" + GarvaLixMod.hardwareInfo.cpuName, lines.get(4));
        assertEquals("§7GPU: §fStand-in renderer (no GPU)  §7RAM: §f" + GarvaLixMod.hardwareInfo.totalRamMb
            + " MB", lines.get(5));
        assertEquals("§7Shaders: §fdisabled  §7World: §fsingleplayer  §7RD: §f12 chunks", lines.get(6));
        assertTrue(lines.get(8).contains("https://"));
        assertEquals(30f, client.minecraft.player.getYRot());
        assertEquals(-10f, client.minecraft.player.getXRot());
    }

    @Test
    void samplerLowsTakeAtLeastOneSampleAndAreZeroWithNone() {
        FpsSampler sampler = new FpsSampler();
        sampler.start();
        // With no samples, lowestMean still asks for one, but the empty stream's average falls
        // back to 0.
        assertEquals(0, sampler.getOnePercentLow());
        for (int fps : new int[] {60, 20, 60, 60}) {
            client.minecraft.fps = fps;
            sampler.recordFrame();
        }
        sampler.stop();
        // Called after stop(), so it adds nothing and the count stays 4.
        sampler.recordFrame();
        assertEquals(4, sampler.getSampleCount());
        assertEquals(50.0, sampler.getAverageFps());
        // With four samples, 4 × 0.01 and 4 × 0.001 both truncate to 0 and are raised to 1, so
        // both lows are the single slowest sample, 20.
        assertEquals(20.0, sampler.getOnePercentLow());
        assertEquals(20.0, sampler.getPointOnePercentLow());
    }

    @Test
    void leavingTheWorldAbortsTheRun() {
        client.type("/benchmark start");
        client.tick();
        client.type("leave");
        client.tick();
        client.type("join");
        client.type("/benchmark status");
        assertTrue(last().contains("Idle"));
    }

    @Test
    void finishedRunIsUploaded() throws Exception {
        runBenchmark(tick -> 45);
        // The upload is asynchronous, so the test waits up to ten seconds for the server to
        // receive the body.
        JsonObject result = JsonParser.parseString(ranking.results.poll(10, TimeUnit.SECONDS)).getAsJsonObject();
        // Every sample is 45, so the average is exactly 45.0.
        assertEquals(45.0, result.get("avgFps").getAsDouble());
        assertEquals(600, result.get("sampleCount").getAsInt());
        assertEquals(GarvaLixMod.hardwareInfo.cpuName, result.get("cpuName").getAsString());
        assertEquals("Stand-in renderer (no GPU)", result.get("gpuName").getAsString());
        assertEquals("singleplayer", result.get("worldType").getAsString());
        assertEquals("Player", result.get("playerName").getAsString());
    }

    @Test
    void worldTypeInTheSettingsLine() {
        assertTrue(runBenchmark(tick -> 60).get(6).contains("World: §fsingleplayer "));
        // The integrated server is cleared before a server entry is set, as when playing on a
        // remote server.
        client.minecraft.singleplayerServer = null;
        client.minecraft.currentServer = new ServerData("play.example.net");
        assertTrue(runBenchmark(tick -> 60).get(6).contains("World: §fmultiplayer "));
        // A mixed-case Realms address is expected to give multiplayer-realms, so the match must
        // ignore letter case.
        client.minecraft.currentServer = new ServerData("eu.Realms.example.net");
        assertTrue(runBenchmark(tick -> 60).get(6).contains("World: §fmultiplayer-realms "));
        client.minecraft.currentServer = null;
        client.minecraft.singleplayerServer = new IntegratedServer("PrimaryLevelData{generator=flat}");
        assertTrue(runBenchmark(tick -> 60).get(6).contains("World: §fsuperflat "));
    }
}
