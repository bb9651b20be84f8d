package alku.phayriosis_cataclysm.core;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.Phayriosis_cataclysm;
import alku.phayriosis_cataclysm.network.PacketHandler;
import alku.phayriosis_cataclysm.network.StageSyncPacket;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Central authority for infection biomass and stage progression.
 *
 * Biomass points are fed in through {@link #addBiomass}.
 * When enough biomass accumulates, the stage advances and clients are synced.
 */
public class InfectionStageManager {

    /**
     * These are static and shared by every level. They are not saved and start from these defaults
     * each run.
     */
    private static int lastBroadcastStage = 1;
    private static double lastBroadcastBiomass = 0.0;

    // -------------------------------------------------------------------------
    // Central biomass entry point
    // -------------------------------------------------------------------------

    /**
     * Add biomass from any infection-related action.
     * Handles stage advancement automatically.
     *
     * @param level     the server level
     * @param amount    biomass points to add
     * @param reason    human-readable source (for logging)
     */
    public static void addBiomass(ServerLevel level, double amount, String reason) {
        // Client-side levels are ignored; biomass only changes on the server.
        if (level == null || level.m_5776_()) return;

        InfectionStageData data = InfectionStageData.get(level);
        // The stage is read before adding, so the comparison below detects a change caused by this
        // call.
        int oldStage = data.getStage();

        data.addBiomass(amount);

        if (Config.DEBUG_LOGGING.get()) {
            Phayriosis_cataclysm.LOGGER.info("[Biomass] +{} from '{}'. Total: {} | Stage: {}->{}",
                    amount, reason, data.getBiomass(), oldStage, data.getStage());
        }

        int newStage = data.getStage();
        if (newStage != oldStage) {
            // A stage change syncs at once. Otherwise biomass is resent only after drifting more
            // than 10 from the last value sent. Example: last sent 100, so 110 does not sync but
            // 110.5 does.
            broadcastStageChange(level, newStage, data.getBiomass());
        } else if (Math.abs(data.getBiomass() - lastBroadcastBiomass) > 10.0) {
            // Periodic sync so the client value stays roughly accurate
            // without syncing on every change.
            syncToClients(level, data);
        }
    }

    // -------------------------------------------------------------------------
    // Stage-change broadcast
    // -------------------------------------------------------------------------

    public static void broadcastStageChange(ServerLevel level, int newStage, double biomass) {
        lastBroadcastStage = newStage;
        lastBroadcastBiomass = biomass;

        // The packet carries the stored stage and biomass, not the newStage and biomass arguments.
        // Only the log line uses the arguments.
        InfectionStageData data = InfectionStageData.get(level);
        syncToClients(level, data);

        // Announce to console
        Phayriosis_cataclysm.LOGGER.info("[Phayriosis Cataclysm] Infection stage advanced to {}! (Biomass: {})", newStage, biomass);
    }

    // -------------------------------------------------------------------------
    // Client sync
    // -------------------------------------------------------------------------

    public static void syncToClients(ServerLevel level, InfectionStageData data) {
        MinecraftServer server = level.m_7654_();
        if (server == null) return;

        StageSyncPacket packet = new StageSyncPacket(data.getStage(), data.getBiomass());
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            PacketHandler.sendToPlayer(packet, player);
        }
        // This is recorded even when no players are online, so the drift window restarts
        // regardless.
        lastBroadcastBiomass = data.getBiomass();
    }

    /**
     * Sync stage/biomass to a single player.
     */
    public static void syncToPlayer(ServerLevel level, ServerPlayer player) {
        // This does not update lastBroadcastBiomass, so a single-player sync does not delay the
        // next broadcast.
        InfectionStageData data = InfectionStageData.get(level);
        PacketHandler.sendToPlayer(new StageSyncPacket(data.getStage(), data.getBiomass()), player);
    }

    // -------------------------------------------------------------------------
    // Utility — server-side current stage query.
    // -------------------------------------------------------------------------

    public static int getCurrentStage() {
        // The overworld holds the data that addBiomass writes from any level. Returns stage 1 when
        // no server is running.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return 1;
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) return 1;
        return InfectionStageData.get(overworld).getStage();
    }

    public static double getCurrentBiomass() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return 0.0;
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) return 0.0;
        return InfectionStageData.get(overworld).getBiomass();
    }
}
