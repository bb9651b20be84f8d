// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.LongTag (host not served).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;
    private LongTag(long data) { this.data = data; }
    /**
     * Always makes a new tag, unlike Minecraft, which caches small values.
     */
    public static LongTag valueOf(long v) { return new LongTag(v); }
    @Override public byte getId() { return TAG_LONG; }
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeLong(data); }
    @Override public String getAsString() { return data + "L"; }
}
