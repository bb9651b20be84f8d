// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeInstance (host not served): base value and modifiers by UUID, combined as vanilla.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.getDefaultValue();
    }

    public Attribute getAttribute() { return attribute; }
    public double m_22115_() { return baseValue; }
    public double getBaseValue() { return m_22115_(); }
    public void m_22100_(double value) { baseValue = value; }
    public void setBaseValue(double value) { m_22100_(value); }

    @Nullable public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    @Nullable public AttributeModifier getModifier(UUID id) { return m_22111_(id); }
    public boolean hasModifier(AttributeModifier modifier) { return modifiers.containsKey(modifier.getId()); }
    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }
    public void addTransientModifier(AttributeModifier modifier) { m_22118_(modifier); }
    public void m_22125_(AttributeModifier modifier) { m_22118_(modifier); permanent.add(modifier.getId()); }
    public void addPermanentModifier(AttributeModifier modifier) { m_22125_(modifier); }

    public void m_22120_(UUID id) { modifiers.remove(id); permanent.remove(id); }
    public void removeModifier(UUID id) { m_22120_(id); }
    public void removeModifier(AttributeModifier modifier) { m_22120_(modifier.getId()); }

    /** base + additions, then + base' x each MULTIPLY_BASE, then x (1 + each MULTIPLY_TOTAL), clamped by the attribute. */
    public double m_22135_() {
        // The value is recomputed on every call with nothing cached and no change callback,
        // whereas vanilla caches it until the base or a modifier changes and reports the instance
        // to its attribute map for syncing.
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADDITION) base += m.getAmount();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.getAmount();
        return attribute.sanitizeValue(value);
    }
    public double getValue() { return m_22135_(); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("Base", baseValue);
        ListTag list = new ListTag();
        for (UUID id : permanent) list.add(modifiers.get(id).save());
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        ListTag list = tag.m_128437_("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            AttributeModifier m = AttributeModifier.load(list.m_128728_(i));
            modifiers.remove(m.getId());
            m_22125_(m);
        }
    }
}
