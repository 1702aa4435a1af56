/*
 * Draws a centered 260x220 panel for a player's Nen data: type, level, an XP bar, a six-point
 * diagram and four stat rows, each with a "+" button that sends a SpendStatPacket naming that stat
 * to the server. The button offsets in m_7856_ and the row offsets in m_88315_ share the same y
 * values, so changing one set without the other misaligns them. While drawing, drawStatRow records
 * the hovered info icon in hoveredInfo. m_88315_ reads it after the widgets are drawn, so the
 * tooltip lands on top.
 */
package com.example.examplemod;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NenScreen extends Screen {

    /**
     * Read on every frame and never changed here, so the screen shows new values only once this
     * object changes.
     */
    private NenCapability nen;
    private static final int W = 260;
    private static final int H = 220;

    // Hover info for stat info icons
    private static final String[] STAT_INFO = {
            "TEN: Aura surrounds the body;\ndefense and max health increase,\nincoming damage is reduced.",
            "REN: Aura bursts outward;\nstrength and attack damage increase,\nstamina drains faster.",
            "HATSU: Personal Nen ability;\nunlocks a special skill based on\nyour Nen type.",
            "ZETSU: Aura is completely shut off;\nmobs detect you less easily,\nbut defense decreases."
    };
    /**
     * Index into STAT_INFO for the icon under the mouse, or -1 for none.
     */
    private int hoveredInfo = -1;

    public NenScreen(NenCapability nen) {
        super(Component.m_237113_("Nen"));
        this.nen = nen;
    }

    @Override
    protected void m_7856_() {
        // Integer centering: a width of 480 gives x = (480 - 260) / 2 = 110.
        int x = (this.f_96543_ - W) / 2;
        int y = (this.f_96544_ - H) / 2;
        // The y offsets 78, 103, 128 and 153 must match the drawStatRow calls so each button sits
        // beside its row.
        addStatButton(x, y, "ten",   195, 78);
        addStatButton(x, y, "ren",   195, 103);
        addStatButton(x, y, "hatsu", 195, 128);
        addStatButton(x, y, "zetsu", 195, 153);
    }

    private void addStatButton(int ox, int oy, String stat, int bx, int by) {
        // A click only sends the packet; local stat values and points stay as they are until the
        // capability itself changes.
        this.m_142416_(Button.m_253074_(Component.m_237113_("+"),
                btn -> ModPackets.CHANNEL.sendToServer(new SpendStatPacket(stat)))
                .m_252987_(ox + bx, oy + by, 16, 16).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;
        int x = cx - W / 2;
        int y = cy - H / 2;

        // Background
        this.m_280273_(g);

        // Panel background
        g.m_280509_(x, y, x + W, y + H, 0xFF0A0015);
        // Inset by 2 pixels so the darker outer fill shows as a frame.
        g.m_280509_(x + 2, y + 2, x + W - 2, y + H - 2, 0xFF0D0020);

        // Decorative double border
        drawBorder(g, x, y, W, H, 0xFF8A2BE2);
        drawBorder(g, x + 3, y + 3, W - 6, H - 6, 0xFF4B0082);

        // ── Header ────────────────────────────────────────────
        String typeStr = nen.hasNenType() ? nen.getNenType() : "???";
        g.m_280488_(this.f_96547_, "✦ NEN SYSTEM ✦", x + W / 2 - 45, y + 10, 0xAA77FF);
        g.m_280488_(this.f_96547_, "Type: §b" + typeStr, x + W / 2 - 30, y + 20, 0xFFFFFF);
        g.m_280509_(x + 10, y + 35, x + W - 10, y + 36, 0xFF8A2BE2);

        // Level + XP bar
        int xpNeeded = nen.getXpForNextLevel();
        g.m_280488_(this.f_96547_, "§eLvl: " + nen.getLevel(), x + W - 70, y + 10, 0xFFFFFF);
        g.m_280488_(this.f_96547_, "§7XP: " + nen.getXp() + "/" + xpNeeded, x + W - 90, y + 20, 0xFFFFFF);
        int barW = 80;
        // The bar fills in proportion to XP, e.g. 30 of 120 XP gives 30 / 120 * 80 = 20 pixels;
        // the zero check avoids dividing by zero.
        int filled = xpNeeded > 0 ? (int)((float)nen.getXp() / xpNeeded * barW) : 0;
        g.m_280509_(x + W - 95, y + 38, x + W - 95 + barW, y + 44, 0xFF222222);
        g.m_280509_(x + W - 95, y + 38, x + W - 95 + filled, y + 44, 0xFF8A2BE2);

        // ── Hexagon diagram ───────────────────────────────────
        drawHexDiagram(g, x + 70, y + 120, 45);

        // ── Stat panel ────────────────────────────────────────
        g.m_280488_(this.f_96547_, "§dPoints: §f" + nen.getStatPoints(), x + 140, y + 60, 0xFFFFFF);

        // Reset each frame so a tooltip appears only while an icon is actually hovered.
        hoveredInfo = -1;
        drawStatRow(g, x + 140, y + 78,  "TEN",   nen.getTen(),   0xFF00FFFF, 0, mouseX, mouseY);
        drawStatRow(g, x + 140, y + 103, "REN",   nen.getRen(),   0xFFFF4444, 1, mouseX, mouseY);
        drawStatRow(g, x + 140, y + 128, "HATSU", nen.getHatsu(), 0xFFFFAA00, 2, mouseX, mouseY);
        drawStatRow(g, x + 140, y + 153, "ZETSU", nen.getZetsu(), 0xFF44FF44, 3, mouseX, mouseY);

        // Key hint
        String keyName = NenKeyBinding.NEN_KEY.getKey()
                .m_84875_().getString();
        g.m_280488_(this.f_96547_, "§8[" + keyName + "] Close",
                x + 8, y + H - 14, 0xFFFFFF);

        // Widgets are drawn after the panel, so the buttons sit on top of it, and before the
        // tooltip, so the tooltip covers them.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // ── Tooltip for info icons ────────────────────────────
        if (hoveredInfo >= 0) {
            // Width comes from the widest line and height is 10 pixels per line, placed above the
            // cursor, e.g. three lines give ty = mouseY - 34.
            String[] lines = STAT_INFO[hoveredInfo].split("\n");
            int tw = 0;
            for (String line : lines) tw = Math.max(tw, f_96547_.m_92895_(line));
            int tx = mouseX + 5;
            int ty = mouseY - lines.length * 10 - 4;
            g.m_280509_(tx - 2, ty - 2, tx + tw + 4, ty + lines.length * 10 + 2, 0xDD0A0015);
            drawBorder(g, tx - 2, ty - 2, tw + 6, lines.length * 10 + 4, 0xFF8A2BE2);
            for (int i = 0; i < lines.length; i++) {
                g.m_280488_(f_96547_, lines[i], tx, ty + i * 10, 0xFFFFFF);
            }
        }
    }

    private void drawStatRow(GuiGraphics g, int x, int y, String name, int val, int color, int infoIdx, int mouseX, int mouseY) {
        g.m_280488_(this.f_96547_, name + ": §f" + val, x, y + 2, color);
        // Bar
        int barW = 40;
        // Two pixels per point, capped at the bar width, so a value of 7 fills 14 pixels and any
        // value of 20 or more fills the bar.
        int filled = Math.min(val * 2, barW);
        g.m_280509_(x, y + 11, x + barW,   y + 14, 0xFF222222);
        g.m_280509_(x, y + 11, x + filled, y + 14, color);
        // Info icon
        int ix = x + 46, iy = y;
        // Bounds are inclusive, so the hover area is 13 pixels wide and tall, one more than the
        // drawn icon.
        boolean hov = mouseX >= ix && mouseX <= ix + 12 && mouseY >= iy && mouseY <= iy + 12;
        g.m_280509_(ix, iy, ix + 12, iy + 12, hov ? 0xFF6A1CB2 : 0xFF4B0082);
        drawBorder(g, ix, iy, 12, 12, 0xFF8A2BE2);
        g.m_280488_(f_96547_, "i", ix + 3, iy + 2, 0xFFFFFF);
        if (hov) hoveredInfo = infoIdx;
    }

    private void drawHexDiagram(GuiGraphics g, int cx, int cy, int r) {
        String[] labels = {"TEN","REN","HATSU","ZETSU","NEN","AURA"};
        int[]    colors = {0xFF00FFFF, 0xFFFF4444, 0xFFFFAA00, 0xFF44FF44, 0xFFAA44FF, 0xFFFFFFFF};

        // Center dot
        g.m_280509_(cx - 3, cy - 3, cx + 3, cy + 3, 0xFFAA77FF);

        // Hexagon vertices
        for (int i = 0; i < 6; i++) {
            // Starting at π/2 puts vertex 0 (TEN) at the top; the sine is subtracted because
            // screen y grows downward, so i = 1 lands upper left at 150 degrees.
            double angle = Math.PI / 2 + i * Math.PI / 3;
            int px = (int)(cx + r * Math.cos(angle));
            int py = (int)(cy - r * Math.sin(angle));
            g.m_280509_(px - 3, py - 3, px + 3, py + 3, colors[i]);
            // Line to center
            drawLine(g, cx, cy, px, py, 0x558A2BE2);
            // Labels sit 10 pixels up and left of their vertex.
            g.m_280488_(f_96547_, labels[i], px - 10, py - 10, colors[i]);
        }
    }

    private void drawLine(GuiGraphics g, int x1, int y1, int x2, int y2, int color) {
        // Stepping by the longer axis moves at most one pixel per step, e.g. (0,0) to (4,2) plots
        // (0,0), (1,0), (2,1), (3,1), (4,2).
        int steps = Math.max(Math.abs(x2-x1), Math.abs(y2-y1));
        for (int i = 0; i <= steps; i++) {
            int px = x1 + (x2-x1) * i / steps;
            int py = y1 + (y2-y1) * i / steps;
            g.m_280509_(px, py, px+1, py+1, color);
        }
    }

    /**
     * Draws a one-pixel outline inside the w by h rectangle, not outside it.
     */
    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.m_280509_(x,         y,         x + w,     y + 1,     color); // top
        g.m_280509_(x,         y + h - 1, x + w,     y + h,     color); // bottom
        g.m_280509_(x,         y,         x + 1,     y + h,     color); // left
        g.m_280509_(x + w - 1, y,         x + w,     y + h,     color); // right
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Checked before the superclass so the Nen key calls m_7379_ and is consumed, not passed
        // on.
        if (NenKeyBinding.NEN_KEY.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7043_() { return false; }
}
