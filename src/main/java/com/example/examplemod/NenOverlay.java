/*
 * Draws the client-side Nen HUD after the hotbar layer on each frame. It places a compact status
 * block at bottom-left, a quest panel at top-right and, when overdrive and aura are both active,
 * an animated aura panel at bottom-right. onRenderOverlay checks the overlay type, any open screen
 * and the NenCapability, then passes the capability to the panel methods, which only call its
 * getters. All motion comes from the shared animTick counter, which feeds the sine pulses, the
 * ring rotation and the sparkle positions.
 */
package com.example.examplemod;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "hxhmod", value = Dist.CLIENT)
public class NenOverlay {
    
    /**
     * Frame counter shared by every animation here. It rises by one per qualifying render call, so
     * animation speed follows frame rate rather than game ticks. The sparkle hash uses animTick /
     * 4 to move its dots every fourth frame.
     */
    private static long animTick = 0;
    
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Posted after each HUD layer: draw once a frame, over the hotbar
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn while mc.f_91074_ is null or a NenScreen or WingDialogScreen is open.
        // animTick is only advanced after these checks, so every animation freezes while those
        // screens are shown.
        if (mc.f_91074_ == null) return;
        if (mc.f_91080_ instanceof NenScreen) return;
        if (mc.f_91080_ instanceof WingDialogScreen) return;
        
        animTick++;
        
        // Returns quietly when the capability is absent or resolves to empty, so nothing appears
        // until it is attached.
        LazyOptional<NenCapability> nenCapOpt = mc.f_91074_.getCapability(NenProvider.NEN_CAP);
        if (!nenCapOpt.isPresent()) return;
        
        NenCapability nen = nenCapOpt.resolve().orElse(null);
        if (nen == null) return;
        
        // Without a Nen type only the quest panel is drawn, so the quest stays visible before any
        // Nen stats exist.
        if (!nen.hasNenType()) {
            drawQuestHUDNoNen(event, mc, nen);
            return;
        }
        
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();
        
        // The compact block's rows run from y to y + 44, and 75 px above the bottom leaves room
        // for them. The quest panel at width - 160 leaves a 20 px margin to the right of its 140
        // px panel.
        drawCompactHUD(event, mc, nen, 8, screenHeight - 75);
        drawQuestHUD(event, mc, nen, screenWidth - 160, 8);
        
