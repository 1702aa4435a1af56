/*
 * Attaches one Nen state object to its holder through Forge's capability system and saves and
 * loads that state as NBT. The state is created lazily by createNen. Both the LazyOptional handed
 * out by getCapability and deserializeNBT go through createNen, so lookups and loads always share
 * one instance. serializeNBT writes twenty-five named values, but only once that instance exists.
 * deserializeNBT creates the instance if needed and restores only the keys the tag holds.
 */
package com.example.examplemod;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NenProvider implements ICapabilityProvider, INBTSerializable<CompoundTag> {
    /**
     * Capability handle looked up by type. The anonymous CapabilityToken subclass keeps the
     * NenCapability type argument at runtime so Forge can resolve it. getCapability compares
     * against this exact instance with ==.
     */
    public static final Capability<NenCapability> NEN_CAP =
            CapabilityManager.get(new CapabilityToken<NenCapability>() {});

    /**
     * Stays null until the state is first requested or loaded. serializeNBT relies on that null to
     * return an empty tag.
     */
    private NenCapability nen = null;
    /**
     * The supplier runs createNen the first time the optional is resolved. Nothing in this class
     * invalidates the optional, so every resolve yields the same instance.
     */
    private final LazyOptional<NenCapability> optional = LazyOptional.of(this::createNen);

    /**
     * Create-once accessor: the null check makes repeated calls return the same object. This is
     * what keeps getCapability and deserializeNBT pointed at one shared state.
     */
    private NenCapability createNen() {
        if (this.nen == null) this.nen = new NenCapability();
        return this.nen;
    }

    @NotNull @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // The side is ignored, so every direction and a null side get the same state. Any other
        // capability gets an empty optional.
        if (cap == NEN_CAP) return optional.cast();
        return LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // Only serialize if nen was actually initialized; no default capability is created here.
        if (this.nen == null) return tag;
        // These key names must match the ones read in deserializeNBT. If one is renamed on only
        // one side, that field's read guard will not find the key and the field is skipped on
        // load.
        tag.m_128359_("nenType",          nen.getNenType());
        tag.m_128405_("level",            nen.getLevel());
        tag.m_128405_("xp",               nen.getXp());
        tag.m_128405_("statPoints",       nen.getStatPoints());
        tag.m_128405_("ten",              nen.getTen());
        tag.m_128405_("ren",              nen.getRen());
        tag.m_128405_("hatsu",            nen.getHatsu());
        tag.m_128405_("zetsu",            nen.getZetsu());
        tag.m_128350_("nenEnergy",        nen.getNenEnergy());
        tag.m_128350_("maxNenEnergy",     nen.getMaxNenEnergy());
        tag.m_128379_("auraActive",       nen.isAuraActive());
        tag.m_128359_("activeTechnique",  nen.getActiveTechnique());
        tag.m_128379_("meditating",       nen.isMeditating());
        tag.m_128379_("zetsuActive",      nen.isZetsuActive());
        tag.m_128379_("zetsuDraining",    nen.isZetsuDraining());
        tag.m_128379_("specialActive",    nen.isSpecialActive());
        tag.m_128405_("specialTimer",     nen.getSpecialTimer());
        tag.m_128379_("overdriveActive",  nen.isOverdriveActive());
        tag.m_128405_("overdriveTimer",   nen.getOverdriveTimer());
        tag.m_128379_("overdriveReady",   nen.isOverdriveReady());
        tag.m_128405_("questState",       nen.getQuestState());
        tag.m_128405_("questProgress",    nen.getQuestProgress());
        tag.m_128379_("talkedToKite",     nen.hasTalkedToKite());
        tag.m_128405_("fishCaught",       nen.getFishCaught());
        tag.m_128405_("specialCooldown",  nen.getSpecialCooldown());
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        // Goes through createNen rather than the field, so a load that happens before any
        // capability lookup still fills the instance that getCapability will later hand out.
        NenCapability nen = createNen();
        // Each setter runs only when the tag's check on that key passes. A tag lacking a key
        // leaves that field at whatever the capability already holds, and an empty tag changes
        // nothing.
        if (nbt.m_128441_("nenType"))          nen.setNenType(nbt.m_128461_("nenType"));
        if (nbt.m_128441_("level"))            nen.setLevel(nbt.m_128451_("level"));
        if (nbt.m_128441_("xp"))               nen.setXp(nbt.m_128451_("xp"));
        if (nbt.m_128441_("statPoints"))       nen.setStatPoints(nbt.m_128451_("statPoints"));
        if (nbt.m_128441_("ten"))              nen.setTen(nbt.m_128451_("ten"));
        if (nbt.m_128441_("ren"))              nen.setRen(nbt.m_128451_("ren"));
        if (nbt.m_128441_("hatsu"))            nen.setHatsu(nbt.m_128451_("hatsu"));
        if (nbt.m_128441_("zetsu"))            nen.setZetsu(nbt.m_128451_("zetsu"));
        if (nbt.m_128441_("nenEnergy"))        nen.setNenEnergy(nbt.m_128457_("nenEnergy"));
        if (nbt.m_128441_("maxNenEnergy"))     nen.setMaxNenEnergy(nbt.m_128457_("maxNenEnergy"));
        if (nbt.m_128441_("auraActive"))       nen.setAuraActive(nbt.m_128471_("auraActive"));
        if (nbt.m_128441_("activeTechnique"))  nen.setActiveTechnique(nbt.m_128461_("activeTechnique"));
        if (nbt.m_128441_("meditating"))       nen.setMeditating(nbt.m_128471_("meditating"));
        if (nbt.m_128441_("zetsuActive"))      nen.setZetsuActive(nbt.m_128471_("zetsuActive"));
        if (nbt.m_128441_("zetsuDraining"))    nen.setZetsuDraining(nbt.m_128471_("zetsuDraining"));
        if (nbt.m_128441_("specialActive"))    nen.setSpecialActive(nbt.m_128471_("specialActive"));
        if (nbt.m_128441_("specialTimer"))     nen.setSpecialTimer(nbt.m_128451_("specialTimer"));
        if (nbt.m_128441_("overdriveActive"))  nen.setOverdriveActive(nbt.m_128471_("overdriveActive"));
        if (nbt.m_128441_("overdriveTimer"))   nen.setOverdriveTimer(nbt.m_128451_("overdriveTimer"));
        if (nbt.m_128441_("overdriveReady"))   nen.setOverdriveReady(nbt.m_128471_("overdriveReady"));
        if (nbt.m_128441_("questState"))       nen.setQuestState(nbt.m_128451_("questState"));
        if (nbt.m_128441_("questProgress"))    nen.setQuestProgress(nbt.m_128451_("questProgress"));
        if (nbt.m_128441_("talkedToKite"))     nen.setTalkedToKite(nbt.m_128471_("talkedToKite"));
        if (nbt.m_128441_("fishCaught"))       nen.setFishCaught(nbt.m_128451_("fishCaught"));
        if (nbt.m_128441_("specialCooldown"))  nen.setSpecialCooldown(nbt.m_128451_("specialCooldown"));
    }
}
