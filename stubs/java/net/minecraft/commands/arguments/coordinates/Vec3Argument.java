// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.coordinates.Vec3Argument (host not served): three coordinates, "~" relative to the source; whole x/z numbers are centred as vanilla does.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    private final boolean blockPos;

    private Vec3Argument(boolean blockPos) { this.blockPos = blockPos; }

    public static Vec3Argument vec3() { return new Vec3Argument(false); }
    public static Vec3Argument blockPos() { return new Vec3Argument(true); }

    public record Coordinates(double[] values, boolean[] relative, boolean[] whole) {
        public Vec3 resolve(Vec3 origin, boolean center) {
            double[] base = {origin.f_82479_, origin.f_82480_, origin.f_82481_};
            double[] r = new double[3];
            for (int i = 0; i < 3; i++) {
                r[i] = relative[i] ? base[i] + values[i] : values[i] + (center && whole[i] && i != 1 ? 0.5 : 0.0);
            }
            return new Vec3(r[0], r[1], r[2]);
        }
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        double[] values = new double[3];
        boolean[] relative = new boolean[3];
        boolean[] whole = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    throw CommandSyntaxException.create("Incomplete (expected 3 coordinates)", reader);
                }
                reader.skip();
            }
            // Only "~" is read as a special coordinate; vanilla also accepts "^" local
            // coordinates, which fail here as an unreadable number.
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                relative[i] = true;
                if (!reader.canRead() || reader.peek() == ' ') continue;
            }
            int start = reader.getCursor();
            if (blockPos && !relative[i]) {
                values[i] = reader.readInt();
            } else {
                values[i] = reader.readDouble();
            }
            whole[i] = !reader.getString().substring(start, reader.getCursor()).contains(".");
        }
        return new Coordinates(values, relative, whole);
    }

    public static Vec3 getVec3(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).resolve(context.getSource().m_81371_(), true);
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        Vec3 v = context.getArgument(name, Coordinates.class).resolve(context.getSource().m_81371_(), false);
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }
}
