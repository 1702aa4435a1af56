// Stand-in for Minecraft's AxeItem: an axe, a plain item kind the mod tests for.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) { super(properties); }
}
