/*
 * Checks the tooltip text that a fresh game prints for two mod items; the portal's three lines
 * must appear consecutively in this order.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TooltipTest {
    @Test
    void tooltipsOfNenStoneAndChimeraPortal() {
        Play.fresh();
        assertTrue(Play.run("tooltip hxhmod:nen_stone").contains("[tooltip] Give it to Wing to complete the third quest."));
        assertTrue(Play.run("tooltip hxhmod:chimera_portal").contains("[tooltip] Right-click to enter the Chimera's Arena.\n"
                + "[tooltip] Warning: Death will return you to your position.\n"
                + "[tooltip] Defeat the Chimera to complete your training."));
    }
}
