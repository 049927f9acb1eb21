// Stand-in for the game's Options, with the game's defaults for the options the mod reads.
package net.minecraft.client;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12);
    private final OptionInstance<Integer> simulationDistance = new OptionInstance<>(12);
    private final OptionInstance<String> graphicsMode = new OptionInstance<>("fancy");

    public OptionInstance<Integer> renderDistance() {
        return renderDistance;
    }

    public OptionInstance<Integer> simulationDistance() {
        return simulationDistance;
    }

    public OptionInstance<String> graphicsMode() {
        return graphicsMode;
    }
}
