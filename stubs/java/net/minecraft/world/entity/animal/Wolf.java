// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.animal.Wolf (host not served): an untamed wolf that hunts sheep and fights back.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.level.Level;

public class Wolf extends Animal {
    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes().add(Attributes.f_22279_, 0.3).add(Attributes.f_22276_, 8.0).add(Attributes.f_22281_, 2.0);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.0, true));
        // Vanilla's wolf calls setAlertOthers on this goal, so nearby wolves join in; here only
        // the hurt wolf retaliates.
        f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        f_21346_.m_25352_(5, new NearestAttackableTargetGoal<>(this, Sheep.class, false));
    }
}
