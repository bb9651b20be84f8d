// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.Monster (host not served).
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Unlike vanilla, this stub has no darkness-based spawn rule checks.
 */
public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    public static AttributeSupplier.Builder m_33035_() { return Mob.createMobAttributes().add(Attributes.f_22281_); }
    public static AttributeSupplier.Builder createMonsterAttributes() { return m_33035_(); }

    @Override public SoundSource getSoundSource() { return SoundSource.HOSTILE; }
}
