/*
 * At regular intervals, each living mob listed as a Holy mind gives the Holy effect to Infection
 * Mobs around it. The tick handler checks each level's game time on its own, and in each level
 * that is due it calls pulse for every living Holy mind. pulse picks up to a set number of nearby
 * Infection Mobs, preferring those without Holy, and applies or refreshes the effect while keeping
 * any existing amplifier.
 */
package alku.phayriosis_cataclysm.event;

import alku.phayriosis_cataclysm.Config;
import alku.phayriosis_cataclysm.Phayriosis_cataclysm;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.effect.HolyMobEffect;
import alku.phayriosis_cataclysm.init.ModEffects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodically empowers nearby Infection Mobs.
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HolyMindHandler {

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!Config.ENABLE_HOLY_EMPOWERMENT.get()) {
            return;
        }
        // The interval is checked against each level's own game time, so levels can pulse on
        // different ticks.
        int interval = Config.HOLY_PULSE_INTERVAL.get();
        for (ServerLevel level : event.getServer().getAllLevels()) {
            if (level.getGameTime() % interval != 0) {
                continue;
            }
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof Mob mob) || !isHolyMind(mob) || !mob.isAlive()) {
                    continue;
                }
                pulse(level, mob);
            }
        }
    }

    /**
     * Public, and returns the mobs that were empowered, in the order they were chosen.
     */
    public static List<Mob> pulse(ServerLevel level, Mob holyMind) {
        double radius = Config.HOLY_SEARCH_RADIUS.get();
        int limit = Config.HOLY_UNITS_PER_PULSE.get();
        // The search box is the Holy mind's bounding box grown by the radius on every side, and
        // the Holy mind itself is not excluded from the candidates.
        List<Mob> candidates = level.getEntitiesOfClass(
            Mob.class,
            holyMind.getBoundingBox().inflate(radius),
            mob -> mob.isAlive() && PhayriosisCompat.isInfectionMob(mob)
        );

        // Pick all unempowered units before refreshing existing Holy effects. Only then fill from
        // already-empowered units.
        List<Mob> unempowered = new ArrayList<>();
        List<Mob> alreadyEmpowered = new ArrayList<>();
        for (Mob mob : candidates) {
            (HolyMobEffect.isHoly(mob) ? alreadyEmpowered : unempowered).add(mob);
        }
        // Shuffling randomises which mobs are picked within each group, and appending keeps
        // unempowered mobs first; example: with a limit of 3, 2 unempowered mobs and 4 empowered
        // ones, both unempowered mobs and one random empowered mob are chosen.
        Collections.shuffle(unempowered);
        Collections.shuffle(alreadyEmpowered);
        unempowered.addAll(alreadyEmpowered);

        List<Mob> selected = new ArrayList<>();
        for (Mob mob : unempowered) {
            // A limit of zero or less empowers no mobs.
            if (selected.size() >= limit) break;
            MobEffectInstance old = mob.getEffect(ModEffects.HOLY.get());
            // An existing amplifier is kept and a new effect starts at 0, while the duration is
            // reset to the configured value each time.
            int amplifier = old == null ? 0 : old.getAmplifier();
            mob.addEffect(new MobEffectInstance(
                ModEffects.HOLY.get(),
                Config.HOLY_DURATION.get(),
                amplifier,
                false,
                true,
                true
            ), holyMind);
            selected.add(mob);
            if (Config.DEBUG_LOGGING.get()) {
                Phayriosis_cataclysm.LOGGER.info(
                    "[Cataclysm] {} empowered {}",
                    holyMind.getName().getString(),
                    mob.getName().getString()
                );
            }
        }
        return selected;
    }

    public static boolean isHolyMind(Mob mob) {
        // A mob with a null id never counts as a Holy mind; otherwise its id must appear in the
        // configured list.
        String id = PhayriosisCompat.getEntityId(mob);
        return id != null && Config.HOLY_MIND_MOBS.get().contains(id);
    }
}
