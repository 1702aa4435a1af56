// Stand-in for Minecraft's Screen: a gui screen with buttons; the host calls init, render, mouse clicks and keys.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    private final Component title;
    private Minecraft minecraft;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public Component title() { return title; }

    /** init: takes the client, its font and the size, drops the old buttons and calls the screen's own init. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        buttons.clear();
        m_7856_();
    }

    protected void m_7856_() {}

    /** addRenderableWidget */
    protected Button m_142416_(Button button) {
        buttons.add(button);
        return button;
    }

    /** render: draws the buttons. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : buttons) button.render(graphics, f_96547_, mouseX, mouseY);
    }

    /** renderBackground: darkens the world behind the screen. */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /** mouseClicked: the left button presses the button under the point. */
    public boolean m_6375_(double x, double y, int mouseButton) {
        if (mouseButton != 0) return false;
        for (Button button : List.copyOf(buttons)) {
            if (button.isMouseOver(x, y)) {
                button.press();
                return true;
            }
        }
        return false;
    }

    /** keyPressed: escape (256) closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256) return false;
        m_7379_();
        return true;
    }

    /** onClose */
    public void m_7379_() { minecraft.m_91152_(null); }

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    public List<Button> buttons() { return List.copyOf(buttons); }
}
