/*
 * Builds the client-side /benchmark command tree on a Brigadier dispatcher and sends each
 * subcommand to a handler. Each handler either drives the BenchmarkController passed to register
 * or reads and changes the active language in LanguageManager. Every reply is looked up through
 * LanguageManager.tr at the moment it is sent, so messages follow whatever language is current at
 * that point. The lambdas capture the controller at registration, so the handlers always act on
 * that one instance. Handlers report 1, and report 0 only when a language name is rejected.
 */
package com.garvalix.mod.command;

import com.garvalix.mod.benchmark.BenchmarkController;
import com.garvalix.mod.i18n.LanguageManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.network.chat.Component;

/**
 * GarvaLix in-game command:
 *   /benchmark start                          - start benchmark
 *   /benchmark stop                           - abort benchmark
 *   /benchmark status                         - check status
 *   /benchmark lang english                   - switch to English
 *   /benchmark lang portuguese                - switch to Portuguese
 *   /benchmark language english               - switch to English
 *   /benchmark language portuguese            - switch to Portuguese
 */
public final class BenchmarkCommand {

    private BenchmarkCommand() {}

    public static void register(final CommandDispatcher<FabricClientCommandSource> dispatcher,
                                final BenchmarkController controller) {
        // "stop" and "abort" share one handler. The executes on the root itself makes a bare
        // /benchmark print the same help text as /benchmark help.
        dispatcher.register(LiteralArgumentBuilder.<FabricClientCommandSource>literal("benchmark")
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("start")
                .executes(ctx -> executeStart(ctx, controller)))
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("stop")
                .executes(ctx -> executeStop(ctx, controller)))
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("abort")
                .executes(ctx -> executeStop(ctx, controller)))
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("status")
                .executes(ctx -> executeStatus(ctx, controller)))
            .then(languageRoot("lang"))
            .then(languageRoot("language"))
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("help")
                .executes(BenchmarkCommand::executeHelp))
            .executes(BenchmarkCommand::executeHelp));
    }

    /**
     * Called once per root name, so "lang" and "language" each get their own identical subtree.
     * The root alone, with no argument, reports the current language instead of changing it.
     */
    private static LiteralArgumentBuilder<FabricClientCommandSource> languageRoot(
            final String root) {
        return LiteralArgumentBuilder.<FabricClientCommandSource>literal(root)
            .executes(BenchmarkCommand::executeCurrentLanguage)
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("english")
                .executes(ctx -> executeSetLanguage(ctx, "english")))
            .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("portuguese")
                .executes(ctx -> executeSetLanguage(ctx, "portuguese")));
    }

    /**
     * Sends no reply of its own and reports 1 whatever start does with the client.
     */
    private static int executeStart(final CommandContext<FabricClientCommandSource> ctx,
                                    final BenchmarkController controller) {
        controller.start(ctx.getSource().getClient());
        return 1;
    }

    /**
     * Checking isRunning first lets an idle user get the "nothing running" message instead of a
     * silent abort call.
     */
    private static int executeStop(final CommandContext<FabricClientCommandSource> ctx,
                                   final BenchmarkController controller) {
        if (controller.isRunning()) {
            controller.abort();
            ctx.getSource().sendFeedback(Component.literal(LanguageManager.tr("aborted")));
        } else {
            ctx.getSource().sendFeedback(Component.literal(LanguageManager.tr("nothing_running")));
        }
        return 1;
    }

    private static int executeStatus(final CommandContext<FabricClientCommandSource> ctx,
                                     final BenchmarkController controller) {
        // The status word is translated first and then inserted into the status_label pattern. tr
        // called without arguments returns that pattern with its %s intact, so the formatting
        // happens on the next line.
        final String status = controller.isRunning()
            ? LanguageManager.tr("status_running")
            : LanguageManager.tr("status_idle");

        ctx.getSource().sendFeedback(Component.literal(String.format(LanguageManager.tr("status_label"), status)));
        return 1;
    }

    private static int executeCurrentLanguage(final CommandContext<FabricClientCommandSource> ctx) {
        ctx.getSource().sendFeedback(Component.literal(String.format(
            LanguageManager.tr("language_current"),
            LanguageManager.getCurrentName()
        )));
        return 1;
    }

    private static int executeSetLanguage(final CommandContext<FabricClientCommandSource> ctx,
                                          final String value) {
        // When the name does not parse, the language stays unchanged and the handler returns 0,
        // Brigadier's count for a command that did nothing.
        if (!LanguageManager.setFromString(value)) {
            ctx.getSource().sendFeedback(Component.literal(LanguageManager.tr("language_invalid")));
            return 0;
        }

        // This runs after setFromString, so the confirmation is already worded in the newly chosen
        // language. For example, switching to portuguese replies "Idioma alterado para
        // Portuguese.".
        ctx.getSource().sendFeedback(Component.literal(String.format(
            LanguageManager.tr("language_set"),
            LanguageManager.getCurrentName()
        )));
        return 1;
    }

    private static int executeHelp(final CommandContext<FabricClientCommandSource> ctx) {
        ctx.getSource().sendFeedback(Component.literal(LanguageManager.tr("help")));
        return 1;
    }
}
