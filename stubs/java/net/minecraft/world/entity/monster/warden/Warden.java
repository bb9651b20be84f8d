// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.monster.warden.Warden (host not served): a plain melee monster with vanilla attributes (no sniffing/sonic boom).
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Fights with fixed goals only; Minecraft's Warden uses a brain with sniffing, anger, digging and
 * a sonic boom, none of which exist here.
 */
public class Warden extends Monster {
    public Warden(EntityType<? extends Warden> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().add(Attributes.f_22276_, 500.0).add(Attributes.f_22279_, 0.3).add(Attributes.f_22278_, 1.0)
                .add(Attributes.f_22282_, 1.5).add(Attributes.f_22281_, 30.0);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2, true));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }
}
