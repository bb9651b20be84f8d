// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.IntTag (host not served).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;
    private IntTag(int data) { this.data = data; }
    /**
     * Always makes a new tag, unlike Minecraft, which caches small values.
     */
    public static IntTag valueOf(int v) { return new IntTag(v); }
    @Override public byte getId() { return TAG_INT; }
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public String getAsString() { return data + ""; }
}
