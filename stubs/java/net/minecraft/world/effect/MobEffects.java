// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects (host not served): the vanilla effects the code names, registered with vanilla ids.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751)
            .addAttributeModifier(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2F, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect MOVEMENT_SLOWDOWN = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528)
            .addAttributeModifier(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15F, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = register("strength", new AttackDamageMobEffect(MobEffectCategory.BENEFICIAL, 16762624, 3.0)
            .addAttributeModifier(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 0.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect WEAKNESS = register("weakness", new AttackDamageMobEffect(MobEffectCategory.HARMFUL, 4738376, -4.0)
            .addAttributeModifier(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", 0.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058));
    public static final MobEffect REGENERATION = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 13458603));
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880));
    public static final MobEffect FIRE_RESISTANCE = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848));
    public static final MobEffect f_19614_ = register("poison", new MobEffect(MobEffectCategory.HARMFUL, 8889187));
    public static final MobEffect WITHER = register("wither", new MobEffect(MobEffectCategory.HARMFUL, 7561558));
    /**
     * Health boost is a plain effect here, so when it ends, health can stay above the lowered
     * maximum; vanilla's health boost clamps health down to it.
     */
    public static final MobEffect HEALTH_BOOST = register("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16284963)
            .addAttributeModifier(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, AttributeModifier.Operation.ADDITION));

    private static MobEffect register(String id, MobEffect effect) {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", id), effect);
        return effect;
    }

    /** Strength/weakness: the modifier is worth multiplier x (amplifier + 1). */
    static class AttackDamageMobEffect extends MobEffect {
        private final double multiplier;
        AttackDamageMobEffect(MobEffectCategory category, int color, double multiplier) { super(category, color); this.multiplier = multiplier; }
        @Override public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) { return multiplier * (amplifier + 1); }
    }
}
