// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.DoubleTag (host not served).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;
    private DoubleTag(double data) { this.data = data; }
    public static DoubleTag valueOf(double v) { return new DoubleTag(v); }
    @Override public byte getId() { return TAG_DOUBLE; }
    /**
     * Ints truncate here, vanilla floors: -1.5 gives -1, not -2.
     */
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public String getAsString() { return data + "d"; }
}
