/*
 * Checks one F8 run in 002 through the shared client. After the first tick the chat holds only the
 * warm-up notice, and "/benchmark stop" during warm-up aborts the run with exactly one more line.
 */
package com.garvalix.mod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInClient;

/** 002's own entry class, started by the stand-in client, runs 001's benchmark and commands. */
class GarvaLixModTest {

    @Test
    void f8StartsARunAndStopAbortsIt() {
        StandInClient client = new StandInClient(new GarvaLixMod(), "26.1.2");
        List<String> chat = client.minecraft.gui.getChat().messages;
        client.type("F8");
        client.tick();
        assertEquals("§a[GarvaLix] Warming up… Benchmark starts in 2 seconds.", chat.get(0));
        client.type("/benchmark stop");
        assertEquals(List.of(chat.get(0), "§e[GarvaLix] Benchmark aborted."), chat);
    }
}
