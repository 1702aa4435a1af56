/*
 * Checks the Nen screen opened with "n": it is refused before a type is set, shows type, level,
 * XP, points, stats and hover text, and spends one point per [+] click. A spend request for an
 * unknown stat name changes nothing.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NenScreenTest {
    @Test
    void nenScreenShowsStatsAndSpendsPoints() {
        Play.fresh();
        String out = Play.run("key n");
        assertTrue(out.contains("[action bar] You haven't awakened your Nen yet!"));
        assertFalse(out.contains("[screen] opened"));
        Play.run("/nentype Enhancer");
        Play.nen().setStatPoints(4);
        // The 20 ticks let the client receive the type and points. Hovering at 296,103 brings up
        // the TEN description.
        out = Play.run("tick 20", "key n", "mouse 296 103", "screen");
        for (String s : new String[] {"[screen] opened NenScreen", "text Type: Enhancer", "text Lvl: 1", "text XP: 0/150",
                "text Points: 4", "text TEN: 0", "text REN: 0", "text HATSU: 0", "text ZETSU: 0", "text AURA",
                "text TEN: Aura surrounds the body;", "button [+] at 305,103 16x16", "button [+] at 305,178 16x16"})
            assertTrue(out.contains(s), s);
        NenCapability n = Play.nen();
        String spent = "";
        // The [+] buttons are 16x16 at x 305, starting at y 103 and 25 apart. Clicks at 310 and y
        // 108, 133, 158, 183 hit TEN, REN, HATSU and ZETSU in turn, using all 4 points.
        for (int y = 108; y < 200; y += 25) {
            Play.run("click 310 " + y);
            spent += "" + n.getTen() + n.getRen() + n.getHatsu() + n.getZetsu() + " ";
        }
        assertEquals("1000 1100 1110 1111 ", spent);
        out = Play.run("screen");
        assertTrue(out.contains("text Points: 0") && out.contains("text ZETSU: 1"));
        // With 0 points the click is refused and TEN stays at 1.
        assertTrue(Play.run("click 310 108").contains("[action bar] No stat points available!"));
        assertEquals(1, n.getTen());
        assertTrue(Play.run("key n").contains("[screen] closed NenScreen"));
    }

    @Test
    void spendStatOnUnknownStatKeepsThePoint() {
        NenCapability n = Play.fresh();
        n.setStatPoints(1);
        // The assert right after relies on the packet being handled before sendToServer returns.
        // "nen" is not a stat, so the point stays.
        ModPackets.CHANNEL.sendToServer(new SpendStatPacket("nen"));
        assertEquals("1 0 0 0 0", n.getStatPoints() + " " + n.getTen() + " " + n.getRen() + " " + n.getHatsu() + " " + n.getZetsu());
    }
}
