/*
 * Checks combat rules of infection mobs on a HostTest server: follow range, Greed points, hunting
 * mode, fusing, natural spawn extras and the dreadmind. Mobs are found by all(), which matches a
 * substring of the entity type, and damage is measured by hit(), which waits out earlier frames
 * and compares the target's value before and after one console hit.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import alku.phayriosis_cataclysm.core.InfectionStageManager;
import alku.phayriosis_cataclysm.init.ModEffects;
import java.util.List;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class CombatTest extends HostTest {
    static final String HUMAN = "summon phayriosisreborn:converted_human ";

    /**
     * A substring match, so "phayriosisreborn" picks every mob of that namespace.
     */
    List<Entity> all(String type) {
        return overworld().getAllEntities().stream().filter(e -> e.m_6095_().toString().contains(type)).toList();
    }

    /** Health the target loses to one console hit. */
    float hit(LivingEntity target, String amountBy) {
        // Waiting 11 ticks keeps the hit out of the frames of a hit landed just before.
        run("tick 11");
        float h = target.m_21223_();
        run("damage " + target.m_19879_() + " " + amountBy);
        return h - target.m_21223_();
    }

    @Test
    void infectionMobsGetTheConfiguredFollowRangeOnce() {
        boot("phaFollowRange = 20.0");
        LivingEntity human = (LivingEntity) summon(HUMAN + "40 64 40"), zombie = (LivingEntity) summon("summon minecraft:zombie 44 64 40");
        assertEquals(20, human.getAttributeValue(Attributes.f_22277_));
        double vanilla = zombie.getAttributeValue(Attributes.f_22277_);
        assertNotEquals(20, vanilla);
        // After the reload the human must still read 20, so the range is not applied twice.
        restart();
        for (String type : List.of("converted_human", "zombie"))
            assertEquals(type.equals("zombie") ? vanilla : 20, ((LivingEntity) all(type).get(0)).getAttributeValue(Attributes.f_22277_), type);
    }

    @Test
    void greedAddsAttackDamageSharesUpToTwentyPointsAndDeathClearsThem() {
        // Hemolysis is off so only the Greed bonus changes the measured loss.
        boot("enableHemolysis = false");
        LivingEntity human = (LivingEntity) summon(HUMAN + "40 64 40"), player = host.server().m_6846_().m_11314_().get(0);
        player.m_21051_(Attributes.f_22276_).m_22100_(1000);
        player.m_21153_(1000);
        String by = " by " + human.m_19879_();
        assertEquals(3, hit(player, "3" + by), 1e-3, "a full hit without points");
        for (int i = 1; i <= 22; i++) {
            float lost = hit(player, "1" + by);
            // Each point adds 5% of attack damage, capped at 20 points: with attack damage A, hit
            // 4 loses 1 + 0.2A and hits 20 to 22 all lose 1 + A.
            assertEquals(1 + human.getAttributeValue(Attributes.f_22281_) * 0.05 * Math.min(i, 20), lost, 1e-3, "hit " + i);
        }
        assertEquals(9 + human.getAttributeValue(Attributes.f_22281_), hit(player, "9" + by), 1e-3, "a full hit with points");
        player.m_21153_(0.1f);
        hit(player, "1" + by);
        assertEquals(100, InfectionStageManager.getCurrentBiomass(), 1, "a lethal greed hit is one death");
        run("kill Player");
        run("tick 25");
        // After the death and respawn the points are gone, so this hit carries one point: 1 +
        // 0.05A.
        assertEquals(1 + human.getAttributeValue(Attributes.f_22281_) * 0.05, hit(player, "1" + by), 1e-3);
    }

    @Test
    void twoHitsWithinSixtyTicksStartHuntingMode() {
        boot();
        Mob human = (Mob) summon(HUMAN + "40 64 40");
        int villager = summon("summon minecraft:villager 44 64 40").m_19879_();
        run("damage " + villager + " 1 by " + human.m_19879_());
        // 61 ticks apart is one too many, while the next gap of 60 starts the mode.
        run("tick 61");
        run("damage " + villager + " 1 by " + human.m_19879_());
        assertNull(human.getEffect(MobEffects.f_19596_), "hits 61 ticks apart");
        run("tick 60");
        run("damage " + villager + " 1 by " + human.m_19879_());
        for (var effect : List.of(MobEffects.f_19596_, MobEffects.f_19600_, MobEffects.f_19606_))
            assertEquals(100, human.getEffect(effect).getDuration());
        Mob horror = (Mob) summon("summon phayriosis_cataclysm:fused_horror 40 64 44");
        run("damage " + villager + " 1 by " + horror.m_19879_());
        run("tick 11");
        run("damage " + villager + " 1 by " + horror.m_19879_());
        assertNull(horror.getEffect(MobEffects.f_19596_), "only Phayriosis mobs hunt");
        run("tick 200");
        run("damage " + villager + " 1 by " + human.m_19879_());
        // The reload resets the mob's own tick count, so the earlier hit must still read as 100
        // ticks ago.
        restart(); // in one JVM, as a chunk reload: the mob's own tick count starts again at 0
        Mob reloaded = (Mob) all("converted_human").get(0);
        run("tick 100");
        run("damage " + all("villager").get(0).m_19879_() + " 1 by " + reloaded.m_19879_());
        assertNull(reloaded.getEffect(MobEffects.f_19596_), "the hit before the reload was 100 ticks earlier");
    }

    @Test
    void twoMobsOfOneTierFuseIntoTheNextAtTheirMidpoint() {
        boot("mergedEntityHpMultiplier = 3.0");
        summon(HUMAN + "40 64 40");
        summon(HUMAN + "43 64 40");
        summon("summon phayriosisreborn:phayrector 40 64 50");
        summon("summon phayriosisreborn:phayrector 42 64 50");
        summon(HUMAN + "40 64 -40");
        Entity parted = summon(HUMAN + "42 64 -40");
        // Killing one partner at tick 25 must leave the survivor unfused.
        run("tick 25");
        run("kill " + parted.m_19879_());
        run("tick 75");
        assertEquals(1, all("converted_human").size(), "a pair that loses a partner dissolves");
        assertEquals(2, all("phayrector").size(), "the top tier never fuses");
        LivingEntity fused = (LivingEntity) all("decayed_human").get(0);
        // With the multiplier 3.0 the fused mob has 60 max health and 6 attack damage, and stands
        // within 1.5 of x 42.
        assertEquals(60, fused.m_21233_());
        assertEquals(6, fused.getAttributeValue(Attributes.f_22281_));
        assertEquals(42, fused.m_20185_(), 1.5);
    }

    @Test
    void naturalSpawnsBringTheConfiguredExtrasAndOthersNone() {
        boot("phayriosisNaturalSpawnBonus = 2");
        Entity first = summon(HUMAN + "40 64 40 natural");
        // A bonus of 2 makes one natural spawn three humans, all within 9 blocks of the first.
        assertEquals(3, all("converted_human").size());
        for (Entity e : all("converted_human")) assertTrue(e.m_20270_(first) < 9);
        summon(HUMAN + "20 64 20");
        summon("summon minecraft:zombie 20 64 30 natural");
        assertEquals(4, all("converted_human").size());
        assertEquals(1, all("zombie").size());
    }

    @Test
    void dreadmindSummonsEmpowersAndDispatchesAtTheAttacker() {
        boot("enableHemolysis = false", "dreadmindSummonCount = 2", "dreadmindEmpowerCount = 2");
        summon("summon phayriosisreborn:dreadmind 60 64 60");
        Mob troop = (Mob) summon(HUMAN + "50 64 50");
        LivingEntity villager = (LivingEntity) summon("summon minecraft:villager 40 64 40");
        villager.m_21051_(Attributes.f_22276_).m_22100_(1e6);
        villager.m_21153_(1e6f);
        // Slowness at amplifier 255 keeps the troop from walking, so only a dispatch can bring it
        // close.
        run("effect give " + troop.m_19879_() + " minecraft:slowness 1000 255");
        run("damage " + troop.m_19879_() + " 1 by " + villager.m_19879_());
        run("tick 1");
        List<Entity> pha = all("phayriosisreborn"), summoned = pha.stream().filter(e -> e.m_20270_(villager) < 6).toList();
        assertEquals(2, summoned.size());
        for (Entity e : summoned) assertSame(villager, ((Mob) e).m_5448_());
        List<Entity> obedient = pha.stream().filter(e -> ((Mob) e).m_21023_(ModEffects.OBEDIENCE.get())).toList();
        assertEquals(2, obedient.size(), "of three troops");
        LivingEntity one = (LivingEntity) obedient.get(obedient.get(0) == troop ? 1 : 0);
        // The empowered troop that is not the hurt one has 12 attack damage, 0.5 movement speed
        // and takes 4 from a 10 hit.
        assertEquals(12, one.getAttributeValue(Attributes.f_22281_));
        assertEquals(0.5, one.getAttributeValue(Attributes.f_22279_), 1e-9);
        assertEquals(4, hit(one, "10 by " + villager.m_19879_()), 1e-3);
        assertTrue(troop.m_20270_(villager) > 10);
        run("tick 189");
        // 189 ticks later the hurt troop has been sent to the attacker and targets it.
        assertTrue(troop.m_20270_(villager) < 6, "dispatched");
        assertSame(villager, troop.m_5448_());
    }
}
