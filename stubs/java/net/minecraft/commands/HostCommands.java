// Stand-in for Minecraft 1.20.1's vanilla server commands (host not served): the console commands of shared/STANDIN.md, in vanilla syntax.
package net.minecraft.commands;

import static net.minecraft.commands.Commands.m_82127_;
import static net.minecraft.commands.Commands.m_82129_;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class HostCommands {
    private HostCommands() { }

    private static <T> SuggestionProvider<CommandSourceStack> ids(IForgeRegistry<T> registry) {
        return (ctx, builder) -> SharedSuggestionProvider.m_82957_(registry.getKeys().stream(), builder);
    }

    private static <T> T lookup(IForgeRegistry<T> registry, ResourceLocation id, String type) throws CommandSyntaxException {
        T value = registry.containsKey(id) ? registry.getValue(id) : null;
        if (value == null) throw new CommandSyntaxException("Can't find element '" + id + "' of type '" + type + "'");
        return value;
    }

    private static void say(CommandSourceStack source, String text) {
        source.m_288197_(() -> Component.m_237113_(text), false);
    }

    public static String describe(Entity e) {
        return "#" + e.m_19879_() + " " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
    }

    private static String pos(double x, double y, double z) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", x, y, z);
    }

    public static void register(CommandDispatcher<CommandSourceStack> d) {
        Command<CommandSourceStack> summonCommand = c -> summon(c, false);
        // Minecraft's summon makes the position optional, takes NBT and has no natural literal;
        // here the position is required, and natural only changes the MobSpawnType given to
        // ForgeEventFactory.onFinalizeSpawn.
        d.register(m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(m_82129_("entity", ResourceLocationArgument.m_106984_()).suggests(ids(ForgeRegistries.ENTITY_TYPES))
                        .then(m_82129_("pos", Vec3Argument.vec3()).executes(summonCommand)
                                .then(m_82127_("natural").executes(c -> summon(c, true))))));
        // Only a block id is read here and its default state placed; Minecraft's setblock takes a
        // full block state with properties and NBT, plus a destroy, keep or replace mode.
        d.register(m_82127_("setblock").requires(s -> s.m_6761_(2))
                .then(m_82129_("pos", Vec3Argument.blockPos())
                        .then(m_82129_("block", ResourceLocationArgument.m_106984_()).suggests(ids(ForgeRegistries.BLOCKS))
                                .executes(c -> fill(c, "pos", "pos")))));
        d.register(m_82127_("fill").requires(s -> s.m_6761_(2))
                .then(m_82129_("from", Vec3Argument.blockPos()).then(m_82129_("to", Vec3Argument.blockPos())
                        .then(m_82129_("block", ResourceLocationArgument.m_106984_()).suggests(ids(ForgeRegistries.BLOCKS))
                                .executes(c -> fill(c, "from", "to"))))));
        d.register(m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(m_82129_("target", EntityArgument.entity()).then(m_82129_("location", Vec3Argument.vec3())
                        .executes(HostCommands::teleport))));
        // "by <entity>" is accepted right after the amount here, while Minecraft's damage needs a
        // damage type before by and also offers at and from.
        d.register(m_82127_("damage").requires(s -> s.m_6761_(2))
                .then(m_82129_("target", EntityArgument.entity())
                        .then(m_82129_("amount", DoubleArgumentType.doubleArg(0)).executes(c -> damage(c, false, false))
                                .then(m_82127_("by").then(m_82129_("entity", EntityArgument.entity())
                                        .executes(c -> damage(c, false, true))))
                                .then(m_82129_("damageType", ResourceLocationArgument.m_106984_())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82957_(RegistryAccess.HOST
                                                .m_175515_(Registries.f_268580_).keySet().stream(), b))
                                        .executes(c -> damage(c, true, false))
                                        .then(m_82127_("by").then(m_82129_("entity", EntityArgument.entity())
                                                .executes(c -> damage(c, true, true))))))));
        // The target here is one entity with no default, while Minecraft's kill accepts several
        // targets and, given none, kills the source.
        d.register(m_82127_("kill").requires(s -> s.m_6761_(2))
                .then(m_82129_("target", EntityArgument.entity()).executes(HostCommands::kill)));
        d.register(m_82127_("effect").requires(s -> s.m_6761_(2)).then(m_82127_("give")
                .then(m_82129_("target", EntityArgument.entity())
                        .then(m_82129_("effect", ResourceLocationArgument.m_106984_()).suggests(ids(ForgeRegistries.MOB_EFFECTS))
                                .executes(c -> effect(c, 30, 0))
                                .then(m_82129_("seconds", IntegerArgumentType.integer(1, 1000000))
                                        .executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"), 0))
                                        .then(m_82129_("amplifier", IntegerArgumentType.integer(0, 255))
                                                .executes(c -> effect(c, IntegerArgumentType.getInteger(c, "seconds"),
                                                        IntegerArgumentType.getInteger(c, "amplifier")))))))));
        d.register(m_82127_("tick").requires(s -> s.m_6761_(3)).executes(c -> tick(c.getSource(), 1))
                .then(m_82129_("count", IntegerArgumentType.integer(0, 1000000))
                        .executes(c -> tick(c.getSource(), IntegerArgumentType.getInteger(c, "count")))));
        d.register(m_82127_("data").requires(s -> s.m_6761_(2)).then(m_82127_("get")
                .then(m_82127_("entity").then(m_82129_("target", EntityArgument.entity()).executes(HostCommands::dataEntity)))
                .then(m_82127_("block").then(m_82129_("pos", Vec3Argument.blockPos()).executes(HostCommands::dataBlock)))));
        d.register(m_82127_("entities").requires(s -> s.m_6761_(2)).executes(c -> entities(c.getSource())));
        d.register(m_82127_("frame").requires(s -> s.m_6761_(2)).executes(c -> frame(c.getSource())));
        d.register(m_82127_("suggest").then(m_82129_("command", StringArgumentType.greedyString())
                .executes(c -> {
                    List<String> list = suggest(d, c.getSource(), StringArgumentType.getString(c, "command"));
                    say(c.getSource(), list.isEmpty() ? "No suggestions" : "Suggestions: " + String.join(", ", list));
                    return list.size();
                })));
        d.register(m_82127_("stop").requires(s -> s.m_6761_(4)).executes(c -> {
            say(c.getSource(), "Stopping the server");
            Main.requestStop();
            return 1;
        }));
    }

    public static List<String> suggest(CommandDispatcher<CommandSourceStack> d, CommandSourceStack source, String command) {
        List<String> list = new ArrayList<>();
        for (Suggestion s : d.getCompletionSuggestions(d.parse(command, source), command.length()).join().getList()) {
            list.add(s.getText());
        }
        return list;
    }

    private static int summon(CommandContext<CommandSourceStack> c, boolean natural) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        ServerLevel level = source.m_81372_();
        ResourceLocation id = ResourceLocationArgument.m_107011_(c, "entity");
        EntityType<?> type = lookup(ForgeRegistries.ENTITY_TYPES, id, "minecraft:entity_type");
        var p = Vec3Argument.getVec3(c, "pos");
        Entity entity = type == EntityType.f_20532_ ? null : type.m_20615_(level);
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        entity.m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, entity.m_146908_(), entity.m_146909_());
        if (entity instanceof Mob mob) {
            ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(entity.m_20183_()),
                    natural ? MobSpawnType.NATURAL : MobSpawnType.COMMAND, null, null);
        }
        if (!level.m_7967_(entity)) throw new CommandSyntaxException("Unable to summon entity");
        say(source, "Summoned new " + describe(entity) + " at " + pos(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
        // The entity's id is the command result here, while Minecraft's summon returns 1.
        return entity.m_19879_();
    }

    private static int fill(CommandContext<CommandSourceStack> c, String from, String to) throws CommandSyntaxException {
        CommandSourceStack source = c.getSource();
        ServerLevel level = source.m_81372_();
        BlockPos a = Vec3Argument.getBlockPos(c, from), b = Vec3Argument.getBlockPos(c, to);
        Block block = lookup(ForgeRegistries.BLOCKS, ResourceLocationArgument.m_107011_(c, "block"), "minecraft:block");
        long volume = (long) (Math.abs(a.m_123341_() - b.m_123341_()) + 1) * (Math.abs(a.m_123342_() - b.m_123342_()) + 1)
                * (Math.abs(a.m_123343_() - b.m_123343_()) + 1);
        if (volume > 32768) throw new CommandSyntaxException("Too many blocks in the specified area (maximum 32768, specified " + volume + ")");
        BlockState state = block.m_49966_();
        int changed = 0;
        for (BlockPos p : BlockPos.m_121940_(a, b)) {
            // Loading is checked block by block here, so blocks before an unloaded one stay
            // changed; Minecraft checks the whole area before it changes any block.
            if (!level.m_46749_(p)) throw new CommandSyntaxException("That position is not loaded");
            if (level.m_7731_(p.m_7949_(), state, 3)) changed++;
        }
        if (changed == 0) throw new CommandSyntaxException(volume == 1 ? "Could not set the block" : "No blocks were filled");
        int n = changed;
        say(source, volume == 1 && from.equals(to) ? "Changed the block at " + a.m_123344_() : "Successfully filled " + n + " block(s)");
        return n;
    }

    private static int teleport(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Entity e = EntityArgument.getEntity(c, "target");
        var p = Vec3Argument.getVec3(c, "location");
        e.m_7678_(p.f_82479_, p.f_82480_, p.f_82481_, e.m_146908_(), e.m_146909_());
        e.m_20334_(e.m_20184_().f_82479_, 0.0, e.m_20184_().f_82481_);
        e.m_6853_(true);
        if (e instanceof Mob mob) mob.m_21573_().m_26573_();
        say(c.getSource(), "Teleported " + describe(e) + " to " + pos(p.f_82479_, p.f_82480_, p.f_82481_));
        return 1;
    }

    private static int damage(CommandContext<CommandSourceStack> c, boolean typed, boolean byEntity) throws CommandSyntaxException {
        Entity target = EntityArgument.getEntity(c, "target");
        float amount = (float) DoubleArgumentType.getDouble(c, "amount");
        ResourceLocation typeId = typed ? ResourceLocationArgument.m_107011_(c, "damageType") : new ResourceLocation("minecraft", "generic");
        var registry = RegistryAccess.HOST.m_175515_(Registries.f_268580_);
        if (!registry.containsKey(typeId)) throw new CommandSyntaxException("Can't find element '" + typeId + "' of type 'minecraft:damage_type'");
        var holder = registry.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, typeId));
        Entity attacker = byEntity ? EntityArgument.getEntity(c, "entity") : null;
        if (!target.m_6469_(new DamageSource(holder, attacker, attacker), amount)) {
            throw new CommandSyntaxException("Target either cannot take damage or is invulnerable");
        }
        say(c.getSource(), "Applied " + amount + " damage to " + describe(target) + (target instanceof LivingEntity l
                ? String.format(Locale.ROOT, " (health %.1f/%.1f)", l.m_21223_(), l.m_21233_()) : ""));
        return 1;
    }

    private static int kill(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Entity e = EntityArgument.getEntity(c, "target");
        e.kill();
        say(c.getSource(), "Killed " + describe(e));
        return 1;
    }

    private static int effect(CommandContext<CommandSourceStack> c, int seconds, int amplifier) throws CommandSyntaxException {
        Entity e = EntityArgument.getEntity(c, "target");
        MobEffect effect = lookup(ForgeRegistries.MOB_EFFECTS, ResourceLocationArgument.m_107011_(c, "effect"), "minecraft:mob_effect");
        // The duration here is always seconds × 20 ticks (the default 30 gives 600); Minecraft
        // uses the number as ticks for instant effects, defaulting to 1, and also takes a
        // hideParticles flag.
        if (!(e instanceof LivingEntity living) || !living.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier))) {
            throw new CommandSyntaxException("Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
        say(c.getSource(), "Applied effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect) + " to " + describe(e));
        return 1;
    }

    private static int tick(CommandSourceStack source, int count) {
        MinecraftServer server = source.getServer();
        for (int i = 0; i < count; i++) server.tickServer();
        say(source, "Ticked " + count + " time(s); tick count " + server.m_129921_());
        return count;
    }

    private static int dataEntity(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Entity e = EntityArgument.getEntity(c, "target");
        CompoundTag tag = new CompoundTag();
        e.saveWithoutId(tag);
        say(c.getSource(), describe(e) + " has the following entity data: " + tag);
        return 1;
    }

    private static int dataBlock(CommandContext<CommandSourceStack> c) {
        BlockPos p = Vec3Argument.getBlockPos(c, "pos");
        ServerLevel level = c.getSource().m_81372_();
        BlockState state = level.m_8055_(p);
        // A position with no block entity is still reported here, with its block id; Minecraft's
        // data get block fails there with "The target block is not a block entity".
        BlockEntity be = level.getBlockEntity(p);
        say(c.getSource(), "Block at " + p.m_123344_() + ": " + ForgeRegistries.BLOCKS.getKey(state.m_60734_())
                + (be == null ? " (no block entity)" : " has the following block data: " + be.saveWithFullMetadata()));
        return 1;
    }

    private static int entities(CommandSourceStack source) {
        int n = 0;
        for (ServerLevel level : source.getServer().m_129785_()) {
            for (Entity e : level.getAllEntities()) {
                if (e.m_213877_()) continue;
                String health = "-", target = "-";
                if (e instanceof LivingEntity l) health = String.format(Locale.ROOT, "%.1f/%.1f", l.m_21223_(), l.m_21233_());
                if (e instanceof Mob m && m.m_5448_() != null) target = "#" + m.m_5448_().m_19879_();
                say(source, describe(e) + " " + level.m_46472_().m_135782_() + " " + pos(e.m_20185_(), e.m_20186_(), e.m_20189_())
                        + " health " + health + " target " + target);
                n++;
            }
        }
        if (n == 0) say(source, "No entities");
        return n;
    }

    private static int frame(CommandSourceStack source) throws CommandSyntaxException {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) throw new CommandSyntaxException("No client is running");
        String drawn = mc.frame(false);
        for (String line : drawn.split("\n")) if (!line.isEmpty()) say(source, line);
        return 1;
    }
}
