// Stand-in for Minecraft's FishingRodItem: a fishing rod (the host's fish action does the catching), a plain item kind the mod tests for.
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) { super(properties); }
}
