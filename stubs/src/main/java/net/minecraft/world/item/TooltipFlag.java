// Stand-in for Minecraft's TooltipFlag: the host passes the normal (not advanced) flag.
package net.minecraft.world.item;

public final class TooltipFlag {
    public static final TooltipFlag f_256752_ = new TooltipFlag();

    private TooltipFlag() { }
}
