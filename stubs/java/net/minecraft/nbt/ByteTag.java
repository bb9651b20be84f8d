// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.ByteTag (host not served).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte data) { this.data = data; }
    /**
     * Vanilla returns cached shared tags; this allocates a new tag per call.
     */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }
    public static ByteTag valueOf(boolean v) { return new ByteTag((byte) (v ? 1 : 0)); }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public Number getAsNumber() { return data; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public String getAsString() { return data + "b"; }
}
