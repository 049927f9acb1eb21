package com.garvalix.mod.network;

import com.garvalix.mod.GarvaLixMod;
import com.garvalix.mod.i18n.LanguageManager;
import com.garvalix.mod.telemetry.BenchmarkResult;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Posts results to the ranking server. The system property garvalix.api.url replaces the address,
 * for example to point it at a server on this machine.
 */
public final class ApiClient {

    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private ApiClient() {}

    /** Returns at once; the answer, or the failure, is only logged, so the game plays on. */
    public static void postAsync(final BenchmarkResult result) {
        HttpRequest request = HttpRequest.newBuilder(
                URI.create(System.getProperty("garvalix.api.url", LanguageManager.BENCHMARK_URL)))
            .header("Content-Type", "application/json")
            // BenchmarkResult.toString() is the upload JSON, so the log shows what is sent.
            .POST(HttpRequest.BodyPublishers.ofString(result.toString()))
            .build();
        HTTP.sendAsync(request, HttpResponse.BodyHandlers.discarding())
            .whenComplete((response, error) -> {
                if (error != null) {
                    GarvaLixMod.LOGGER.warn("[GarvaLix] Upload failed: {}", error.toString());
                } else if (response.statusCode() / 100 != 2) {
                    GarvaLixMod.LOGGER.warn("[GarvaLix] Upload refused: HTTP {}", response.statusCode());
                } else {
                    GarvaLixMod.LOGGER.info("[GarvaLix] Upload done: HTTP {}", response.statusCode());
                }
            });
    }
}
