/*
 * Checks Hemolysis layers and true damage, which damage counts toward them, Holy empowerment by a
 * holy mind and Holy vulnerability stacks. The mobs are summoned with AI off and hurt through
 * console damage lines; particle names are matched in the text that "tick" returns.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import alku.phayriosis_cataclysm.init.ModEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.Test;

class HolyTest extends HostTest {
    static {
        // Set in a static block so it is in place before any server in this JVM starts.
        System.setProperty("org.slf4j.simpleLogger.log.net.minecraft.world.level.Level", "debug");
    }

    Mob mob(String type, int x) {
        Mob m = (Mob) summon("summon " + type + " " + x + " 64 100");
        m.m_21557_(true);
        return m;
    }

    void hit(LivingEntity v, double amount, String by) {
        run("damage " + v.m_19879_() + " " + amount + by);
    }

    String by(Mob m) {
        return " by " + m.m_19879_();
    }

    /**
     * Layers are the effect's amplifier plus one, or 0 without the effect.
     */
    int layers(LivingEntity v) {
        MobEffectInstance e = v.getEffect(ModEffects.HEMOLYSIS.get());
        return e == null ? 0 : e.getAmplifier() + 1;
    }

    @Test
    void hemolysisStreaksStackLayersDealingTrueDamage() {
        boot("hemolysisHitsToTrigger = 2", "hemolysisMaxLayers = 2");
        Mob m = mob("phayriosisreborn:converted_human", 100), w = mob("minecraft:warden", 102);
        // 7 + 6 is not below 2 x attack damage (3, + 3 from the Strength of hunting mode)
        double[][] hits = {{7, 0}, {6, 0}, {1, 0}, {1, 1}, {1, 1}, {1, 2}, {1, 2}, {1, 2}};
        for (double[] h : hits) {
            w.f_19802_ = 0; // a fresh hit, not one inside the last Hemolysis tick's frames
            hit(w, h[0], by(m));
            assertEquals(h[1], layers(w));
            run("tick 11");
        }
        // Lines the next tick up with the 20-tick rhythm of the effect's duration.
        run("tick " + w.getEffect(ModEffects.HEMOLYSIS.get()).getDuration() % 20);
        hit(w, 100, "");
        w.m_7911_(10);
        float health = w.m_21223_();
        assertTrue(run("tick 1").contains("damage_indicator"));
        // Two layers take 2 × 500 × 0.05 = 50, although the hit of 100 just before left the warden
        // in its frames.
        assertEquals(health - 2 * 500 * 0.05f, w.m_21223_(), 1e-3); // frames and absorption bypassed
        assertEquals(10, w.m_6103_());
    }

    @Test
    void unattributedDamageCountsOnlyForATargetingInfectionMobAndNeverHemolysisItself() {
        boot("hemolysisCountScriptedDamage = true", "hemolysisHitsToTrigger = 2", "hemolysisDamageRatioThreshold = 100");
        Mob m = mob("phayriosisreborn:converted_human", 100), w = mob("minecraft:warden", 102);
        hit(w, 1, " minecraft:magic");
        run("tick 11");
        hit(w, 1, " minecraft:magic");
        // Unattributed hits do not count while no infection mob targets the warden.
        assertEquals(0, layers(w));
        m.m_6710_(w);
        run("tick 11");
        hit(w, 1, " minecraft:magic");
        run("tick 11");
        hit(w, 1, " minecraft:magic");
        assertEquals(1, layers(w));
        run("tick 60");
        // 60 ticks of Hemolysis damage add no layer, so its own damage never counts.
        assertEquals(1, layers(w));
    }

    @Test
    void holyMindEmpowersUnempoweredFirstAndItEnds() {
        boot("holyMindMobs = [\"minecraft:zombie\"]", "holyUnitsPerPulse = 1", "holyDuration = 120");
        mob("minecraft:zombie", 100);
        Mob a = mob("phayriosisreborn:converted_human", 102), b = mob("phayriosisreborn:carrier", 98),
                cow = mob("minecraft:cow", 100);
        assertTrue(run("tick 102").contains("totem_of_undying")); // particles
        // One pulse empowers one unit, so exactly one of the two is holy after 102 ticks.
        Mob first = a.m_21023_(ModEffects.HOLY.get()) ? a : b, second = first == a ? b : a;
        assertFalse(second.m_21023_(ModEffects.HOLY.get()));
        assertEquals(30, first.m_21223_());
        assertEquals(30, first.m_21233_());
        assertEquals(4.5, first.getAttributeValue(Attributes.f_22281_), 1e-9);
        assertEquals(0.375, first.getAttributeValue(Attributes.f_22279_), 1e-9);
        run("tick 100");
        // The next pulse takes the unempowered one, and the cow is never chosen.
        assertTrue(first.m_21023_(ModEffects.HOLY.get()) && second.m_21023_(ModEffects.HOLY.get()));
        assertFalse(cow.m_21023_(ModEffects.HOLY.get()));
        run("tick 25");
        assertFalse(first.m_21023_(ModEffects.HOLY.get()));
        // 125 ticks after the first pulse the effect has ended and the values are back to 20 and
        // 3.
        assertEquals(20, first.m_21233_());
        assertEquals(3, first.getAttributeValue(Attributes.f_22281_), 1e-9);
    }

    @Test
    void holyHitsStackVulnerabilityAndInfectionHitsOnHolyAreTrue() {
        boot("holyVulnerabilityMaxStacks = 2", "holyVulnerabilityDuration = 30", "holyVulnerabilityPerHit = 0.5",
                "hemolysisHitsToTrigger = 20");
        Mob holy = mob("phayriosisreborn:converted_human", 100), n = mob("phayriosisreborn:carrier", 98),
                w = mob("minecraft:warden", 102);
        run("effect give " + holy.m_19879_() + " phayriosis_cataclysm:holy 100");
        // Three holy hits give three stacks, capped at 2.
        for (int i = 0; i < 3; i++) {
            hit(w, 3, by(holy));
            run("tick 11");
        }
        float health = w.m_21223_();
        hit(w, 6, by(n)); // 2 stacks (capped) x 0.5
        // 6 × (1 + 2 × 0.5) = 12 lost.
        assertEquals(health - 12, w.m_21223_(), 1e-3);
        run("tick 31"); // expired
        health = w.m_21223_();
        hit(w, 7, by(n)); // not below 0.9 x 6 (hunting mode), so no Greed
        assertEquals(health - 7, w.m_21223_(), 1e-3);
        run("effect give " + w.m_19879_() + " phayriosis_cataclysm:holy 100");
        w.m_7911_(10);
        health = w.m_21223_();
        hit(w, 6, by(n)); // within frames, lower than the last hit
        // The full 6 is lost, though a lower hit inside frames would normally deal less.
        assertEquals(health - 6, w.m_21223_(), 1e-3);
        assertEquals(10, w.m_6103_());
    }
}
