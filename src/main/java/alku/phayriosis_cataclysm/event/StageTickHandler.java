/*
 * Counts server ticks and, every Config.TICK_INTERVAL of them, adds the configured passive biomass
 * to the level from m_129783_. It then broadcasts through InfectionStageManager when
 * pollStageChanged reports a change. On login, the same level's state is synced to the joining
 * ServerPlayer.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.core.InfectionStageData;
import alku.phayriosis_cataclysm.core.InfectionStageManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 负责定期更新感染阶段进度。
 * 服务器每经过 TICK_INTERVAL 个tick，按配置的数值累积
 * 一批“生物质”，并检查阶段是否触发跃迁通知（通过 InfectionStageData.pollStageChanged）。
 * 同时在玩家登录时推送当前阶段状态。
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class StageTickHandler {

    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        // With an interval of 20 the body runs on every 20th tick; an interval of 1 or less runs
        // every tick.
        if (tickCounter < Config.TICK_INTERVAL.get()) return;
        tickCounter = 0;

        ServerLevel overworld = ServerLifecycleHooks.getCurrentServer().m_129783_();
        if (overworld == null) return;

        // 添加被动生物质
        double passive = Config.PASSIVE_BIOMASS_PER_TICK.get();
        // Zero or negative skips the add, but the stage check below still runs.
        if (passive > 0) {
            InfectionStageManager.addBiomass(overworld, passive, "passive");
        }

        // 检查阶段跃升并通知
        InfectionStageData data = InfectionStageData.get(overworld);
        // This is polled after the passive add, so a stage crossed by this batch is broadcast in
        // the same tick.
        if (data.pollStageChanged()) {
            InfectionStageManager.broadcastStageChange(overworld, data.getStage(), data.getBiomass());
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel overworld = player.f_8924_.m_129783_();
        InfectionStageManager.syncToPlayer(overworld, player);
    }
}
