// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (host not served): packet targets (one player, trackers).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** Players in the entity's level (the host tracks whole levels) and the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> {
        List<ServerPlayer> out = e.m_9236_() instanceof ServerLevel level ? new ArrayList<>(level.players()) : new ArrayList<>();
        if (e instanceof ServerPlayer p && !out.contains(p)) out.add(p);
        return out;
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(targets.apply(input.get())); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
