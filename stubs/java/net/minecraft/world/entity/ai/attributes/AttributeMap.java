// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeMap (host not served): an entity's attribute instances, created from its supplier on first use.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    /**
     * No dirty or syncable sets are kept, unlike vanilla, which collects changed instances here
     * for network sync.
     */
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    @Nullable public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        if (instance == null) {
            instance = supplier.createInstance(attribute);
            if (instance != null) attributes.put(attribute, instance);
        }
        return instance;
    }
    @Nullable public AttributeInstance getInstance(Attribute attribute) { return m_22146_(attribute); }
    public boolean hasAttribute(Attribute attribute) { return attributes.containsKey(attribute) || supplier.hasAttribute(attribute); }

    public double getValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22135_() : supplier.getValue(attribute);
    }
    public double getBaseValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance != null ? instance.m_22115_() : supplier.getBaseValue(attribute);
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (Map.Entry<Attribute, AttributeInstance> e : attributes.entrySet()) {
            ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(e.getKey());
            if (key == null) continue;
            CompoundTag tag = e.getValue().save();
            tag.m_128359_("Name", key.toString());
            list.add(tag);
        }
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
            Attribute attribute = id == null ? null : ForgeRegistries.ATTRIBUTES.getValue(id);
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) instance.load(tag);
        }
    }
}
