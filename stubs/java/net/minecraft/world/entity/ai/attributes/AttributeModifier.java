// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ai.attributes.AttributeModifier (host not served).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }

    private final double amount;
    private final Operation operation;
    private final Supplier<String> nameGetter;
    private final UUID id;

    public AttributeModifier(String name, double amount, Operation operation) { this(UUID.randomUUID(), () -> name, amount, operation); }
    public AttributeModifier(UUID id, String name, double amount, Operation operation) { this(id, () -> name, amount, operation); }
    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
        this.id = id;
        this.nameGetter = nameGetter;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID getId() { return id; }
    public String getName() { return nameGetter.get(); }
    public Operation getOperation() { return operation; }
    public double getAmount() { return amount; }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", getName());
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.ordinal());
        // Writes the UUID as a string, whereas vanilla stores it as a four-int array under the
        // same key.
        tag.m_128359_("UUID", id.toString());
        return tag;
    }

    public static AttributeModifier load(CompoundTag tag) {
        // A bad UUID or operation index throws here, whereas vanilla logs a warning and returns
        // null.
        return new AttributeModifier(UUID.fromString(tag.m_128461_("UUID")), tag.m_128461_("Name"), tag.m_128459_("Amount"),
                Operation.values()[tag.m_128451_("Operation")]);
    }

    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + getName() + "', id=" + id + "}"; }
}
