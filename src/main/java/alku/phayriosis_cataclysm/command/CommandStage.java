/*
 * Registers the operator-only phayriosis command, with subcommands that force the world's
 * infection stage, report the current stage and biomass, and spawn a Phayriosis entity already
 * disguised as another entity type. Setting a stage works by writing the configured biomass
 * threshold into InfectionStageData and broadcasting the result, while querying reads
 * InfectionStageManager and the same threshold table. Spawning checks both ids through
 * PhayriosisCompat, activates the disguise on the server entity, adds the entity to the level and
 * then sends the disguise to clients. Handlers return 1 on success and 0 when an argument is
 * rejected.
 */
package alku.phayriosis_cataclysm.command;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.DisguiseState;
import alku.phayriosis_cataclysm.core.InfectionStageData;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.network.PacketHandler;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandStage {

    /**
     * Offers only registry keys whose entity type PhayriosisCompat counts as Phayriosis,
     * rebuilding the list from the full registry each time suggestions are requested.
     */
    private static final SuggestionProvider<CommandSourceStack> PHAYRIOSIS_ENTITY_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82957_(ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                    .filter(id -> {
                        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
                        return PhayriosisCompat.isPhayriosisEntityType(type);
                    }),
                    builder);

    /**
     * Filters by id rather than by type, matching the check that spawnDisguisedPhayriosis applies
     * to the mimic argument.
     */
    private static final SuggestionProvider<CommandSourceStack> DISGUISE_ENTITY_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.m_82957_(ForgeRegistries.ENTITY_TYPES.getKeys().stream()
                    .filter(PhayriosisCompat::isValidDisguiseType),
                    builder);

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Brigadier limits the stage argument to 1 through 10, so values outside that range are
        // rejected before setStage runs.
        dispatcher.register(Commands.m_82127_("phayriosis")
                .requires(src -> src.m_6761_(2))  // OP level 2
                .then(Commands.m_82127_("stage")
                        .then(Commands.m_82129_("level",
                                        IntegerArgumentType.integer(1, 10))
                                .executes(ctx -> setStage(
                                        ctx.getSource(),
                                        IntegerArgumentType.getInteger(ctx, "level"))))
                        .then(Commands.m_82127_("query")
                                .executes(ctx -> queryStage(ctx.getSource()))))
                .then(Commands.m_82127_("spawn")
                        .then(Commands.m_82129_("phayriosis_entity", ResourceLocationArgument.m_106984_())
                                .suggests(PHAYRIOSIS_ENTITY_SUGGESTIONS)
                                .then(Commands.m_82129_("mimic_entity", ResourceLocationArgument.m_106984_())
                                        .suggests(DISGUISE_ENTITY_SUGGESTIONS)
                                        .executes(CommandStage::spawnDisguisedPhayriosis)))));
    }

    private static int spawnDisguisedPhayriosis(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        ResourceLocation phayriosisId = ResourceLocationArgument.m_107011_(ctx, "phayriosis_entity");
        ResourceLocation mimicId = ResourceLocationArgument.m_107011_(ctx, "mimic_entity");

        EntityType<?> phayriosisType = ForgeRegistries.ENTITY_TYPES.getValue(phayriosisId);
        // Suggestions do not restrict what can be typed, so any id can reach these checks; a
        // rejected id gets an error message and result 0.
        if (!PhayriosisCompat.isPhayriosisEntityType(phayriosisType)) {
            src.m_81352_(Component.m_237113_("§c不是 Phayriosis Reborn 生物: §e" + phayriosisId));
            return 0;
        }
        if (!PhayriosisCompat.isValidDisguiseType(mimicId)) {
            src.m_81352_(Component.m_237113_("§c不能模仿此实体: §e" + mimicId));
            return 0;
        }

        Entity created = phayriosisType.m_20615_(level);
        if (!(created instanceof LivingEntity living)) {
            src.m_81352_(Component.m_237113_("§c目标 Phayriosis 实体不是 LivingEntity: §e" + phayriosisId));
            return 0;
        }

        Vec3 pos = src.m_81371_();
        // Places the entity at the command source's position, using one component of the source's
        // rotation and 0 for the other.
        living.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, src.m_81376_().f_82471_, 0.0f);
        DisguiseState.activate(living, mimicId);
        if (living instanceof Mob mob) {
            // Mobs go through spawn initialisation with the COMMAND spawn type and the difficulty
            // at their block position before they join the level.
            mob.m_6518_(level, level.m_6436_(living.m_20183_()), MobSpawnType.COMMAND, null, null);
        }
        level.m_7967_(living);
        // The disguise is sent to clients only after m_7967_ adds the entity, and after
        // DisguiseState.activate has already set it on the server entity.
        PacketHandler.sendDisguiseToTracking(living, mimicId);

        src.m_288197_(() -> Component.m_237113_("§6[Phayriosis] §a已生成 §e" + phayriosisId + " §a并伪装为 §e" + mimicId), true);
        return 1;
    }

    private static int setStage(CommandSourceStack src, int targetStage) {
        ServerLevel level = src.m_81372_();
        InfectionStageData data = InfectionStageData.get(level);
        int oldStage = data.getStage();

        // Set biomass to the threshold for target stage
        double[] thresholds = Config.getStageThresholds();
        // Thresholds are indexed from stage 1 at index 0 and clamped to the last entry: with five
        // thresholds, stage 3 reads index 2 and stage 10 reads index 4, so stages beyond the table
        // get the top threshold.
        double targetBiomass = thresholds[Math.min(targetStage - 1, thresholds.length - 1)];
        data.setBiomass(targetBiomass);
        // The stage that is broadcast and echoed is read back from data after setBiomass rather
        // than taken from targetStage, so it reflects whatever stage that biomass produces.
        InfectionStageManager.broadcastStageChange(level, data.getStage(), data.getBiomass());

        src.m_288197_(() -> Component.m_237113_(String.format(
                "§6[Phayriosis] §fInfection stage: §e%d §f→ §a%d §f(Biomass: %.0f)",
                oldStage, data.getStage(), data.getBiomass())
        ), true);  // Echo to chat

        return 1;
    }

    private static int queryStage(CommandSourceStack src) {
        int stage = InfectionStageManager.getCurrentStage();
        double biomass = InfectionStageManager.getCurrentBiomass();
        double[] thresholds = Config.getStageThresholds();
        // The next stage's threshold sits at index stage under the same numbering that setStage
        // uses; for example, at stage 2 it is thresholds[2], the value setStage writes for stage
        // 3. At MAX_STAGE or above the value is -1.
        double nextThreshold = stage < Config.MAX_STAGE.get()
                ? thresholds[Math.min(stage, thresholds.length - 1)]
                : -1;

        src.m_288197_(() -> Component.m_237113_(String.format(
                "§6[Phayriosis] §fStage: §e%d §f| Biomass: §e%.1f",
                stage, biomass) +
                (nextThreshold > 0
                        ? String.format(" §f| Next stage at: §e%.0f", nextThreshold)
                        : " §f| §a(Max stage reached)")
        ), false);  // Don't broadcast to other operators

        return 1;
    }
}
