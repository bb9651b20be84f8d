/*
 * Checks disguises of infection mobs: how combat unlocks a shape, how mobs roll it on joining, how
 * tracking players see it, which mobs may target a disguised one and how the frame draws it. Mobs
 * are made with AI off so only the test's damage lines cause fights, and drawing is read from the
 * text of the "frame" command.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import alku.phayriosis_cataclysm.core.DisguiseState;
import java.util.List;
import java.util.regex.Pattern;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class DisguiseTest extends HostTest {
    static final String P = "phayriosisreborn:decayed_human";

    Mob mob(int id) {
        return (Mob) overworld().m_6815_(id);
    }

    /** Summons a mob without AI, so only the test's lines make it fight. */
    int still(String type, int x, int z) {
        Entity e = summon("summon " + type + " " + x + " 64 " + z);
        ((Mob) e).m_21557_(true);
        return e.m_19879_();
    }

    /** A Phayriosis mob spawned in the mimic's shape by the mod's command (AI off). */
    int disguised(String mimic) {
        // Takes the newest entity in the overworld list as the one just spawned, so nothing else
        // may join in between.
        run("phayriosis spawn " + P + " " + mimic);
        List<Entity> all = overworld().getAllEntities();
        Mob m = (Mob) all.get(all.size() - 1);
        m.m_21557_(true);
        return m.m_19879_();
    }

    List<String> disguises() {
        return overworld().getAllEntities().stream().filter(e -> e instanceof LivingEntity l && DisguiseState.isActive(l))
                .map(e -> DisguiseState.getDisguiseType((LivingEntity) e).toString()).toList();
    }

    /** Mimics of the type the next frame draws after the vanilla pass. */
    long mimics(String type) {
        // Counts mimics of that type drawn in the after_entities pass with the colour given.
        return Pattern.compile("after_entities\\] #\\d+ " + type + " .* colour 255,89,89,255 ").matcher(run("frame")).results().count();
    }

    @Test
    void combatPast300BothWaysUnlocksASavedDisguiseRolledOnceOnJoining() {
        boot();
        int p = still(P, 40, 40), cow = still("minecraft:cow", -40, -40), zombie = still("minecraft:zombie", -40, 40);
        for (int i = 1; i <= 301; i++) { // cow: 301 hits on the mob, 300 by it; zombie: 300 on it, 301 by it
            run("damage " + p + " 0 by " + cow);
            run("damage " + zombie + " 0 by " + p);
            if (i == 301) break;
            run("damage " + cow + " 0 by " + p);
            run("tick 10"); // past the mob's invulnerability frames
            run("damage " + p + " 0 by " + zombie);
            run("tick 10");
        }
        // None of these 40 may roll a disguise, since the cow has not yet passed 300 both ways.
        for (int k = 0; k < 40; k++) still(P, k, 30); // nothing unlocked to roll
        run("damage " + cow + " 0 by " + p); // 301st
        restart();
        // After the reload no mob is disguised: the 40 that rolled on joining never roll again.
        assertEquals(List.of(), disguises()); // those that rolled before never roll again
        for (int k = 0; k < 40; k++) still(P, k, 20);
        List<String> d = disguises();
        // Some but not all of the 40 new mobs take the unlocked cow shape, and only that shape.
        assertTrue(d.size() > 0 && d.size() < 40, d.toString());
        assertTrue(d.stream().allMatch("minecraft:cow"::equals), d.toString());
        assertEquals(d.size(), mimics("minecraft:cow"));
    }

    @Test
    void laterTrackersSeeTheDisguiseUntilARevealOrDeath() {
        boot();
        disguised("minecraft:villager");
        restart(); // the player logs in after the mob joined
        assertEquals(1, mimics("minecraft:villager"));
        int p = overworld().getAllEntities().stream().filter(e -> e instanceof Mob).findFirst().get().m_19879_();
        int pig = still("minecraft:pig", 20, 20);
        // Keeps making the mob attack the pig until its disguise drops, for at most 300 hits.
        for (int i = 0; i < 300 && DisguiseState.isActive(mob(p)); i++) {
            run("damage " + pig + " 0 by " + p);
            run("tick 10");
        }
        assertFalse(DisguiseState.isActive(mob(p)));
        String frame = run("frame");
        assertTrue(frame.contains("[entities] #" + p + " " + P), frame);
        // Once revealed the mob is drawn as itself and no mimic pass appears.
        assertFalse(frame.contains("after_entities"), frame);

        int q = disguised("minecraft:cow");
        assertEquals(1, mimics("minecraft:cow"));
        run("kill " + q);
        assertEquals(0, mimics("minecraft:cow"));
    }

    @Test
    void onlyNaturalPredatorsKeepADisguisedTarget() {
        boot();
        Mob zombie = mob(still("minecraft:zombie", 10, 10)), warden = mob(still("minecraft:warden", 12, 10)),
                villager = mob(still("minecraft:villager", 14, 10));
        Mob asVillager = mob(disguised("minecraft:villager")), asCow = mob(disguised("minecraft:cow"));
        zombie.m_6710_(asVillager);
        assertSame(asVillager, zombie.m_5448_());
        zombie.m_6710_(asCow);
        // A zombie drops a target disguised as a cow but keeps one disguised as a villager.
        assertNull(zombie.m_5448_());
        warden.m_6710_(asCow);
        assertSame(asCow, warden.m_5448_());
        villager.m_6710_(asVillager);
        // A villager cannot target a mob disguised as a villager.
        assertNull(villager.m_5448_());
    }

    @Test
    void frameDrawsTheTintedMimicAtTheRealPositionInsteadOfTheOriginal() {
        boot();
        int p = disguised("minecraft:villager");
        for (int x : new int[] {5, 9}) {
            run("tp " + p + " " + x + " 64 7");
            String frame = run("frame");
            // The original id must be absent and the mimic drawn at the real position each time it
            // moves.
            assertFalse(frame.contains("#" + p + " "), frame);
            assertTrue(frame.startsWith("drawn [after_entities] #") && frame.contains(" minecraft:villager at (" + x
                    + ".50, 64.00, 7.50) yaw 0.0 colour 255,89,89,255 "), frame);
            assertEquals(64.0, mob(p).m_20186_());
        }
    }
}
