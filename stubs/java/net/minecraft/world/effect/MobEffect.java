// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect (host not served): attribute modifiers and the vanilla per-tick effects.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            // An effect with no registry key gets "effect.unregistered" here, whereas vanilla
            // names it "effect.unregistered_sadface".
            descriptionId = key == null ? "effect.unregistered" : "effect." + key.toString().replace(':', '.');
        }
        return descriptionId;
    }

    /** Vanilla behaviour of the built-in effects; subclasses override. */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Only regeneration, poison and wither act here, and any other effect does nothing;
        // vanilla's base class also drives hunger, saturation and the instant health effects.
        if (this == MobEffects.REGENERATION) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().magic(), 1.0F);
        } else if (this == MobEffects.WITHER) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        }
    }
    public void applyEffectTick(LivingEntity entity, int amplifier) { m_6742_(entity, amplifier); }

    /**
     * Hunger gets false here, whereas vanilla applies it on every tick.
     */
    public boolean m_6584_(int duration, int amplifier) {
        int interval;
        if (this == MobEffects.REGENERATION) interval = 50 >> amplifier;
        else if (this == MobEffects.f_19614_) interval = 25 >> amplifier;
        else if (this == MobEffects.WITHER) interval = 40 >> amplifier;
        else return false;
        return interval <= 0 || duration % interval == 0;
    }
    public boolean isDurationEffectTick(int duration, int amplifier) { return m_6584_(duration, amplifier); }

    public MobEffect addAttributeModifier(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), this::getDescriptionId, amount, operation));
        return this;
    }
    public Map<Attribute, AttributeModifier> getAttributeModifiers() { return attributeModifiers; }

    public double getAttributeModifierValue(int amplifier, AttributeModifier modifier) {
        return modifier.getAmount() * (amplifier + 1);
    }

    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance == null) continue;
            AttributeModifier m = e.getValue();
            instance.m_22120_(m.getId());
            instance.m_22125_(new AttributeModifier(m.getId(), getDescriptionId() + " " + amplifier,
                    getAttributeModifierValue(amplifier, m), m.getOperation()));
        }
    }
    public void addAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) { m_6385_(entity, attributes, amplifier); }

    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().getId());
        }
    }
    public void removeAttributeModifiers(LivingEntity entity, AttributeMap attributes, int amplifier) { m_6386_(entity, attributes, amplifier); }
}
