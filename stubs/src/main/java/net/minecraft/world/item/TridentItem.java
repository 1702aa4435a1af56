// Stand-in for Minecraft's TridentItem: a trident, a plain item kind the mod tests for.
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) { super(properties); }
}
