/*
 * Drives summoned infection mobs through console commands and ticks, and checks their combat
 * rules. These cover the horror's attributes, a carapace that cuts a 2-damage hit to 1 after
 * carapaceHitsToTrigger counted hits, retaliation targets, and healing and fire loss at high
 * stages. They also cover a reach that fires every 20 ticks, the swarm call, siege breaking of
 * blocks, pack gathering, and infection mobs ignoring each other. hits and wallStandsAt are shared
 * helpers, and restart serves as a chunk reload within the same JVM.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class MobsTest extends HostTest {
    static final String HORROR = "summon phayriosis_cataclysm:fused_horror ", HUMAN = "summon phayriosisreborn:converted_human ";

    static { // the host logs sounds and particles at debug level
        // Set during class initialisation, before any test here boots the host, so the playSound
        // and sendParticles lines checked by the carapace test reach the command output.
        System.setProperty("org.slf4j.simpleLogger.log.net.minecraft.world.level.Level", "debug");
    }

    Mob mob(String line) {
        return (Mob) summon(line);
    }

    /** Health lost by each 2-damage hit of the given types ("" = generic), 11 ticks apart. */
    String hits(LivingEntity e, String... types) {
        StringBuilder lost = new StringBuilder();
        for (String type : types) {
            // The 11 ticks clear the 10 in which a vanilla living entity ignores a hit no stronger
            // than the last one, so every hit lands; a value under 2.0 in the result, as in "2.0
            // 2.0 1.0", marks a reduced hit.
            run("tick 11");
            float h = e.m_21223_();
            run("damage " + e.m_19879_() + " 2 " + type);
            lost.append(h - e.m_21223_()).append(' ');
        }
        return lost.toString().trim();
    }

    @Test
    void fusedHorrorAttributesCarapaceAndRetaliation() {
        boot("carapaceHitsToTrigger = 2", "carapaceDuration = 40");
        Mob horror = mob(HORROR + "40 64 40");
        assertEquals(80, horror.m_21233_());
        assertEquals(12, horror.getAttributeValue(Attributes.f_22281_));
        assertEquals(8, horror.getAttributeValue(Attributes.f_22284_));
        assertEquals("2.0 2.0 2.0", hits(horror, "", "", ""), "below carapaceMinStage hits are not counted");
        run("phayriosis stage 3");
        // From stage 3, with carapaceHitsToTrigger = 2: two full hits, the third halved to 1.0,
        // the fire hit not reduced, and the fifth halved again.
        assertEquals("2.0 2.0 1.0 2.0 1.0", hits(horror, "", "", "", "minecraft:on_fire", ""));
        run("tick 40");
        assertEquals("2.0", hits(horror, ""));
        Mob zombie = mob("summon minecraft:zombie 44 64 40");
        // Three damage is credited to the zombie; two ticks later the horror's m_5448_ must be
        // that zombie.
        run("damage " + horror.m_19879_() + " 3 by " + zombie.m_19879_());
        run("tick 2");
        assertSame(zombie, horror.m_5448_());
    }

    @Test
    void infectionMobCarapaceExpiresAndHighStagesHealAndQuench() {
        boot("carapaceHitsToTrigger = 2", "carapaceDuration = 20");
        run("phayriosis stage 8");
        Mob human = mob(HUMAN + "40 64 40");
        assertEquals("2.0 2.0", hits(human, "", ""));
        run("tick 11");
        String hit = run("damage " + human.m_19879_() + " 2");
        // At stage 8 the third hit is halved, taking health from 16 to 15, and the blocked hit
        // plays the anvil sound.
        assertTrue(hit.contains("health 15.0/20.0") && hit.contains("playSound minecraft:block.anvil.place"), hit);
        assertTrue(run("tick 4").contains("sendParticles minecraft:dust 1.00 0.15 0.15"));
        // 4 + 7 + the 11 ticks inside hits make 22 ticks since the blocked hit, past
        // carapaceDuration = 20, so this hit costs the full 2.0 and leaves 13.
        run("tick 7");
        assertEquals("2.0", hits(human, ""), "the carapace ran out");
        // Brings f_19797_ to 99: health is still 13 there and rises by 1 on the next tick.
        run("tick " + (99 - human.f_19797_));
        assertEquals(13, human.m_21223_());
        run("tick 1");
        assertEquals(14, human.m_21223_());
        human.m_7311_(500);
        run("tick 100");
        assertTrue(run("data get entity " + human.m_19879_()).contains("Fire:0,"));
    }

    @Test
    void phayriosisMobsReachThreeBlocksFurtherEveryTwentyTicks() {
        boot();
        Mob human = mob(HUMAN + "4 64 0");
        run("effect give " + human.m_19879_() + " minecraft:slowness 1000 255");
        LivingEntity player = host.server().m_6846_().m_11314_().get(0);
        run("tick 1");
        run("damage " + human.m_19879_() + " 1 by Player");
        // The first reach hit may come one or two ticks after the provocation; the loop stops as
        // soon as health drops.
        for (int i = 0; i < 2 && player.m_21223_() == 20; i++) run("tick 1");
        float first = player.m_21223_();
        assertTrue(first < 20);
        // No hit in the next 19 ticks and one on the 20th gives a 20-tick cadence.
        run("tick 19");
        assertEquals(first, player.m_21223_());
        run("tick 1");
        assertTrue(player.m_21223_() < first);
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000); // no death, so no infection core between them
        run("tick 300");
        restart(); // in one JVM, as a chunk reload: the mob's own tick count starts again at 0
        LivingEntity again = host.server().m_6846_().m_11314_().get(0);
        run("tick 1");
        run("damage " + overworld().getAllEntities().stream().filter(e -> e instanceof Mob).findFirst().get().m_19879_() + " 1 by Player");
        run("tick 22"); // at most one cooldown left from before the reload
        assertTrue(again.m_21223_() < 20, "reach is ready after reloading");
    }

    @Test
    void callSwarmSendsNearbyInfectionMobsWithSpeedTwo() {
        boot();
        Mob horror = mob(HORROR + "10 64 0"), human = mob(HUMAN + "38 64 0"), zombie = mob("summon minecraft:zombie 20 64 0");
        run("tick 1");
        run("damage " + horror.m_19879_() + " 1 by Player");
        run("tick 1");
        // The human, 28 blocks away, gets amplifier 1 (level two) and the horror's target; the
        // vanilla zombie gets no effect.
        assertEquals(1, human.getEffect(MobEffects.f_19596_).getAmplifier());
        assertSame(horror.m_5448_(), human.m_5448_());
        assertNull(zombie.getEffect(MobEffects.f_19596_));
    }

    /** A slowed Fused Horror against a stone wall between it and the player; whether the wall stands after 100 ticks. */
    boolean wallStandsAt(String stage) {
        // host is null only before a test's first boot, so the wall and the slowed horror are
        // built once and later calls only change the stage and tick on. An empty stage means a cap
        // of 1.0 at stage 4; otherwise the cap is 3.0.
        if (host == null) {
            boot("siegeHardnessCap = " + (stage.isEmpty() ? "1.0" : "3.0"));
            run("fill 3 64 -3 3 66 3 minecraft:stone");
            run("effect give " + mob(HORROR + "4.7 64 0.5").m_19879_() + " minecraft:slowness 1000 255");
        }
        run("phayriosis stage " + (stage.isEmpty() ? "4" : stage));
        run("tick 100");
        return run("data get block 3 64 0").contains("minecraft:stone");
    }

    @Test
    void siegeBreaksTheWallFromSiegeMinStage() {
        assertTrue(wallStandsAt("3"));
        // This uses the same world as the call before: the wall that stood at stage 3 must fall
        // within 100 ticks of stage 4.
        assertFalse(wallStandsAt("4"));
    }

    @Test
    void siegeLeavesTheGroundUnderThePlayer() {
        boot();
        run("phayriosis stage 4");
        run("effect give Player minecraft:resistance 1000 4");
        run("fill 1 65 -3 1 70 3 minecraft:stone"); // blocks the sight, not the straight line at the feet
        mob(HORROR + "3 64 0");
        run("tick 100");
        // The stone at foot level in front of the horror goes, while the grass at 0 63 0 stays.
        assertTrue(run("data get block 1 65 0").contains("minecraft:air"));
        assertTrue(run("data get block 0 63 0").contains("minecraft:grass_block"));
    }

    @Test
    void siegeSparesBlocksHarderThanTheCap() {
        assertTrue(wallStandsAt(""));
    }

    @Test
    void phayriosisMobsCloseUpOnTheirPack() {
        boot();
        // phayrectors: the top tier, which never fuses, so only the pack brings them together
        Mob a = mob("summon phayriosisreborn:phayrector 40 64 40"), b = mob("summon phayriosisreborn:phayrector 50 64 40");
        run("tick 60");
        assertTrue(a.m_20270_(b) <= 4.5, "distance " + a.m_20270_(b));
        run("tp " + b.m_19879_() + " 50 64 40");
        restart(); // in one JVM, as a chunk reload: the same UUIDs come back as new mobs
        List<Entity> pack = overworld().getAllEntities().stream().filter(e -> e instanceof Mob).toList();
        run("tick 60");
        assertTrue(pack.get(0).m_20270_(pack.get(1)) <= 4.5, "after reloading");
    }

    @Test
    void infectionMobsNeitherHurtNorTargetEachOther() {
        boot();
        Mob human = mob(HUMAN + "40 64 40"), horror = mob(HORROR + "44 64 40");
        run("tick 5");
        run("damage " + horror.m_19879_() + " 5 minecraft:mob_attack by " + human.m_19879_());
        run("damage " + human.m_19879_() + " 5 minecraft:mob_attack by " + horror.m_19879_());
        run("tick 11");
        assertEquals(80, horror.m_21223_());
        assertEquals(20, human.m_21223_());
        assertNull(horror.m_5448_());
        assertNull(human.m_5448_());
        Mob zombie = mob("summon minecraft:zombie 36 64 40");
        // Damage from a vanilla mob is applied in full, 20 - 6 = 14, and makes the zombie the
        // human's target.
        run("damage " + human.m_19879_() + " 6 minecraft:mob_attack by " + zombie.m_19879_());
        run("tick 2");
        assertEquals(14, human.m_21223_());
        assertSame(zombie, human.m_5448_());
    }
}
