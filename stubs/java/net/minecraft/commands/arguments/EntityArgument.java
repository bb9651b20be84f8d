// Stand-in for Minecraft 1.20.1's net.minecraft.commands.arguments.EntityArgument (host not served): only what the host calls; an entity is named by its number or a player name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument entity() { return new EntityArgument(); }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (reader.canRead() && reader.peek() == '#') reader.skip(); // "#2", as the host prints it
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw CommandSyntaxException.create("Expected an entity number or player name", reader);
        return name;
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Entity entity = find(context.getSource().getServer(), context.getArgument(name, String.class));
        if (entity == null) throw new CommandSyntaxException("No entity was found");
        return entity;
    }

    /** The entity whose getId() is the number, else the online player of that name. */
    public static Entity find(MinecraftServer server, String name) {
        if (name.matches("#?-?\\d+")) {
            int id = Integer.parseInt(name.startsWith("#") ? name.substring(1) : name);
            for (ServerLevel level : server.m_129785_()) {
                Entity entity = level.m_6815_(id);
                if (entity != null && !entity.m_213877_()) return entity;
            }
            return null;
        }
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        return player;
    }
}
