/*
 * Turns server-side deaths caused by an entity that PhayriosisCompat counts as an infection mob
 * into biomass for InfectionStageManager. The amount and reason tag come from Config by victim
 * kind. Kinds are tested in order: player, villager, farm animal, vanilla mob. Only the first
 * match counts, and a victim matching none adds nothing. A player death also places an infection
 * core block on the ground beneath the death position and logs it.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.Phayriosis_cataclysm;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm")
public class BiomassEventHandler {

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        Level level = victim.m_9236_();
        // The ServerLevel cast below depends on this early return for the client side.
        if (level.m_5776_()) return;

        DamageSource source = event.getSource();
        Entity attacker = source.m_7639_();
        // Deaths whose damage source yields no entity add nothing.
        if (attacker == null) return;

        // only track kills caused by infection mobs
        if (!PhayriosisCompat.isInfectionMob(attacker)) return;
        ServerLevel serverLevel = (ServerLevel) level;

        if (victim instanceof Player player) {
            handlePlayerDeathByInfection(serverLevel, player);
        } else if (PhayriosisCompat.isVillager(victim)) {
            InfectionStageManager.addBiomass(serverLevel,
                    Config.BIOMASS_PER_VILLAGER_KILL.get(), "villager_kill");
        } else if (PhayriosisCompat.isFarmAnimal(victim)) {
            InfectionStageManager.addBiomass(serverLevel,
                    Config.BIOMASS_PER_FARM_ANIMAL.get(), "farm_animal_kill");
        } else if (PhayriosisCompat.isVanillaMob(victim)) {
            InfectionStageManager.addBiomass(serverLevel,
                    Config.BIOMASS_PER_VANILLA_KILL.get(), "vanilla_mob_kill");
        }
    }

    private static void handlePlayerDeathByInfection(ServerLevel level, Player player) {
        BlockPos deathPos = player.m_20183_();

        // biomass bonus
        InfectionStageManager.addBiomass(level,
                Config.BIOMASS_PER_PLAYER_DEATH.get(), "player_death");

        // spawn infection core at death location
        spawnInfectionCore(level, deathPos);

        Phayriosis_cataclysm.LOGGER.info("[Cataclysm] Player {} died to infection! Core spawned at {}.",
                player.m_7755_().getString(), deathPos.m_123344_());
    }

    private static void spawnInfectionCore(ServerLevel level, BlockPos pos) {
        // find ground level near death
        BlockPos spawnPos = pos;
        // Scans from the death cell down through dy -9 for a cell failing m_60795_ with a cell
        // above that passes it. The core goes on that upper cell. Dying at y 70 above ground at y
        // 69 places it at y 70. With no match, it goes at the death position itself, replacing
        // whatever is there.
        for (int dy = 0; dy > -10; dy--) {
            BlockPos check = pos.m_7918_(0, dy, 0);
            if (!level.m_8055_(check).m_60795_()
                    && level.m_8055_(check.m_7494_()).m_60795_()) {
                spawnPos = check.m_7494_();
                break;
            }
        }

        // place the block (flags 3: update neighbours and send to clients)
        level.m_7731_(spawnPos,
                ModBlocks.INFECTION_CORE.get().m_49966_(), 3);
    }
}
