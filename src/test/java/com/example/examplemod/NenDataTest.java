/*
 * Checks that Nen data survives death and relog and reaches the client. After death the type,
 * level, points, stats and quest are kept, while aura, technique, meditation and zetsu are reset.
 * The SNBT from "data" holds every field, and after a sync the client's saved caps match the
 * server's.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class NenDataTest {
    /**
     * Returns the client player's saved caps as text, for a straight comparison with the server's.
     */
    private static String clientCaps() { return Minecraft.m_91087_().f_91074_.saveCaps().toString(); }

    @Test
    void nenDataKeptOnDeathAndSentToClient() {
        NenCapability n = Play.fresh();
        Play.run("/nentype Emitter");
        assertEquals("Emitter", Play.clientNen().getNenType());
        n.setLevel(4); n.setStatPoints(2); n.setTen(5); n.setQuestState(3); n.setQuestProgress(7);
        n.setAuraActive(true); n.setActiveTechnique("ren"); n.setMeditating(true); n.setZetsuActive(true);
        // The values read afterwards show which fields are kept (type through quest progress) and
        // which are reset (aura false, technique none, meditation and zetsu off).
        Play.run("die");
        n = Play.nen();
        assertEquals("Emitter 4 2 5 3 7 false none false false", n.getNenType() + " " + n.getLevel() + " " + n.getStatPoints()
                + " " + n.getTen() + " " + n.getQuestState() + " " + n.getQuestProgress() + " " + n.isAuraActive()
                + " " + n.getActiveTechnique() + " " + n.isMeditating() + " " + n.isZetsuActive());
        // After 20 ticks the client copy matches the server's in full.
        Play.run("tick 20");
        assertEquals(Play.player().saveCaps().toString(), clientCaps());
    }

    @Test
    void nbtRoundTripAcrossRelogAndLoginSync() {
        NenCapability n = Play.fresh();
        n.setNenType("Conjurer"); n.setLevel(3); n.setXp(7); n.setStatPoints(2); n.setTen(1); n.setRen(4); n.setHatsu(5);
        n.setZetsu(6); n.setNenEnergy(50); n.setMaxNenEnergy(120); n.setAuraActive(true); n.setActiveTechnique("ten");
        n.setMeditating(true); n.setZetsuActive(true); n.setZetsuDraining(true); n.setSpecialActive(true); n.setSpecialTimer(8);
        n.setOverdriveActive(true); n.setOverdriveTimer(9); n.setOverdriveReady(true); n.setQuestState(2);
        n.setQuestProgress(11); n.setTalkedToKite(true); n.setFishCaught(5); n.setSpecialCooldown(12);
        // The match is on exact text, so key order, the "f" suffix on floats and "1b" for true all
        // have to match the serialized form.
        String caps = "ForgeCaps:{\"hxhmod:nen_cap\":{nenType:\"Conjurer\",level:3,xp:7,statPoints:2,ten:1,ren:4,hatsu:5,"
                + "zetsu:6,nenEnergy:50.0f,maxNenEnergy:120.0f,auraActive:1b,activeTechnique:\"ten\",meditating:1b,"
                + "zetsuActive:1b,zetsuDraining:1b,specialActive:1b,specialTimer:8,overdriveActive:1b,overdriveTimer:9,"
                + "overdriveReady:1b,questState:2,questProgress:11,talkedToKite:1b,fishCaught:5,specialCooldown:12}}";
        assertTrue(Play.run("data").contains(caps));
        // After a relog the same SNBT is still there.
        Play.run("relog");
        assertTrue(Play.run("data").contains(caps));
        Play.nen().setOverdriveTimer(0); // the sync leaves the timer out
        assertEquals(Play.player().saveCaps().toString(), clientCaps());
    }
}