        // Draw weapon/fist aura when overdrive is active
        if (nen.isOverdriveActive() && nen.isAuraActive()) {
            drawWeaponAura(event, mc, screenWidth, screenHeight, nen);
        }
    }
    
    // ── Weapon / Fist Aura ───────────────────────────────────────────────────
    private static void drawWeaponAura(RenderGuiOverlayEvent.Post event,
                                       Minecraft mc,
                                       int sw, int sh,
                                       NenCapability nen) {
        ItemStack held =
                mc.f_91074_.m_21205_();
        // Axes and tridents also count as blades, so only other held items get the fist aura.
        boolean hasSword = held.m_41720_() instanceof SwordItem
                || held.m_41720_() instanceof AxeItem
                || held.m_41720_() instanceof TridentItem;
        
        // Aura box — shown as a glowing panel in the bottom-right of screen
        int panelW = 60;
        int panelH = 90;
        // On an 854×480 screen, px = 854 - 60 - 8 = 786 and py = 480 - 90 - 50 = 340.
        int px = sw - panelW - 8;
        int py = sh - panelH - 50;
        
        // pulse swings between 0.4 and 1.0 with a period of about 79 frames (2π / 0.08). fastPulse
        // swings between 0 and 1 about every 35 frames, so anything scaled by it can fade out
        // completely.
        float pulse     = (float)(0.7 + 0.3 * Math.sin(animTick * 0.08));
        float fastPulse = (float)(0.5 + 0.5 * Math.sin(animTick * 0.18));
        
        if (hasSword) {
            drawSwordAura(event, mc, px, py, panelW, panelH, pulse, fastPulse, nen);
        } else {
            drawFistAura(event, mc, px, py, panelW, panelH, pulse, fastPulse, nen);
        }
    }
    
    /**
     * Builds the sword from stacked pieces: a handle at the panel bottom, a crossguard right above
     * it and a blade from py + 8 down to the guard. Pulsing edges, a core line, a tip sparkle, a
     * ring and sparkles are laid on top.
     */
    private static void drawSwordAura(RenderGuiOverlayEvent.Post event,
                                      Minecraft mc,
                                      int px, int py, int pw, int ph,
                                      float pulse, float fastPulse,
                                      NenCapability nen) {
        GuiGraphics g = event.getGuiGraphics();
        
        // Outer orange glow — layered rectangles for soft glow effect
        int glowAlpha1 = (int)(20  * pulse);
        int glowAlpha2 = (int)(40  * pulse);
        int glowAlpha3 = (int)(60  * pulse);
        
        // Outer glow layers
        g.m_280509_(px - 8, py - 4, px + pw + 8, py + ph + 4, colorARGB(glowAlpha1, 255, 120, 0));
        g.m_280509_(px - 4, py - 2, px + pw + 4, py + ph + 2, colorARGB(glowAlpha2, 255, 150, 0));
        g.m_280509_(px,     py,     px + pw,     py + ph,     colorARGB(glowAlpha3, 255, 180, 20));
        
        // Sword silhouette — simple pixel art sword shape drawn with rects
        int cx = px + pw / 2;
        
        // Handle (center bottom)
        int handleW = 6;
        int handleH = 20;
        int handleY = py + ph - handleH;
        g.m_280509_(cx - handleW/2, handleY, cx + handleW/2, handleY + handleH,
               colorARGB(180, 180, 120, 60));
        g.m_280509_(cx - 1, handleY, cx + 1, handleY + handleH,
               colorARGB(120, 255, 220, 100)); // highlight
        
        // Crossguard
        int guardW = 18;
        int guardH = 4;
        int guardY = handleY - guardH;
        g.m_280509_(cx - guardW/2, guardY, cx + guardW/2, guardY + guardH,
               colorARGB(200, 255, 160, 40));
        
        // Blade (center, pointing up)
        int bladeW = 8;
        // bladeH = 90 - 20 - 4 - 8 = 58, so with bladeY = py + 8 the blade ends at py + 66,
        // exactly the guard's top (py + 90 - 20 - 4). Changing any of these heights means
        // rechecking that sum, or the blade will overlap the guard or leave a gap.
        int bladeH = ph - handleH - guardH - 8;
        int bladeY = py + 8;
        
        // Blade body
        g.m_280509_(cx - bladeW/2, bladeY, cx + bladeW/2, bladeY + bladeH,
               colorARGB(200, 255, 200, 80));
        
        // Blade glow edges
        g.m_280509_(cx - bladeW/2 - 2, bladeY + 4, cx - bladeW/2, bladeY + bladeH,
               colorARGB((int)(150 * fastPulse), 255, 100, 0));
        g.m_280509_(cx + bladeW/2, bladeY + 4, cx + bladeW/2 + 2, bladeY + bladeH,
               colorARGB((int)(150 * fastPulse), 255, 100, 0));
        
        // Bright core line
        g.m_280509_(cx - 1, bladeY, cx + 1, bladeY + bladeH,
               colorARGB((int)(200 * pulse), 255, 255, 180));
        
        // Blade tip glow — sparkle at top
        g.m_280509_(cx - 3, bladeY + 2, cx + 3, bladeY + 6,
               colorARGB((int)(230 * fastPulse), 255, 255, 100));
        g.m_280509_(cx - 1, bladeY, cx + 1, bladeY + 4,
               colorARGB(255, 255, 255, 200));
        
        // Rotating energy ring around blade
        drawRotatingRing(g, cx, py + ph/2, 28, pulse, fastPulse, 255, 140, 0, "sword");
        
        // Energy particles (animated dots)
        drawEnergySparkles(g, px, py, pw, ph, fastPulse, 255, 160, 20);
        
        // Centered "⚡ OVERDRIVE" label
        g.m_280137_(mc.f_91062_, "§6⚡ OVERDRIVE",
                     px + pw / 2, py + ph + 3, 0xFFFFAA00);
    }
    
    /**
     * Draws a square burst around the panel centre whose size follows pulse. Four lines run from
     * its corners into the centre, and a faster ring and sparkles spread 10 px beyond the panel on
     * each side.
     */
    private static void drawFistAura(RenderGuiOverlayEvent.Post event,
                                     Minecraft mc,
                                     int px, int py, int pw, int ph,
                                     float pulse, float fastPulse,
                                     NenCapability nen) {
        GuiGraphics g = event.getGuiGraphics();
        int cx = px + pw / 2;
        int cy = py + ph / 2;
        
        // Radial glow burst from center
        int r = (int)(30 * pulse);
        // Multiple concentric fills to simulate radial gradient
        g.m_280509_(cx - r - 8, cy - r - 8, cx + r + 8, cy + r + 8,
               colorARGB(15,  255, 200, 0));
        g.m_280509_(cx - r - 4, cy - r - 4, cx + r + 4, cy + r + 4,
               colorARGB(25,  255, 180, 0));
        g.m_280509_(cx - r,     cy - r,     cx + r,     cy + r,
               colorARGB(40,  255, 160, 0));
        g.m_280509_(cx - (int)(18*pulse), cy - (int)(18*pulse),
               cx + (int)(18*pulse), cy + (int)(18*pulse),
               colorARGB(70,  255, 220, 50));
        g.m_280509_(cx - (int)(10*fastPulse), cy - (int)(10*fastPulse),
               cx + (int)(10*fastPulse), cy + (int)(10*fastPulse),
               colorARGB(120, 255, 255, 150));
        
        // Center bright dot — like an energized hand
        g.m_280509_(cx - 3, cy - 3, cx + 3, cy + 3, colorARGB(220, 255, 255, 220));
        
        // Energy lines from the corners into the center
        drawEnergyLine(g, cx - r, cy - r, cx, cy, fastPulse, 255, 200, 0);
        drawEnergyLine(g, cx + r, cy - r, cx, cy, fastPulse, 255, 180, 0);
        drawEnergyLine(g, cx - r, cy + r, cx, cy, fastPulse, 255, 160, 0);
        drawEnergyLine(g, cx + r, cy + r, cx, cy, fastPulse, 255, 140, 0);
        
        // Rotating ring
        drawRotatingRing(g, cx, cy, (int)(r * 1.3f), pulse, fastPulse, 255, 200, 0, "fist");
        
        // Energy particles
        drawEnergySparkles(g, px - 10, py - 10, pw + 20, ph + 20, fastPulse, 255, 220, 50);
        
        // Label
        g.m_280137_(mc.f_91062_, "§e✦ NEN AURA",
                     cx, py + ph + 3, 0xFFFFDD00);
    }
    
    /** Draw a rotating ring of glowing dots around a center point */
    private static void drawRotatingRing(GuiGraphics g,
                                         int cx, int cy, int radius,
                                         float pulse, float fastPulse,
                                         int r, int gr, int b,
                                         String type) {
        // Eight dots 45° apart all turn by angleOffset. "sword" turns 0.05 rad per frame, a full
        // turn in about 126 frames; any other type string uses 0.07.
        int segments = 8;
        double angleOffset = animTick * (type.equals("sword") ? 0.05 : 0.07);
        
        for (int i = 0; i < segments; i++) {
            // Each dot sits at the midpoint of a chord from a1 to a2, which are 0.6 of a segment
            // apart. That puts it slightly inside the circle, about 0.3 segment past a1, and
            // integer truncation of the ends can shift it a pixel.
            double a1 = angleOffset + (i     / (double)segments) * Math.PI * 2;
            double a2 = angleOffset + ((i + 0.6) / (double)segments) * Math.PI * 2;
            
            int x1 = cx + (int)(Math.cos(a1) * radius);
            int y1 = cy + (int)(Math.sin(a1) * radius);
            int x2 = cx + (int)(Math.cos(a2) * radius);
            int y2 = cy + (int)(Math.sin(a2) * radius);
            
            // Draw as a small filled square at the segment midpoint
            int mx = (x1 + x2) / 2;
            int my = (y1 + y2) / 2;
            // The half-size runs from 2 to 4, giving 4 to 8 px squares. Offsetting the sine phase
            // by i gives each dot its own alpha between 0 and 120 * pulse, so brightness travels
            // round the ring.
            int dotSize = 2 + (int)(fastPulse * 2);
            int alpha   = (int)(120 * pulse * (0.5 + 0.5 * Math.sin(animTick * 0.12 + i)));
            
            g.m_280509_(mx - dotSize, my - dotSize, mx + dotSize, my + dotSize,
                   colorARGB(alpha, r, gr, b));
        }
    }
    
    /** Animated sparkle particles inside the aura box */
    private static void drawEnergySparkles(GuiGraphics g,
                                           int areaX, int areaY, int areaW, int areaH,
                                           float fastPulse,
                                           int r, int gr, int b) {
        // Use timer-based deterministic "random" positions so they animate
        int count = 6;
        for (int i = 0; i < count; i++) {
            // Position changes every few ticks — pseudo-random via a linear congruential hash of time+index
            long seed = (animTick / 4) + i * 137L;
            // Masking with 0x7fffffff clears the sign bit after the long multiply wraps. The
            // modulo then gives 0 to areaW - 1, which keeps each dot's centre inside the area. x
            // and y use different multipliers and offsets so they follow different sequences.
            int sx = areaX + (int)(((seed * 1103515245L + 12345) & 0x7fffffff) % areaW);
            int sy = areaY + (int)(((seed * 22695477L   + 10139) & 0x7fffffff) % areaH);
            
            int size  = 1 + (int)(fastPulse * 2);
            // The raw value spans -20 to 180, so the clamp mainly removes negative alpha.
            int alpha = (int)(80 + 100 * fastPulse * Math.sin(animTick * 0.15 + i));
            alpha = Math.max(0, Math.min(200, alpha));
            
            g.m_280509_(sx - size, sy - size, sx + size, sy + size,
                   colorARGB(alpha, r, gr, b));
        }
    }
    
    /** Draw a straight glowing line between two points */
    private static void drawEnergyLine(GuiGraphics g,
                                       int x1, int y1, int x2, int y2,
                                       float pulse, int r, int gr, int b) {
        // Drawn as 5 small rectangles along the line
        int steps = 5;
        // Splits the line into five equal pieces by the parameter t. Each piece is drawn as a box
        // spanning its two ends, widened by 1 px on every side, so a diagonal line shows as a
        // staircase of overlapping boxes.
        for (int s = 0; s < steps; s++) {
            float t1 = (float)s / steps;
            float t2 = (float)(s+1) / steps;
            int lx1 = x1 + (int)((x2 - x1) * t1);
            int ly1 = y1 + (int)((y2 - y1) * t1);
            int lx2 = x1 + (int)((x2 - x1) * t2);
            int ly2 = y1 + (int)((y2 - y1) * t2);
            
            // Alpha varies along line — bright in middle
            float mid = 1.0f - Math.abs((t1 + (t2-t1)/2) - 0.5f) * 2;
            int alpha = (int)(60 * mid * pulse);
            // Taking the min and max of both ends gives a valid box whichever way the line runs.
            g.m_280509_(Math.min(lx1,lx2)-1, Math.min(ly1,ly2)-1,
                   Math.max(lx1,lx2)+1, Math.max(ly1,ly2)+1,
                   colorARGB(alpha, r, gr, b));
        }
    }
    
    /** Helper — build ARGB int from alpha + RGB */
    private static int colorARGB(int a, int r, int g, int b) {
        // Only alpha is clamped; r, g and b must already be 0 to 255 or they spill into the
        // neighbouring channel. For example, (42, 255, 180, 20) packs to 0x2AFFB414. A negative
        // alpha shifted left would set the high bits, so the clamp protects computed alphas.
        a = Math.max(0, Math.min(255, a));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    // ── HUD Panels ───────────────────────────────────────────────────────────
    
    private static void drawQuestHUDNoNen(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen) {
        if (nen == null) return;
        int screenWidth = mc.m_91268_().m_85445_();
        // Uses the same position as the quest panel drawn for players with a Nen type, so the
        // panel does not move once a type is assigned.
        drawQuestHUD(event, mc, nen, screenWidth - 160, 8);
    }
    
    private static void drawCompactHUD(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y) {
        String nenType = nen.getNenType();
        String mode = getModeName(nen);
        
        event.getGuiGraphics().m_280488_(mc.f_91062_, "§f" + nenType + " §7• " + mode, x, y, 0xFFFFFFFF);
        
        int barW = 100;
        int barH = 3;
        // The energy fraction is scaled to 100 px and truncated by the cast.
        int filled = (int)((nen.getNenEnergy() / nen.getMaxNenEnergy()) * barW);
        event.getGuiGraphics().m_280509_(x, y + 10, x + barW, y + 10 + barH, 0x33333333);
        // Zetsu turns the fill grey and other states use purple. The dark background is drawn
        // first so the empty part stays visible.
        int barColor = nen.isZetsuActive() ? 0xFF444444 : 0xFF8A2BE2;
        event.getGuiGraphics().m_280509_(x, y + 10, x + filled, y + 10 + barH, barColor);
        
        event.getGuiGraphics().m_280488_(mc.f_91062_,
            "§7⚡ " + (int)nen.getNenEnergy() + "/" + (int)nen.getMaxNenEnergy(), x, y + 14, 0xFF888888);
        
        String tech = nen.getActiveTechnique();
        // The detail row appears only when aura is on and the technique is not "none".
        // getModeDetails returns an empty string for names it does not list.
        if (nen.isAuraActive() && !tech.equals("none")) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, getModeDetails(nen, tech), x, y + 24, 0xFFAAAAAA);
        }
        
        // Rows step down from the header: bar at +10, energy at +14, details at +24, ability at
        // +34 and stat counts at +44. The details row stays blank when it is skipped.
        drawSpecialAbilityCompact(event, mc, nen, x, y + 34);
        drawMiniStatsCompact(event, mc, nen, x, y + 44);
    }
    
    private static String getModeDetails(NenCapability nen, String tech) {
        switch (tech) {
            case "ten": {
                // Integer division gives one defence point per 5 Ten, capped at 3. Ten 12 gives 2,
                // and Ten 15 or more gives 3.
                int def = Math.min(nen.getTen() / 5, 3);
                int hp = nen.getTenHealthBonus();
                return "§b+DEF " + def + " §c+HP " + hp;
            }
            case "ren": {
                float dmg = nen.getRenDamageBonus();
                // One speed point per 10 Ren, capped at 2, so Ren 25 shows 2.
                int spd = Math.min(nen.getRen() / 10, 2);
                return "§c+DMG " + dmg + " §e+SPD " + spd;
            }
            case "hatsu": return "§aHatsu Active";
            case "zetsu": return "§8Hidden Mode Active";
            default: return "";
        }
    }
    
    private static void drawSpecialAbilityCompact(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y) {
        int cooldown = nen.getSpecialCooldown();
        // The cooldown is shown in whole seconds at 20 per second, so 45 shows "2s". It is checked
        // before aura, so it appears even with aura off. With no cooldown and aura off, the row is
        // empty.
        if (cooldown > 0) {
            event.getGuiGraphics().m_280488_(mc.f_91062_,
                "§c[G] " + (cooldown / 20) + "s", x, y, 0xFFCC0000);
        } else if (nen.isAuraActive()) {
            String ability = switch (nen.getNenType()) {
                case "Enhancer"    -> "Overdrive";
                case "Transmuter"  -> "Lightning";
                case "Emitter"     -> "Blast";
                case "Conjurer"    -> "Bind";
                case "Manipulator" -> "Control";
                case "Specialist"  -> "Chaos";
                default -> "???";
            };
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§6[G] " + ability, x, y, 0xFFFFDD00);
        }
    }
    
    private static void drawMiniStatsCompact(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y) {
        // Shows the four technique counts in the order Ten, Ren, Hatsu, Zetsu, each marked with
        // its colour.
        event.getGuiGraphics().m_280488_(mc.f_91062_,
            "§b●" + nen.getTen() + " §c●" + nen.getRen() +
            " §a●" + nen.getHatsu() + " §8●" + nen.getZetsu(),
            x, y, 0xFFAAAAAA);
    }
    
    private static void drawQuestHUD(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y) {
        int questState = nen.getQuestState();
        
        // State 0 shows the Kite finder and states 1 to 4 show the matching task. Any other value
        // draws no quest panel.
        if (questState == 0) {
            drawKiteDistancePanel(event, mc, nen, x, y);
            return;
        }
        
        if (questState >= 1 && questState <= 4) {
            drawQuestCompact(event, mc, nen, x, y, questState);
        }
    }
    
    private static void drawKiteDistancePanel(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y) {
        if (mc.f_91073_ == null) return;
        
        // Searches a box around mc.f_91074_ grown by 500 blocks on each side, and uses the first
        // entry of the returned list.
        List<WingEntity> wings = mc.f_91073_.m_45976_(WingEntity.class,
                mc.f_91074_.m_20191_().m_82400_(500.0));
        
        int panelW = 140;
        int panelH = 30;
        event.getGuiGraphics().m_280509_(x, y, x + panelW, y + panelH, 0x22000000);
        event.getGuiGraphics().m_280509_(x, y, x + panelW, y + 1, 0xFFAA5500);
        
        event.getGuiGraphics().m_280488_(mc.f_91062_, "§e⚔ KITE", x + 5, y + 4, 0xFFFFAA00);
        
        if (wings.isEmpty()) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§7Find Kite to begin", x + 5, y + 14, 0xFF888888);
            return;
        }
        
        WingEntity wing = wings.get(0);
        // The distance is truncated, so 5.9 counts as within 5 and shows the talk prompt.
        int dist = (int) mc.f_91074_.m_20270_(wing);
        String msg;
        if (dist <= 5) {
            msg = nen.hasTalkedToKite() ? "§aTalk to Kite again" : "§aTalk to Kite!";
        } else {
            msg = "§7" + dist + " blocks away";
        }
        event.getGuiGraphics().m_280488_(mc.f_91062_, msg, x + 5, y + 14, 0xFF888888);
    }
    
    private static void drawTalkToKitePanel(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y) {
        int panelW = 140;
        int panelH = 30;
        event.getGuiGraphics().m_280509_(x, y, x + panelW, y + panelH, 0x22000000);
        event.getGuiGraphics().m_280509_(x, y, x + panelW, y + 1, 0xFFAA5500);
        event.getGuiGraphics().m_280488_(mc.f_91062_, "§e⚔ KITE", x + 5, y + 4, 0xFFFFAA00);
        event.getGuiGraphics().m_280488_(mc.f_91062_, "§aTalk to Kite!", x + 5, y + 14, 0xFF888888);
    }
    
    private static void drawQuestCompact(RenderGuiOverlayEvent.Post event, Minecraft mc, NenCapability nen, int x, int y, int questState) {
        int panelW = 140;
        // States 1 and 2 get 40 px because they can add a "Return to Kite" line at y + 28. States
        // 3 and 4 have two rows and use 30.
        int panelH = (questState == 1 || questState == 2) ? 40 : 30;
        event.getGuiGraphics().m_280509_(x, y, x + panelW, y + panelH, 0x22000000);
        event.getGuiGraphics().m_280509_(x, y, x + panelW, y + 1, 0xFF6600AA);
        
        if (questState == 1) {
            // When no GONS_ROD is counted, the crafting hint replaces the fish counter and bar.
            boolean hasRod = mc.f_91074_.m_150109_().m_18947_(GonsFishingRodItem.GONS_ROD.get()) > 0;
            int fish = nen.getFishCaught();
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§dTask 1: Fishing", x + 5, y + 4, 0xFFDD77FF);
            if (!hasRod) {
                event.getGuiGraphics().m_280488_(mc.f_91062_, "§eCraft Gon's Fishing Rod", x + 5, y + 14, 0xFFFFFFFF);
            } else {
                int barW = panelW - 10;
                // The bar is 130 px wide, so 3 fish fill (3 / 5) * 130 = 78 px.
                int filled = (int)((fish / 5.0f) * barW);
                event.getGuiGraphics().m_280488_(mc.f_91062_, "§7Fish: §e" + fish + "§7/§e5", x + 5, y + 14, 0xFFFFFF);
                event.getGuiGraphics().m_280509_(x + 5, y + 23, x + 5 + barW, y + 25, 0x33333333);
                event.getGuiGraphics().m_280509_(x + 5, y + 23, x + 5 + filled, y + 25, 0xFF00AAFF);
                if (fish >= 5) {
                    event.getGuiGraphics().m_280488_(mc.f_91062_, "§a✓ Return to Kite!", x + 5, y + 28, 0xFF00FF88);
                }
            }
        } else if (questState == 2) {
            int progress = nen.getQuestProgress();
            int barW = panelW - 10;
            // Progress 20 fills (20 / 50) * 130 = 52 px of the 130 px bar.
            int filled = (int)((progress / 50.0f) * barW);
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§dTask 2: Hunt", x + 5, y + 4, 0xFFDD77FF);
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§e" + progress + "§7/§e50", x + 5, y + 14, 0xFFFFFF);
            event.getGuiGraphics().m_280509_(x + 5, y + 23, x + 5 + barW, y + 25, 0x33333333);
            event.getGuiGraphics().m_280509_(x + 5, y + 23, x + 5 + filled, y + 25, 0xFFFFAA00);
            if (progress >= 50) {
                event.getGuiGraphics().m_280488_(mc.f_91062_, "§a✓ Return to Kite!", x + 5, y + 28, 0xFF00FF88);
            }
        } else if (questState == 3) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§dTask 3: Chimera", x + 5, y + 4, 0xFFDD77FF);
            // A single point of quest progress is enough to switch this row to the return prompt.
            event.getGuiGraphics().m_280488_(mc.f_91062_,
                nen.getQuestProgress() >= 1 ? "§a✓ Return to Kite!" : "§cRight-click the portal",
                x + 5, y + 14, 0xFFFFFF);
        } else if (questState == 4) {
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§dTask 4: Nen Stone", x + 5, y + 4, 0xFFDD77FF);
            event.getGuiGraphics().m_280488_(mc.f_91062_, "§74 Diamond + 1 Lapis + 4 Glass", x + 5, y + 14, 0xFFAAAAAA);
        }
    }
    
    private static String getModeName(NenCapability nen) {
        // The checks run in priority order: active Zetsu, then draining, then meditation, then
        // aura off. Only with aura on does the technique decide, and any name not listed,
        // including "none" and "zetsu", shows AUR.
        if (nen.isZetsuActive())    return "§8ZETSU";
        if (nen.isZetsuDraining())  return "§8ZET...";
        if (nen.isMeditating())     return "§5MED";
        if (!nen.isAuraActive())    return "§8OFF";
        return switch (nen.getActiveTechnique()) {
            case "ten"   -> "§bTEN";
            case "ren"   -> "§cREN";
            case "hatsu" -> "§aHAT";
            default      -> "§7AUR";
        };
    }
}
