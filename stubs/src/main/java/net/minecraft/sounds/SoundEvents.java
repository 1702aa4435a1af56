// Stand-in for Minecraft's SoundEvents: the sounds the mod names; vanilla ids where known, else ids saying how the mod uses them.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11713_ = sound("item.book.page_turn");
    public static final SoundEvent f_11736_ = sound("block.beacon.activate");
    public static final SoundEvent f_11852_ = sound("entity.enderman.teleport");
    /**
     * This id names no vanilla sound, unlike Minecraft's SoundEvents.
     */
    public static final SoundEvent f_11879_ = sound("chimera_ambient_growl");
    public static final SoundEvent f_11880_ = sound("chimera_enrage_roar");
    public static final SoundEvent f_11881_ = sound("chimera_death");
    public static final SoundEvent f_11884_ = sound("chimera_hurt");
    public static final SoundEvent f_11887_ = sound("jajanken_charge");
    public static final SoundEvent f_11913_ = sound("entity.generic.explode");
    public static final SoundEvent f_11914_ = sound("entity.generic.extinguish_fire");
    public static final SoundEvent f_12089_ = sound("entity.lightning_bolt.impact");
    public static final SoundEvent f_12090_ = sound("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12359_ = sound("entity.ravager.death");
    public static final SoundEvent f_12360_ = sound("entity.ravager.hurt");
    public static final SoundEvent f_12363_ = sound("entity.ravager.roar");
    public static final SoundEvent f_12496_ = sound("ui.toast.challenge_complete");
    public static final SoundEvent f_12508_ = sound("dialog_line");
    public static final SoundEvent f_215769_ = sound("chimera_enrage_blast");
    public static final SoundEvent f_215773_ = sound("chimera_step");
    public static final SoundEvent f_215776_ = sound("chimera_ambient_rumble");
    public static final SoundEvent f_215779_ = sound("chimera_death_rumble");

    /**
     * Builds an unregistered event, unlike Minecraft, whose SoundEvents registers each sound in
     * the sound-event registry.
     */
    private static SoundEvent sound(String path) { return new SoundEvent(new ResourceLocation("minecraft", path)); }
}
