// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeSupplier (host not served): the base values of a living type.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    public AttributeSupplier(Map<Attribute, Double> baseValues) { this.baseValues = Map.copyOf(baseValues); }

    public boolean hasAttribute(Attribute attribute) { return baseValues.containsKey(attribute); }
    public double getBaseValue(Attribute attribute) {
        Double v = baseValues.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return v;
    }
    /**
     * Returns the stored base without clamping, whereas vanilla passes it through the attribute's
     * sanitizeValue; a movement-speed base of 2000 gives 2000 here and 1024 in vanilla.
     */
    public double getValue(Attribute attribute) { return getBaseValue(attribute); }

    @Nullable public AttributeInstance createInstance(Attribute attribute) {
        Double v = baseValues.get(attribute);
        if (v == null) return null;
        AttributeInstance instance = new AttributeInstance(attribute);
        instance.m_22100_(v);
        return instance;
    }

    public static Builder builder() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        public Builder() { }
        public Builder(AttributeSupplier from) { values.putAll(from.baseValues); }
        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }
        public Builder add(Attribute attribute, double value) { return m_22268_(attribute, value); }
        public Builder add(Attribute attribute) { return m_22268_(attribute, attribute.getDefaultValue()); }
        public boolean hasAttribute(Attribute attribute) { return values.containsKey(attribute); }
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
        public AttributeSupplier build() { return m_22265_(); }
    }
}
