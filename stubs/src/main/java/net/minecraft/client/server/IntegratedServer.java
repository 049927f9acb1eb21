// Stand-in for the game's IntegratedServer, the singleplayer world's server.
package net.minecraft.client.server;

public class IntegratedServer {
    private final Object worldData;

    public IntegratedServer(Object worldData) {
        this.worldData = worldData;
    }

    public Object getWorldData() {
        return worldData;
    }
}
