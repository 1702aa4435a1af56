/*
 * Checks QuestUpdatePacket: it sets quest state and progress, and at state 4 it trades one Nen
 * Stone for one Water Cup, giving no cup when no stone is left.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.player.Inventory;
import org.junit.jupiter.api.Test;

class QuestUpdatePacketTest {
    @Test
    void questUpdateSetsStateAndTradesStoneForCupAtFour() {
        NenCapability n = Play.fresh();
        Play.run("give hxhmod:nen_stone 2");
        Inventory inv = Play.player().m_150109_();
        ModPackets.CHANNEL.sendToServer(new QuestUpdatePacket(2, 13));
        // State 2 with progress 13 is stored and the inventory is untouched: 2 stones, 0 cups.
        assertEquals("2 13 2 0", n.getQuestState() + " " + n.getQuestProgress() + " "
                + inv.m_18947_(NenStoneItem.NEN_STONE.get()) + " " + inv.m_18947_(ExampleMod.WATER_CUP.get()));
        // At state 4 one stone becomes one cup, and the client copy reaches state 4 too.
        ModPackets.CHANNEL.sendToServer(new QuestUpdatePacket(4, 0));
        assertEquals("4 0 1 1", n.getQuestState() + " " + n.getQuestProgress() + " "
                + inv.m_18947_(NenStoneItem.NEN_STONE.get()) + " " + inv.m_18947_(ExampleMod.WATER_CUP.get()));
        assertEquals(4, Play.clientNen().getQuestState());
        // Two more sends: the first trades the last stone (0 stones, 2 cups), and the second finds
        // no stone and gives nothing, so the cups stay at 2.
        ModPackets.CHANNEL.sendToServer(new QuestUpdatePacket(4, 0));
        ModPackets.CHANNEL.sendToServer(new QuestUpdatePacket(4, 0));
        assertEquals("0 2", inv.m_18947_(NenStoneItem.NEN_STONE.get()) + " " + inv.m_18947_(ExampleMod.WATER_CUP.get()),
                "no cup without a stone taken");
    }
}
