/*
 * Harmful effect that deals periodic damage scaled by stack count and by the m_21233_ value.
 * m_6584_ lets m_6742_ run only on ticks spaced DAMAGE_INTERVAL apart. m_6742_ computes the amount
 * with damagePerSecond and hands it to applyTrueDamage. That method routes it through TrueDamage
 * with a HEMOLYSIS source and then spawns particles.
 */
package alku.phayriosis_cataclysm.effect;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.ModDamageTypes;
import alku.phayriosis_cataclysm.core.TrueDamage;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * hemolysis —— 有害效果。
 * 层数 n 每秒造成 n × 最大血量 × 每秒系数 的「真伤」。
 * 真伤会绕过无敌帧与伤害吸收，并经正常伤害流程结算。
 */
public class HemolysisMobEffect extends MobEffect {

    /** 周期伤害间隔：每秒（20 tick）。 */
    public static final int DAMAGE_INTERVAL = 20;
    private static final int COLOR = 0x8B0F1F;

    public HemolysisMobEffect() {
        super(MobEffectCategory.HARMFUL, COLOR);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // 服务端逻辑：仅在服务端 tick
        if (entity.m_9236_().m_5776_()) return;
        // Entities for which m_21224_ is true take no further ticks of damage.
        if (entity.m_21224_()) return;
        float amount = damagePerSecond(entity, amplifier);
        // A zero or negative config factor yields a non-positive amount, so no damage source is
        // built and no particles spawn.
        if (amount <= 0) return;
        applyTrueDamage(entity, amount);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The remaining duration must be a multiple of 20, so 60, 40 and 20 trigger and 59 does
        // not.
        return duration % DAMAGE_INTERVAL == 0;
    }

    // ======== 真伤辅助 ========

    /**
     * 层数 n 的秒伤害：n × 最大血量 × 可配的「每秒系数」。
     * 层数按 MobEffectInstance 的 amplifier 映射：amplifier=0 表示 1 层。
     */
    public static float damagePerSecond(LivingEntity entity, int amplifier) {
        // Amplifier 1 gives 2 layers, and any negative amplifier is clamped to 1. With m_21233_ =
        // 20, a factor of 0.05 and amplifier 1, the result is 20 × 0.05 × 2 = 2.0.
        int layers = Math.max(1, amplifier + 1);
        return entity.m_21233_()
                * Config.HEMOLYSIS_DAMAGE_PER_SECOND.get().floatValue()
                * layers;
    }

    /**
     * 真伤接口（绕开无敌帧 / 伤害吸收），并播放受伤粒子，
     * 实现逻辑见 {@link TrueDamage#apply(LivingEntity, float, net.minecraft.world.damagesource.DamageSource)}。
     */
    public static void applyTrueDamage(LivingEntity victim, float amount) {
        // The damage source is built from the victim's own level.
        TrueDamage.apply(victim, amount, ModDamageTypes.source(victim.m_9236_(), ModDamageTypes.HEMOLYSIS));
        TrueDamage.damageParticles(victim);
    }
}
