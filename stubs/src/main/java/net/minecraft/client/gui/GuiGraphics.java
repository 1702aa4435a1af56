// Stand-in for Minecraft's GuiGraphics: paints with Java2D into a BufferedImage and keeps the strings drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** The colours of the § codes 0-9 and a-f. */
    private static final int[] CODE_COLOURS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};

    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> strings = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    /** fill: the rectangle between the corners in ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** drawString with a shadow, top-left at x, y; a colour without alpha is opaque. Returns the x after the text. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        paint(font, text, x + 1, y + 1, color, true);
        paint(font, text, x, y, color, false);
        strings.add(Font.plain(text));
        return x + font.m_92895_(text) + 1;
    }

    /** drawCenteredString: centred on x. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    private void paint(Font font, String text, int x, int y, int base, boolean shadow) {
        graphics.setFont(font.awtFont());
        int baseline = y + graphics.getFontMetrics().getAscent() - 1;
        int color = base;
        StringBuilder run = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '§' || i + 1 == text.length()) {
                run.append(c);
                continue;
            }
            x = paintRun(run, x, baseline, color, shadow);
            char code = Character.toLowerCase(text.charAt(++i));
            int index = "0123456789abcdef".indexOf(code);
            // Style codes such as §l or §o change nothing here, unlike Minecraft, which draws them
            // bold, italic and so on.
            if (index >= 0) color = (base & 0xFF000000) | CODE_COLOURS[index];
            else if (code == 'r') color = base;
        }
        paintRun(run, x, baseline, color, shadow);
    }

    private int paintRun(StringBuilder run, int x, int baseline, int color, boolean shadow) {
        if (shadow) color = (color & 0xFCFCFC) >> 2 | (color & 0xFF000000);
        graphics.setColor(new Color(color, true));
        graphics.drawString(run.toString(), x, baseline);
        x += graphics.getFontMetrics().stringWidth(run.toString());
        run.setLength(0);
        return x;
    }

    public BufferedImage image() { return image; }

    /** The strings drawn, in order, without their § codes. */
    public List<String> strings() { return List.copyOf(strings); }
}
