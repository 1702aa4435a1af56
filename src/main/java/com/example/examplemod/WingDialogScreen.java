/*
 * Shows a client-side dialogue box for Kite. The constructor picks a fixed list of lines by
 * dialogKey. The draw method paints one line at a time, with page dots, a counter and Back/Next
 * buttons. The click handler moves currentLine back or forward, or closes the screen on the last
 * line. Drawing and click handling both read currentLine and derive every position from sw and sh,
 * so the button rectangles that are drawn and the ones tested for clicks must be changed together.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WingDialogScreen extends Screen {

    /**
     * Chooses which case of buildDialog fills lines; a key with no case gives the single line
     * "§aKite: §f...".
     */
    private final String dialogKey;
    /**
     * Only read by the quest_fishing_progress and quest_hunt_progress cases, where it is printed
     * as the count before /5 or /50.
     */
    private final int    questProgress;
    private List<String> lines;
    /**
     * Index into lines of the line on screen; starts at 0 and is kept between 0 and lines.size()-1
     * by the click handler, which only steps down when above 0 and only steps up when below the
     * last index.
     */
    private int          currentLine = 0;

    public WingDialogScreen(String dialogKey, int questProgress) {
        super(Component.m_237113_("Kite"));
        this.dialogKey      = dialogKey;
        this.questProgress  = questProgress;
        // Built once here, so the text, including any questProgress number, stays the same while
        // the screen is open.
        this.lines          = buildDialog();
    }

    private List<String> buildDialog() {
        List<String> l = new ArrayList<>();
        // Each case fills l in the order the lines are shown; the § codes inside the strings
        // switch colour and formatting, with §a on the speaker name and §f on the spoken text.
        switch (dialogKey) {
            case "kite_intro" -> {
                l.add("§aKite: §f...You found me.");
                l.add("§aKite: §fI didn't expect anyone to wander this far out.");
                l.add("§aKite: §fMy name is Kite. I'm a Hunter.");
                l.add("§aKite: §fIf you want to learn what I know...");
                l.add("§aKite: §f...you'll have to earn it first.");
                l.add("§aKite: §fCome back and talk to me when you're ready to begin.");
            }
            case "quest_fishing_start" -> {
                l.add("§aKite: §fGood. You came back.");
                l.add("§aKite: §fBefore I teach you anything, I want to see something.");
                l.add("§aKite: §fPatience. Focus. The ability to wait.");
                l.add("§aKite: §fThese are things most fighters lack.");
                l.add("§aKite: §f§lTask — §r§fFirst, craft §eGon's Fishing Rod§f.");
                l.add("§aKite: §fYou'll need §eiron ingots §fand §esticks§f.");
                l.add("§aKite: §fOnce you have it, catch me §e5 fish§f.");
                l.add("§aKite: §fCome back when it's done.");
            }
            case "quest_fishing_no_rod" -> {
                l.add("§aKite: §fYou don't have the rod yet.");
                l.add("§aKite: §fCraft §eGon's Fishing Rod §ffirst.");
                l.add("§aKite: §fRecipe — §e2 Iron Ingots §f+ §e2 Sticks§f.");
                l.add("§aKite: §fThen go catch §e5 fish§f with it.");
            }
            case "quest_fishing_progress" -> {
                l.add("§aKite: §fNot done yet.");
                // With questProgress 3 this reads "Fish caught: 3/5"; the total of 5 is fixed text
                // and is not compared with questProgress.
                l.add("§aKite: §fFish caught: §e" + questProgress + "§f/§e5§f.");
                l.add("§aKite: §fPatience.");
            }
            case "quest_fishing_done" -> {
                l.add("§aKite: §fNot bad.");
                l.add("§aKite: §fFishing teaches you to wait for the right moment.");
                l.add("§aKite: §fThat kind of focus will keep you alive.");
                l.add("§aKite: §fNow — let's see how you handle a real fight.");
                l.add("§aKite: §f§lTask — §r§fKill §e50 enemies§f.");
                l.add("§aKite: §fDon't come back until it's done.");
            }
            case "quest_hunt_progress" -> {
                l.add("§aKite: §fStill hunting.");
                // With questProgress 12 this reads "Kills: 12/50"; as with fishing, the total is
                // only text.
                l.add("§aKite: §eKills: " + questProgress + "§f/§e50§f.");
                l.add("§aKite: §fDon't come back until it's finished.");
            }
            case "quest_hunt_done" -> {
                l.add("§aKite: §fImpressive.");
                l.add("§aKite: §fYou finished the hunt.");
                l.add("§aKite: §fBut raw strength alone won't make you a Hunter.");
                l.add("§aKite: §fThere is something far more dangerous out there.");
                l.add("§aKite: §f§lTask — §r§fDefeat the §cChimera§f.");
                l.add("§aKite: §fUse the portal I gave you. Enter it.");
                l.add("§aKite: §fIt won't be easy. Don't underestimate it.");
            }
            case "quest_chimera_remind" -> {
                l.add("§aKite: §fThe portal is waiting.");
                l.add("§aKite: §fGo in. Defeat the Chimera.");
                l.add("§aKite: §fDon't come back until it's dead.");
            }
            case "quest_chimera_done" -> {
                l.add("§aKite: §f...You actually did it.");
                l.add("§aKite: §fI'll admit — I underestimated you.");
                l.add("§aKite: §fYou have strength. You have patience.");
                l.add("§aKite: §fNow prove you have the mind for it too.");
                l.add("§aKite: §f§lTask — §r§fBring me a §eNen Stone§f.");
                l.add("§aKite: §fCraft it. Then come back.");
            }
            case "quest_stone_remind" -> {
                l.add("§aKite: §fYou don't have the Nen Stone.");
                l.add("§aKite: §fCraft it: §e4 Diamond + 1 Lapis + 4 Blue Glass§f.");
                l.add("§aKite: §fThen return.");
            }
            case "quest_stone_done" -> {
                l.add("§aKite: §fYou've proven yourself.");
                l.add("§aKite: §fStrength. Patience. Persistence.");
                l.add("§aKite: §fAll three. You have them.");
                l.add("§aKite: §fYou are ready.");
                l.add("§aKite: §fTake this §eWater Cup§f.");
                l.add("§aKite: §fPerform §eWater Divination§f.");
                l.add("§aKite: §fThe water will show you what type of Nen you carry.");
                l.add("§aKite: §fRight-click it. And don't spill it.");
            }
            case "already_learned" -> {
                l.add("§aKite: §fYou've already awakened your Nen.");
                l.add("§aKite: §fKeep pushing forward.");
                l.add("§aKite: §fA Hunter never stops growing.");
            }
            // A key without a case still yields one line, so lines is never empty and the counter
            // reads 1/1 with the Close button shown at once.
            default -> l.add("§aKite: §f...");
        }
        return l;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // All positions are offsets from the horizontal centre sw/2 and the bottom edge sh, so the
        // box stays anchored to the bottom centre at any window size.
        int sw = this.f_96543_, sh = this.f_96544_;

        // Box
        graphics.m_280509_(sw/2-200, sh-125, sw/2+200, sh-8, 0xEE000000);
        // Four one-pixel orange strips frame the 400-pixel-wide dark fill: top at sh-126, bottom
        // at sh-8, left at sw/2-201 and right at sw/2+200, each just outside the fill.
        graphics.m_280509_(sw/2-200, sh-126, sw/2+200, sh-125, 0xFFFFAA00);
        graphics.m_280509_(sw/2-200, sh-8, sw/2+200, sh-7, 0xFFFFAA00);
        graphics.m_280509_(sw/2-201, sh-126, sw/2-200, sh-7, 0xFFFFAA00);
        graphics.m_280509_(sw/2+200, sh-126, sw/2+201, sh-7, 0xFFFFAA00);

        // Name
        graphics.m_280488_(this.f_96547_, "§eKite §7— Hunter", sw/2-195, sh-120, 0xFFFFFF);
        // A thin grey rule under the name separates the header from the dialogue text drawn at
        // sh-104.
        graphics.m_280509_(sw/2-200, sh-110, sw/2+200, sh-109, 0xFF444444);

        // Line
        if (!lines.isEmpty() && currentLine < lines.size())
            graphics.m_280488_(this.f_96547_, lines.get(currentLine), sw/2-195, sh-104, 0xFFFFFF);

        // Dots
        int dotSpacing = 10, totalDots = lines.size();
        // Centres the row of dots: with 6 lines and spacing 10, dotsStartX is sw/2-30, so the dots
        // start at sw/2-30, sw/2-20, up to sw/2+20, each 5 pixels square.
        int dotsStartX = sw/2 - (totalDots * dotSpacing)/2;
        for (int i = 0; i < totalDots; i++) {
            // The dot at currentLine is orange and all others are grey, marking the position in
            // the conversation.
            int dotColor = i == currentLine ? 0xFFFFAA00 : 0xFF555555;
            graphics.m_280509_(dotsStartX + i*dotSpacing, sh-42,
                    dotsStartX + i*dotSpacing + 5, sh-37, dotColor);
        }

        // Counter
        graphics.m_280488_(this.f_96547_, "§7" + (currentLine+1) + "/" + lines.size(),
                sw/2-195, sh-28, 0xFF888888);

        // Back button
        if (currentLine > 0) {
            // Back is drawn under the same currentLine > 0 test that the click handler uses, so it
            // never shows on the first line.
            graphics.m_280509_(sw/2-80, sh-30, sw/2-10, sh-16, 0xFF222222);
            graphics.m_280509_(sw/2-80, sh-31, sw/2-10, sh-30, 0xFF666666);
            graphics.m_280137_(this.f_96547_, "§7◀ Back", sw/2-45, sh-28, 0xFFAAAAAA);
        }

        // Next / Close button
        if (currentLine < lines.size()-1) {
            // Before the last line the right button reads Next; on the last line the same
            // rectangle is drawn green as Close, matching the click handler, which closes in that
            // case.
            graphics.m_280509_(sw/2+10, sh-30, sw/2+100, sh-16, 0xFF222222);
            graphics.m_280509_(sw/2+10, sh-31, sw/2+100, sh-30, 0xFFFFAA00);
            graphics.m_280137_(this.f_96547_, "§eNext ▶", sw/2+55, sh-28, 0xFFFFDD88);
        } else {
            graphics.m_280509_(sw/2+10, sh-30, sw/2+100, sh-16, 0xFF112211);
            graphics.m_280509_(sw/2+10, sh-31, sw/2+100, sh-30, 0xFF44AA44);
            graphics.m_280137_(this.f_96547_, "§a✓ Close", sw/2+55, sh-28, 0xFF88FF88);
        }

        // Called last, so anything the base screen draws lands on top of the box.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    // ── DIALOGUE SOUND ──
    private void playDialogSound() {
        // Plays a short sound each time the shown line moves back or forward; playCloseSound uses
        // a different sound event and 1.0 instead of 0.6.
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119752_(SoundEvents.f_12508_, 0.6f));
    }

    // ── CLOSE SOUND ──
    private void playCloseSound() {
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0f));
    }

    @Override
    public boolean m_6375_(double x, double y, int btn) {
        // The hit boxes repeat the drawn button coordinates, but start at sh-31 so they include
        // the one-pixel top border of each button.
        int sw = this.f_96543_, sh = this.f_96544_;

        // Back button
        if (currentLine > 0
                && x >= sw/2-80 && x <= sw/2-10
                && y >= sh-31   && y <= sh-16) {
            // Returning straight after stepping back keeps the click from also reaching the
            // click-anywhere step below.
            currentLine--;
            playDialogSound();
            return true;
        }

        // Next / Close button
        if (x >= sw/2+10  && x <= sw/2+100
                && y >= sh-31 && y <= sh-16) {
            // On the last line this button closes instead of advancing, so currentLine never
            // passes lines.size()-1.
            if (currentLine < lines.size()-1) {
                currentLine++;
                playDialogSound();
            } else {
                playCloseSound();
                this.m_7379_();
            }
            return true;
        }

        // Click anywhere = next line
        if (currentLine < lines.size()-1) {
            // A click outside both buttons acts like Next, so the player can step through by
            // clicking anywhere, and on the last line it closes the screen; every click returns
            // true, marking it as handled.
            currentLine++;
            playDialogSound();
        } else {
            playCloseSound();
            this.m_7379_();
        }
        return true;
    }

    @Override
    public boolean m_7043_() { return false; }
}
