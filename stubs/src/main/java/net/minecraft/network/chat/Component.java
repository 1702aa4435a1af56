// Stand-in for Minecraft's Component: a literal text that keeps its § formatting codes.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); }

    public String getString() { return text; }

    // Host: the text as the player sees it, § codes removed.
    public String plain() { return text.replaceAll("§.", ""); }

    @Override public String toString() { return text; }
}
