// Stand-in for Minecraft's Font: measures text with an AWT font; § formatting codes take no width.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {
    /**
     * Widths come from this AWT font, not from the glyph widths Minecraft's own Font uses.
     */
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = graphics.getFontMetrics(AWT_FONT);
        graphics.dispose();
    }

    /** width */
    public int m_92895_(String text) { return metrics.stringWidth(plain(text)); }

    /** Host: the AWT font that GuiGraphics paints with. */
    public java.awt.Font awtFont() { return AWT_FONT; }

    /** Host: the text without its § formatting codes. */
    public static String plain(String text) { return text.replaceAll("§.", ""); }
}
