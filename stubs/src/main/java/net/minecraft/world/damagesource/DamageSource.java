// Stand-in for Minecraft's DamageSource: the kind of damage, who caused it and what struck.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity causing;
    private final Entity direct;

    public DamageSource(String type, @Nullable Entity causing, @Nullable Entity direct) {
        this.type = type;
        this.causing = causing;
        this.direct = direct;
    }

    public String type() { return type; }

    @Nullable
    public Entity m_7639_() { return causing; }

    @Nullable
    public Entity m_7640_() { return direct; }
}
