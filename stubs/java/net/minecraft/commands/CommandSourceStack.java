// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (host not served): only what the mod and host call.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
    private final Consumer<String> output;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    @Nullable private final Entity entity;

    /** output receives each success or failure message as plain text (formatting codes removed). */
    public CommandSourceStack(Consumer<String> output, Vec3 position, Vec2 rotation, ServerLevel level,
                              int permissionLevel, String textName, MinecraftServer server, @Nullable Entity entity) {
        this.output = output;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
    }

    public static String plain(Component component) { return component.getString().replaceAll("\u00a7.", ""); }

    /** sendSuccess: to this source, and when broadcast as "[name: message]" to the other operators online. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        String text = plain(message.get());
        output.accept(text);
        // Broadcast here ignores the silent flag and the sendCommandFeedback and logAdminCommands
        // game rules that Minecraft checks, and never copies the message to the server log.
        if (broadcast) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player != entity && server.m_6846_().isOp(player)) {
                    server.m_6846_().sendSystemMessage(player, "[" + textName + ": " + text + "]");
                }
            }
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) { output.accept(plain(message)); }

    /** getPosition */
    public Vec3 m_81371_() { return position; }

    /** getLevel */
    public ServerLevel m_81372_() { return level; }

    /** getRotation */
    public Vec2 m_81376_() { return rotation; }

    @Override
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    public MinecraftServer getServer() { return server; }
    @Nullable public Entity getEntity() { return entity; }
    public String getTextName() { return textName; }
}
