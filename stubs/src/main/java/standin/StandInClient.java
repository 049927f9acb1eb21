// The stand-in client: plays Fabric's and the game's part for one mod, and no more. It creates the
// mod's "client" entrypoint and starts it, makes the render device, joins a singleplayer world and
// runs the game loop, reading typed lines from standard input. Nothing here renders anything.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.LockSupport;
import java.util.jar.JarFile;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.SharedConstants;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;

public final class StandInClient {
    private static final int FRAME_LIMIT = 120;
    private static final long SECOND = 1_000_000_000L;

    public final Minecraft minecraft = new Minecraft();
    private CommandDispatcher<FabricClientCommandSource> dispatcher;
    private final FabricClientCommandSource source = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(Component message) {
            minecraft.gui.getChat().addMessage(message);
        }

        @Override
        public Minecraft getClient() {
            return minecraft;
        }
    };

    public StandInClient(ClientModInitializer mod, String gameVersion) {
        // A fresh game: listeners that an earlier one in this JVM registered are dropped.
        ClientTickEvents.START_CLIENT_TICK.clear();
        ClientTickEvents.END_CLIENT_TICK.clear();
        ClientLifecycleEvents.CLIENT_STARTED.clear();
        ClientCommandRegistrationCallback.EVENT.clear();
        SharedConstants.setVersion(() -> gameVersion);
        mod.onInitializeClient();
        RenderSystem.initRenderer(() -> "Stand-in renderer (no GPU)");
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(minecraft);
        join();
    }

    /** Joins a new singleplayer world; as in the game, each join hands the client commands anew. */
    public void join() {
        minecraft.player = new LocalPlayer(new GameProfile(UUID.randomUUID(), "Player"));
        minecraft.level = new ClientLevel();
        minecraft.singleplayerServer = new IntegratedServer("PrimaryLevelData{levelName=New World}");
        dispatcher = new CommandDispatcher<>();
        // The callback gets null where Fabric passes a CommandBuildContext for building
        // registry-backed arguments.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(minecraft);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
    }

    /** Handles one typed line; false when it asks to quit. */
    public boolean type(String line) {
        line = line.trim();
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), source);
            } catch (CommandSyntaxException e) {
                source.sendFeedback(Component.literal("§c" + e.getMessage()));
            }
        } else if (line.equalsIgnoreCase("F8")) {
            KeyMapping.click(InputConstants.KEY_F8);
        } else if (line.equals("leave")) {
            minecraft.player = null;
            minecraft.level = null;
            minecraft.singleplayerServer = null;
        } else if (line.equals("join")) {
            join();
        } else if (line.equals("quit")) {
            return false;
        } else if (!line.isEmpty()) {
            System.out.println("Type /command, F8, leave, join or quit.");
        }
        return true;
    }

    /** Runs the mod jar named by the first argument, as Fabric and the game would. */
    public static void main(String[] args) throws Exception {
        Path jar = Path.of(args[0]);
        JsonObject meta;
        try (JarFile file = new JarFile(jar.toFile())) {
            meta = JsonParser.parseReader(new InputStreamReader(
                file.getInputStream(file.getEntry("fabric.mod.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, StandInClient.class.getClassLoader());
        // Only the first "client" entry is read, and only as a plain class name; Fabric also
        // accepts an entry written as an object with a value field, and it runs every client entry
        // of every mod.
        String entry = meta.getAsJsonObject("entrypoints").getAsJsonArray("client").get(0).getAsString();
        // The game version becomes the mod's "minecraft" dependency exactly as written, which in
        // Fabric is a version predicate such as a range or a list rather than the game's own
        // version.
        StandInClient client = new StandInClient(
            (ClientModInitializer) loader.loadClass(entry).getDeclaredConstructor().newInstance(),
            meta.getAsJsonObject("depends").get("minecraft").getAsString());

        BlockingQueue<String> typed = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    typed.add(line);
                }
            } catch (IOException ignored) {
                // Treated as the end of input.
            }
            typed.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        // Typed lines are handled on this thread, as the game handles input on its own thread.
        long nextFrame = System.nanoTime();
        long nextTick = nextFrame;
        long nextSecond = nextFrame + SECOND;
        int frames = 0;
        while (true) {
            for (String line; (line = typed.poll()) != null; ) {
                if (!client.type(line)) {
                    System.exit(0);
                }
            }
            long now = System.nanoTime();
            if (now >= nextTick) {
                client.tick();
                nextTick += SECOND / 20;
            }
            frames++;
            if (now >= nextSecond) {
                client.minecraft.fps = frames;
                frames = 0;
                nextSecond += SECOND;
            }
            nextFrame += SECOND / FRAME_LIMIT;
            LockSupport.parkNanos(nextFrame - System.nanoTime());
        }
    }
}
