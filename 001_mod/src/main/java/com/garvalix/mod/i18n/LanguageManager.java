/*
 * Holds the display language for the whole process and resolves message keys to English or
 * Portuguese text for chat and log output. The language lives in one volatile static field, so any
 * thread calling tr sees the latest change. parse and setFromString turn user text into a
 * Language, and set falls back to English on null. tr picks a table by the current language and
 * formats the pattern only when arguments are given.
 */
package com.garvalix.mod.i18n;

import java.util.Locale;

public final class LanguageManager {

    /**
     * tr switches over these constants without a default, so each new constant needs its own case
     * there and its own message table.
     */
    public enum Language {
        ENGLISH,
        PORTUGUESE
    }

    /**
     * Stays English until set is called. volatile lets readers see the latest write without
     * locking.
     */
    private static volatile Language current = Language.ENGLISH;
    public static final String BENCHMARK_URL = "https://benchmark-ranking.example/";

    private LanguageManager() {}

    public static Language getCurrent() {
        return current;
    }

    /**
     * Returns the English name for both languages, so the Portuguese confirmation still reads
     * "Portuguese".
     */
    public static String getCurrentName() {
        return current == Language.PORTUGUESE ? "Portuguese" : "English";
    }

    public static void set(final Language language) {
        current = language == null ? Language.ENGLISH : language;
    }

    /**
     * On unrecognised input the current language is left untouched, and the false result signals
     * the rejection.
     */
    public static boolean setFromString(final String value) {
        final Language resolved = parse(value);
        if (resolved == null) {
            return false;
        }
        set(resolved);
        return true;
    }

    /**
     * Returns null rather than a default for null or unknown input, so callers can tell a bad name
     * from a real choice.
     */
    public static Language parse(final String value) {
        if (value == null) {
            return null;
        }

        // Lower-cases with Locale.ROOT so the result does not depend on the machine's default
        // locale; under a Turkish locale, for example, "ENGLISH" would not lower-case to
        // "english". It then folds the listed accented letters to plain ones. " Inglês " becomes
        // "ingles" and maps to ENGLISH, while "Français" becomes "francais" and falls to default.
        return switch (value.trim().toLowerCase(Locale.ROOT)
            .replace("ê", "e")
            .replace("é", "e")
            .replace("á", "a")
            .replace("ã", "a")
            .replace("ç", "c")) {
            case "pt", "pt-br", "portuguese", "portugues", "português" -> Language.PORTUGUESE;
            case "en", "eng", "english", "ingles", "inglish" -> Language.ENGLISH;
            default -> null;
        };
    }

    public static String tr(final String key, final Object... args) {
        // The switch covers both constants, so a pattern is always chosen for the current
        // language.
        final String pattern = switch (current) {
            case ENGLISH -> en(key);
            case PORTUGUESE -> pt(key);
        };

        // With no arguments the pattern is returned raw, with its placeholders and %% still in it,
        // which lets callers such as the status command format it themselves. With arguments it
        // goes through String.format, which throws at runtime on a missing or mismatched argument.
        return args == null || args.length == 0 ? pattern : String.format(pattern, args);
    }

