// Stand-in for Minecraft 1.20.1's net.minecraft.world.item.ItemStack (host not served): an item and a count.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((ItemLike) null);
    @Nullable private final Item item;
    private int count;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }
    public ItemStack(@Nullable ItemLike item, int count) { this.item = item == null ? null : item.asItem(); this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, where Minecraft returns the air item.
     */
    @Nullable public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }

    @Override public String toString() { return getCount() + " " + (isEmpty() ? "air" : item); }
}
