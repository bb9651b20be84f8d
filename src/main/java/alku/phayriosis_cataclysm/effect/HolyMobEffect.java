/*
 * Beneficial effect that multiplies a fixed list of attributes by a configured factor while
 * active. m_6385_ removes, then re-adds, one modifier per attribute under a UUID derived from that
 * attribute's name. It then raises current health by however much m_21233_ grew and plays a sound.
 * m_6386_ removes the same UUIDs. m_6584_ returns true every tick so that m_6742_ can throttle its
 * own particle bursts by the f_19797_ counter.
 */
package alku.phayriosis_cataclysm.effect;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.init.ModEffects;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 神圣状态 —— 有益效果。
 *
 * 机制：
 * - 通过 {@link #m_6385_} / {@link #m_6386_} 在进入/离开时添加／移除属性修改器，
 *   修改器 ID 由「属性名」派生，保证同一 instance 反复应用时覆盖而非叠加。
 * - 进入时把最大血量的增幅一次性加到当前血量上。
 * - 持续期间每 2 tick 在身体周围喷少量粒子，每 10 tick 在头顶附近再喷一个，让"神圣"外观可见。
 */
public class HolyMobEffect extends MobEffect {

    private static final int COLOR = 0xFFC83C;

    /** 受神圣加成的属性列表，倍率取自配置。 */
    private static final List<Attribute> BOOSTED_ATTRIBUTES = List.of(
            Attributes.f_22276_,
            Attributes.f_22281_,
            Attributes.f_22283_,
            Attributes.f_22282_,
            Attributes.f_22284_,
            Attributes.f_22285_,
            Attributes.f_22278_,
            Attributes.f_22279_,
            Attributes.f_22277_
    );

    public HolyMobEffect() {
        super(MobEffectCategory.BENEFICIAL, COLOR);
    }

    @Override
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        // A multiplier of 1.5 gives a bonus of 0.5, and MULTIPLY_TOTAL scales the final value by
        // 1.5. A multiplier of 1.0 or below adds nothing, but stale modifiers are still removed
        // below.
        double bonus = Config.HOLY_ATTRIBUTE_MULTIPLIER.get() - 1.0;
        // This is read before any modifier changes, so delta measures only this effect's increase.
        float oldMax = entity.m_21233_();
        for (Attribute attr : BOOSTED_ATTRIBUTES) {
            AttributeInstance instance = attributes.m_22146_(attr);
            // Entities that lack one of the listed attributes skip it and continue with the rest.
            if (instance == null) continue;
            UUID uuid = modifierId(attr);
            // Removing first means the add below never meets an existing modifier with the same
            // UUID, so repeated applications replace rather than stack.
            instance.m_22120_(uuid);
            if (bonus > 0) {
                instance.m_22118_(new AttributeModifier(
                        uuid, "Holy blessing", bonus, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }
        // 进入神圣时一次性补上因最大血量增幅带来的差额，让血量"展示上"也达到增幅后的值
        float delta = entity.m_21233_() - oldMax;
        if (delta > 0) {
            // With an old max of 20, a new max of 30 and health of 15, health becomes min(30, 25)
            // = 25. A decrease or no change leaves health alone.
            entity.m_21153_(Math.min(entity.m_21233_(), entity.m_21223_() + delta));
        }
        // The sound is played only on the server. The null first argument is passed unchanged to
        // m_5594_.
        if (entity.m_9236_() instanceof ServerLevel sl) {
            sl.m_5594_(null, entity.m_20183_(), SoundEvents.f_11739_,
                    SoundSource.HOSTILE, 0.7F, 1.4F);
        }
    }

    @Override
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Attribute attr : BOOSTED_ATTRIBUTES) {
            AttributeInstance instance = attributes.m_22146_(attr);
            // modifierId is deterministic, so this removes exactly the modifiers that m_6385_
            // added, even after a reload.
            if (instance != null) instance.m_22120_(modifierId(attr));
        }
        super.m_6386_(entity, attributes, amplifier);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().m_5776_()) return;
        // The m_5776_ check above already returns on the client; this cast is needed to reach
        // m_8767_.
        if (!(entity.m_9236_() instanceof ServerLevel sl)) return;
        // Even values of f_19797_ give two body particles, i.e. one burst every 2 ticks.
        if (entity.f_19797_ % 2 == 0) {
            sl.m_8767_(ParticleTypes.f_123767_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.6, entity.m_20189_(),
                    2, entity.m_20205_() * 0.6, entity.m_20206_() * 0.4, entity.m_20205_() * 0.6, 0.01);
        }
        // Every tenth f_19797_ value adds one particle near the top of the body, with a fixed 0.35
        // vertical spread.
        if (entity.f_19797_ % 10 == 0) {
            sl.m_8767_(ParticleTypes.f_123810_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.9, entity.m_20189_(),
                    1, entity.m_20205_() * 0.4, 0.35, entity.m_20205_() * 0.4, 0.0);
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 每 tick 触发，便于粒子渲染；属性逻辑在 m_6385_/m_6386_ 中已经处理
        return true;
    }

    public static boolean isHoly(LivingEntity entity) {
        // A null entity returns false instead of throwing.
        return entity != null && entity.m_21023_(ModEffects.HOLY.get());
    }

    /** 每个属性有自己固定的 UUID，避免修改器叠加。 */
    private static UUID modifierId(Attribute attr) {
        // The same attribute always yields the same key, so nameUUIDFromBytes returns the same
        // name-based UUID across calls and restarts.
        String key = "phayriosis_cataclysm:holy/" + attr.m_22087_();
        return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }
}
