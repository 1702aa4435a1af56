// Stand-in for Minecraft's EntityType: a factory with a size, attributes and registry id.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = vanilla("player", null, 0.6f, 1.8f,
            Player.createAttributes());
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Zombie::new, 0.6f, 1.95f, Zombie.m_34328_().m_22265_());

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final String name;
    private AttributeSupplier attributes;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String name) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    private static <T extends Entity> EntityType<T> vanilla(String id, EntityFactory<T> factory, float width, float height,
                                                            AttributeSupplier attributes) {
        // Each type made here is in the MONSTER category, the player too, whose category in the
        // game is MISC.
        EntityType<T> type = new EntityType<>(factory, MobCategory.MONSTER, width, height, id);
        type.setAttributes(attributes);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    /** The type of another minecraft: id the player asks for, made once: slime, ender dragon and wither as their classes. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static EntityType<?> byId(ResourceLocation id) {
        EntityType<?> known = ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (known != null || !id.m_135827_().equals("minecraft")) return known;
        EntityFactory factory = switch (id.m_135815_()) {
            case "slime" -> (EntityFactory<Slime>) Slime::new;
            case "ender_dragon" -> (EntityFactory<EnderDragon>) EnderDragon::new;
            case "wither" -> (EntityFactory<WitherBoss>) WitherBoss::new;
            // Any other minecraft: id not yet registered gets a plain PathfinderMob rather than
            // the game's own class for that mob.
            default -> (EntityFactory<PathfinderMob>) PathfinderMob::new;
        };
        // Such made-up types all get a 0.6 by 1.8 size and Mob's default attributes, where the
        // game gives each vanilla type its own.
        return vanilla(id.m_135815_(), factory, 0.6f, 1.8f, Mob.m_21552_().m_22265_());
    }

    public T m_20615_(Level level) { return factory.create(this, level); }

    public float width() { return width; }
    public float height() { return height; }
    public MobCategory category() { return category; }
    public ResourceLocation id() { return ForgeRegistries.ENTITY_TYPES.getKey(this); }

    public String displayName() {
        StringBuilder out = new StringBuilder();
        for (String word : name.split("_")) {
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    public AttributeSupplier attributes() {
        return attributes != null ? attributes : new AttributeSupplier.Builder().m_22265_();
    }

    public void setAttributes(AttributeSupplier attributes) { this.attributes = attributes; }

    @Override
    public String toString() { return String.valueOf(id()); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, category, width, height, name);
        }
    }
}
