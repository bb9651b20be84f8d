// Stand-in for Minecraft 1.20.1's net.minecraft.nbt.NbtIo (host not served): binary NBT (gzip for files, as .dat files are).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag readCompressed(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) { return readCompressed(in); }
    }

    public static CompoundTag readCompressed(InputStream in) throws IOException {
        return read(new DataInputStream(new BufferedInputStream(new GZIPInputStream(in))));
    }

    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        // Missing parent folders are created here; vanilla fails when they are absent.
        if (parent != null) Files.createDirectories(parent.toPath());
        try (OutputStream out = Files.newOutputStream(file.toPath())) { writeCompressed(tag, out); }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        write(tag, data);
        data.close();
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        // An end byte as root gives an empty compound here; vanilla throws the root-tag
        // IOException.
        if (type == Tag.TAG_END) return new CompoundTag();
        in.readUTF();
        if (!(Tag.read(type, in, 0) instanceof CompoundTag c)) throw new IOException("Root tag must be a named compound tag");
        return c;
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        out.writeUTF("");
        tag.write(out);
    }
}
