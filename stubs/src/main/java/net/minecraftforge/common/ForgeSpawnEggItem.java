// Stand-in for Forge's ForgeSpawnEggItem: using it spawns its mob two blocks ahead of the player.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
                             Item.Properties properties) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.m_19098_(stack);
        Mob mob = type.get().m_20615_(level);
        Vec3 ahead = player.m_20182_().m_82549_(player.m_20154_().m_82490_(2.0));
        mob.m_7678_(ahead.f_82479_, ahead.f_82480_, ahead.f_82481_, player.m_146908_() + 180f, 0f);
        mob.m_6518_(serverLevel, serverLevel.m_6436_(mob.m_20183_()), MobSpawnType.SPAWN_EGG, null, null);
        serverLevel.m_7967_(mob);
        // Always uses one egg; the game leaves the stack as is for a player in creative mode.
        stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
