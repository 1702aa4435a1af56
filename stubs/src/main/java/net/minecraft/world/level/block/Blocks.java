// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names (air, stone, the arena's blocks).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block f_50016_ = block("air");
    public static final Block f_50069_ = block("stone");
    public static final Block f_50222_ = block("stone_bricks");
    public static final Block f_50224_ = block("cracked_stone_bricks");
    public static final Block f_50225_ = block("chiseled_stone_bricks");
    public static final Block f_50386_ = block("sea_lantern");
    public static final Block f_50470_ = block("polished_blackstone");

    private static Block block(String path) { return new Block(new ResourceLocation("minecraft", path)); }
}
