// Stand-in for Minecraft's Entity: position, rotation, box, tags, persistent data, custom name and capabilities.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private boolean invulnerable;
    private boolean sprinting;
    private boolean removed;
    private boolean capsValid = true;
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** Between two ticks: entities move only by teleports here, which leave nothing to blend from. */
    public Vec3 m_20318_(float partialTick) { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }

    public void m_6021_(double x, double y, double z) { setPos(x, y, z); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public float m_20205_() { return type.width(); }
    public float m_20206_() { return type.height(); }
    protected float eyeHeight() { return m_20206_() * 0.85f; }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + m_20206_(), z + half);
    }

    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight(), z); }

    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20334_(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public void m_5997_(double dx, double dy, double dz) { deltaMovement = deltaMovement.m_82520_(dx, dy, dz); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20275_(other.x, other.y, other.z)); }

    public double m_20275_(double ox, double oy, double oz) {
        double dx = x - ox, dy = y - oy, dz = z - oz;
        return dx * dx + dy * dy + dz * dz;
    }

    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.add(tag); }

    public CompoundTag getPersistentData() { return persistentData; }

    public void m_6593_(Component name) { customName = name; }
    /**
     * Ignores the flag, unlike Minecraft, which stores whether the custom name is shown.
     */
    public void m_20340_(boolean visible) { }
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.displayName()); }

    /**
     * Always false here, as the stub has no setInvulnerable, unlike Minecraft.
     */
    public boolean m_20147_() { return invulnerable; }
    public boolean m_20142_() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean m_6094_() { return true; }
    public boolean m_7306_(Entity other) { return this == other; }

    public boolean m_6084_() { return !removed; }
    public boolean isRemoved() { return removed; }

    public void m_146870_() {
        if (removed) return;
        removed = true;
        level.removeEntity(this);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public DamageSources m_269291_() { return level.damageSources(); }

    /**
     * Passes a null sound source, unlike Minecraft, which uses the entity's own source and plays
     * nothing for a silent entity.
     */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, x, y, z, sound, null, volume, pitch);
    }

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /**
     * Does nothing, unlike Minecraft's tick, which runs the base tick for fire, water and portals.
     */
    public void m_8119_() { }

    public void m_6457_(ServerPlayer player) { }
    public void m_6452_(ServerPlayer player) { }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() { capsValid = false; }
    public void reviveCaps() { capsValid = true; }

    @SuppressWarnings("unchecked")
    public CompoundTag saveCaps() {
        CompoundTag caps = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> s) caps.m_128365_(id.toString(), ((INBTSerializable<CompoundTag>) s).serializeNBT());
        });
        return caps;
    }

    @SuppressWarnings("unchecked")
    public void loadCaps(CompoundTag caps) {
        capabilities.forEach((id, provider) -> {
            if (provider instanceof INBTSerializable<?> s && caps.m_128441_(id.toString()))
                ((INBTSerializable<CompoundTag>) s).deserializeNBT(caps.m_128469_(id.toString()));
        });
    }

    /**
     * Stores Pos and Tags as single strings, unlike Minecraft, which saves them as list tags, and
     * leaves out Motion, Rotation and other vanilla keys.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(type.id()));
        tag.m_128359_("Pos", String.format(java.util.Locale.ROOT, "[%.1fd, %.1fd, %.1fd]", x, y, z));
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (!tags.isEmpty()) tag.m_128359_("Tags", tags.toString());
        tag.m_128365_("ForgeData", persistentData);
        tag.m_128365_("ForgeCaps", saveCaps());
        return tag;
    }

    /**
     * Restores only the UUID, Forge data and capabilities, unlike Minecraft's load, which also
     * reads position, rotation, custom name and tags.
     */
    public void load(CompoundTag tag) {
        uuid = tag.m_128342_("UUID");
        persistentData = tag.m_128469_("ForgeData");
        loadCaps(tag.m_128469_("ForgeCaps"));
    }
}
