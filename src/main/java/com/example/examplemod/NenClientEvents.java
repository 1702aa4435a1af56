/*
 * Client-side Forge handlers that turn key presses into a screen open or server packets, and that
 * mirror the capability's overdrive flags into the shared OverdriveEffectState. onKeyInput stops
 * when f_91074_ is null, when f_91080_ is non-null, or when no capability is attached. NEN_KEY is
 * checked first and returns early. onClientTick runs only in the END phase; it syncs the effect
 * state and then calls state.tick().
 */
package com.example.examplemod;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
    value = Dist.CLIENT,
    modid = "hxhmod"
)
public class NenClientEvents {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91080_ != null) return;

        NenCapability cap = mc.f_91074_.getCapability(NenProvider.NEN_CAP).orElse(null);
        if (cap == null) return;

        // NEN_KEY responds even without Nen so it can show the warning message; every later key
        // requires a Nen type.
        boolean hasNen = cap.hasNenType();

        // The Nen screen key is handled even without Nen; all other keys need it
        if (NenKeyBinding.NEN_KEY.m_90859_()) {
            if (hasNen) {
                mc.m_91152_(new NenScreen(cap));
            } else {
                mc.f_91074_.m_5661_(
                    Component.m_237113_(
                        "§cYou haven't awakened your Nen yet!"),
                    true);
            }
            return;
        }

        if (!hasNen) return;

        // Each key is tested in its own if, so one event can send several packets; the meditate
        // key always sends true.
        if (NenKeyBinding.AURA_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new AuraTogglePacket());
        if (NenKeyBinding.TEN_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new TechniquePacket("ten"));
        if (NenKeyBinding.REN_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new TechniquePacket("ren"));
        if (NenKeyBinding.HATSU_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new TechniquePacket("hatsu"));
        if (NenKeyBinding.MEDITATE_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new MeditatePacket(true));
        if (NenKeyBinding.ZETSU_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new ZetsuPacket());
        if (NenKeyBinding.SPECIAL_KEY.m_90859_())
            ModPackets.CHANNEL.sendToServer(new SpecialAbilityPacket());
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.m_91104_()) return;

        OverdriveEffectState state = OverdriveEffectState.get();
        NenCapability cap = mc.f_91074_.getCapability(NenProvider.NEN_CAP).orElse(null);

        if (cap != null) {
            boolean ready = cap.isOverdriveReady();
            boolean active = cap.isOverdriveActive();
            boolean isSpec = "Specialist".equals(cap.getNenType());

            // Ready edge: the burst fires once, because setting state.overdriveReady blocks this
            // branch until a reset.
            if (ready && !state.active && !state.overdriveReady) {
                state.overdriveReady = true;
                state.active = false;
                state.boosted = isSpec;
                state.triggerActivationBurst();
            }

            // The active edge takes over from ready and clears the ready flag while keeping the
            // effect running.
            if (active && !state.active) {
                state.active = true;
                state.overdriveReady = false;
                state.boosted = isSpec;
            }

            // Resets only once both capability flags are false, so moving from ready to active
            // keeps the effect alive.
            if (!ready && !active && (state.active || state.overdriveReady)) {
                state.reset();
            }

            // Reassigned every tick so that a change of Nen type updates the boost even when no
            // edge fires.
            state.boosted = isSpec;
            if (state.active || state.overdriveReady) OverdriveAuraRenderer.tickAura(mc.f_91074_, cap, isSpec);
        } else if (state.active || state.overdriveReady) {
            state.reset();
        }

        // Runs whether or not a capability was found, after the sync above.
        state.tick();
    }
}
