// Stand-in for Mojang's GlStateManager: the blend factors that RenderSystem keeps.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    public enum SourceFactor { ONE, SRC_ALPHA }

    public enum DestFactor { ZERO, ONE, ONE_MINUS_SRC_ALPHA }

    private GlStateManager() {}
}