    /**
     * Patterns begin with § colour codes, Minecraft's legacy chat formatting. An unknown key is
     * returned as is, so a missing entry shows the key text instead of failing. Both tables hold
     * the same keys, and a key added to only one shows as raw key text in the other language.
     */
    private static String en(final String key) {
        return switch (key) {
            case "already_running" -> "§e[GarvaLix] A benchmark is already running. Press F8 to abort.";
            case "no_player" -> "§c[GarvaLix] No player found. Are you inside a world?";
            case "warming_up" -> "§a[GarvaLix] Warming up… Benchmark starts in 2 seconds.";
            case "running" -> "§b[GarvaLix] §fBenchmark running… §7(30 s)";
            case "finished" -> "§a[GarvaLix] §fBenchmark completed!";
            case "uploading" -> "§7[GarvaLix] Uploading your result...";
            case "aborted" -> "§e[GarvaLix] Benchmark aborted.";
            case "nothing_running" -> "§7[GarvaLix] No benchmark is running.";
            case "status_running" -> "§aRunning ●";
            case "status_idle" -> "§7Idle ○";
            case "status_label" -> "§f[GarvaLix] Status: %s";
            case "help" -> "§6[GarvaLix] Commands:\n"
                + "§7  /benchmark start                 §f— start a 30-second benchmark\n"
                + "§7  /benchmark stop                  §f— abort the current run\n"
                + "§7  /benchmark status                §f— check current status\n"
                + "§7  /benchmark lang english          §f— switch to English\n"
                + "§7  /benchmark lang portuguese       §f— switch to Portuguese\n"
                + "§7  /benchmark language english      §f— switch to English\n"
                + "§7  /benchmark language portuguese   §f— switch to Portuguese\n"
                + "§7  F8                               §f— hotkey (toggle)";
            case "language_set" -> "§a[GarvaLix] Language set to %s.";
            case "language_current" -> "§f[GarvaLix] Current language: §e%s";
            case "language_invalid" -> "§c[GarvaLix] Invalid language. Use English or Portuguese.";
            case "see_benchmark" -> "See your benchmark";
            case "website_hint" -> "Open the link to view the ranking website.";
            // %% is an escaped percent sign and %.1f keeps one decimal, so tr("avg_line", 60.0,
            // 45.25, 30.1) shows "Avg FPS: 60.0  1% Low: 45.3  0.1% Low: 30.1" with its colour
            // codes.
            case "avg_line" -> "§7Avg FPS: §e%.1f  §71%% Low: §e%.1f  §70.1%% Low: §e%.1f";
            case "cpu_line" -> "§7CPU: §f%s";
            case "gpu_ram_line" -> "§7GPU: §f%s  §7RAM: §f%d MB";
            case "settings_line" -> "§7Shaders: §f%s  §7World: §f%s  §7RD: §f%d chunks";
            case "shaders_off" -> "disabled";
            case "ready_log" -> "[GarvaLix] Ready! Press F8 or use /benchmark start.";
            default -> key;
        };
    }

    /**
     * Mirrors en key for key, with the same placeholders in the same order, so the same arguments
     * work in either language.
     */
    private static String pt(final String key) {
        return switch (key) {
            case "already_running" -> "§e[GarvaLix] Um benchmark já está rodando. Pressione F8 para abortar.";
            case "no_player" -> "§c[GarvaLix] Nenhum jogador encontrado. Você está dentro de um mundo?";
            case "warming_up" -> "§a[GarvaLix] Aquecendo… O benchmark começa em 2 segundos.";
            case "running" -> "§b[GarvaLix] §fBenchmark em execução… §7(30 s)";
            case "finished" -> "§a[GarvaLix] §fBenchmark concluído!";
            case "uploading" -> "§7[GarvaLix] Enviando o seu resultado...";
            case "aborted" -> "§e[GarvaLix] Benchmark abortado.";
            case "nothing_running" -> "§7[GarvaLix] Nenhum benchmark está em execução.";
            case "status_running" -> "§aRodando ●";
            case "status_idle" -> "§7Parado ○";
            case "status_label" -> "§f[GarvaLix] Status: %s";
            case "help" -> "§6[GarvaLix] Comandos:\n"
                + "§7  /benchmark start                 §f— inicia um benchmark de 30 segundos\n"
                + "§7  /benchmark stop                  §f— aborta a execução atual\n"
                + "§7  /benchmark status                §f— verifica o status atual\n"
                + "§7  /benchmark lang english          §f— muda para inglês\n"
                + "§7  /benchmark lang portuguese       §f— muda para português\n"
                + "§7  /benchmark language english      §f— muda para inglês\n"
                + "§7  /benchmark language portuguese   §f— muda para português\n"
                + "§7  F8                               §f— tecla de atalho (alternar)";
            case "language_set" -> "§a[GarvaLix] Idioma alterado para %s.";
            case "language_current" -> "§f[GarvaLix] Idioma atual: §e%s";
            case "language_invalid" -> "§c[GarvaLix] Idioma inválido. Use English ou Portuguese.";
            case "see_benchmark" -> "Veja o seu benchmark";
            case "website_hint" -> "Abra o link para ver o site de ranking.";
            case "avg_line" -> "§7FPS médio: §e%.1f  §71%% Low: §e%.1f  §70.1%% Low: §e%.1f";
            case "cpu_line" -> "§7CPU: §f%s";
            case "gpu_ram_line" -> "§7GPU: §f%s  §7RAM: §f%d MB";
            case "settings_line" -> "§7Shaders: §f%s  §7Mundo: §f%s  §7RD: §f%d chunks";
            case "shaders_off" -> "desativado";
            case "ready_log" -> "[GarvaLix] Pronto! Pressione F8 ou use /benchmark start.";
            default -> key;
        };
    }
}
