/*
 * Checks the water cup: at quest state four with no Nen type it sets one of six types, announces
 * it in chat and a title, syncs it to the client, uses up the cup and plays a sound; at state
 * three, or once a type is known, it refuses and keeps the cup.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class WaterDivinationTest {
    @Test
    void waterCupAwakensOneOfTheSixTypes() {
        NenCapability nen = Play.fresh();
        nen.setQuestState(4);
        String out = Play.run("give hxhmod:water_cup", "use hxhmod:water_cup");
        String type = nen.getNenType();
        // The test does not fix which type comes out, so it only has to be one of the six.
        assertTrue(List.of("Enhancer", "Transmuter", "Emitter", "Conjurer", "Manipulator", "Specialist").contains(type), type);
        assertTrue(out.contains("[chat] The water in the cup begins to move...\n[chat] ✦ Your Nen Type is: " + type + " ✦"), out);
        assertTrue(out.contains("[title] ✦ " + type.toUpperCase() + " ✦") && out.contains("[subtitle] Your Nen has awakened."), out);
        assertEquals(type, Play.clientNen().getNenType());
        assertEquals(0, Play.player().m_150109_().m_18947_(ExampleMod.WATER_CUP.get()));
        var sounds = Play.player().m_9236_().sounds();
        // The last sound played in the world must be the challenge-complete toast sound.
        assertEquals("minecraft:ui.toast.challenge_complete", sounds.get(sounds.size() - 1));
    }

    @Test
    void waterCupRefusesBeforeStateFourAndAfterAwakening() {
        NenCapability nen = Play.fresh();
        nen.setQuestState(3);
        String out = Play.run("give hxhmod:water_cup", "use hxhmod:water_cup");
        assertTrue(out.contains("[chat] You are not ready for this yet. Complete Kite's tasks first."), out);
        assertFalse(nen.hasNenType());
        nen.setQuestState(5);
        out = Play.run("/nentype Conjurer", "use hxhmod:water_cup");
        assertTrue(out.contains("[chat] You already know your Nen Type: Conjurer"), out);
        assertEquals("Conjurer", nen.getNenType());
        assertEquals(1, Play.player().m_150109_().m_18947_(ExampleMod.WATER_CUP.get()));
    }
}
