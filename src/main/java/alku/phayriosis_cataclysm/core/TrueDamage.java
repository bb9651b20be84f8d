/*
 * Deals damage that skips absorption and the hit cooldown, and spawns hit particles. apply zeroes
 * the value read into absorption and the f_19802_ counter, runs the normal m_6469_ damage call,
 * then restores absorption. damageParticles runs separately and only on server levels.
 */
package alku.phayriosis_cataclysm.core;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * 真伤 / 无视免疫帧的极简实现：
 * 1. 暂存并清空吸收血量，避免被吸收缓冲；
 * 2. 将无敌帧计时归零，跳过无敌帧校验；
 * 3. 通过常规受伤方法走完整的 Minecraft 伤害管线（死亡判定、掉落等由原管线接管）；
 * 4. 若目标仍存活，还原吸收血量。
 */
public final class TrueDamage {

    private TrueDamage() {
    }

    public static void apply(LivingEntity victim, float amount, DamageSource source) {
        // Zero or negative amounts return before anything is changed, so absorption is never
        // zeroed for a hit that does nothing.
        if (amount <= 0) return;
        float absorption = victim.m_6103_();
        if (absorption > 0) victim.m_7911_(0);
        // This must come before m_6469_; resetting it afterwards would not affect the current hit.
        victim.f_19802_ = 0;
        victim.m_6469_(source, amount);
        // Absorption comes back only if it was positive and m_6084_ still holds after the hit;
        // otherwise it stays at 0.
        if (absorption > 0 && victim.m_6084_()) victim.m_7911_(absorption);
    }

    public static void damageParticles(LivingEntity victim) {
        // Only a ServerLevel offers m_8767_, so on the client side this returns without spawning
        // anything.
        if (!(victim.m_9236_() instanceof ServerLevel level)) return;
        // Three particles are centred at half the victim's height, spread by half its width
        // sideways and 0.35 of its height vertically, with speed 0.
        level.m_8767_(
                ParticleTypes.f_123798_,
                victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.5, victim.m_20189_(),
                3,
                victim.m_20205_() * 0.5, victim.m_20206_() * 0.35, victim.m_20205_() * 0.5,
                0.0);
    }
}
