/*
 * Checks the infection stage state: passive and kill-driven biomass, stage thresholds, persistence
 * across restart, and sync to ClientStageData and ClientDisguiseData. It also tests the phayriosis
 * stage and spawn commands, with their bounds, permission level, refusals and suggestions. client
 * compares the client-side copy with expected values, and tests run "frame" before reading that
 * copy after a command.
 */
package alku.phayriosis_cataclysm;

import static org.junit.jupiter.api.Assertions.*;

import alku.phayriosis_cataclysm.core.ClientDisguiseData;
import alku.phayriosis_cataclysm.core.ClientStageData;
import alku.phayriosis_cataclysm.core.DisguiseState;
import alku.phayriosis_cataclysm.core.InfectionStageManager;
import net.minecraft.commands.CommandSourceStack;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class StageTest extends HostTest {
    static final ResourceLocation COW = new ResourceLocation("minecraft", "cow");

    static void client(int stage, double biomass) {
        assertEquals(stage, ClientStageData.getStage());
        assertEquals(biomass, ClientStageData.getBiomass(), 1e-9);
    }

    @Test
    void passiveBiomassAdvancesStageAndSyncsClient() {
        // tickInterval 20 over 100 ticks gives five checks of 10.0 each, which makes 50 biomass
        // and reaches stage 2; the client copy matches without a frame.
        boot("tickInterval = 20", "passiveBiomassPerTick = 10.0");
        assertTrue(run("tick 100").contains("advanced to 2"));
        assertEquals(2, InfectionStageManager.getCurrentStage());
        client(2, 50);
    }

    @Test
    void killsByInfectionMobsAddBiomassByVictim() {
        boot();
        Mob beast = (Mob) summon("summon phayriosisreborn:gory_beast 9 64 9");
        beast.m_21557_(true);
        int mob = beast.m_19879_();
        int zombie = summon("summon minecraft:zombie 5 64 0").m_19879_();
        // Each row is a victim, an attacker suffix and the expected running total. A cow killed by
        // the beast adds 8, a villager 25 and a zombie 5, while a pig killed by a plain zombie and
        // a sheep killed with no attacker add nothing.
        String[][] kills = {{"cow", " by " + mob, "8"}, {"villager", " by " + mob, "33"}, {"zombie", " by " + mob, "38"},
                {"pig", " by " + zombie, "38"}, {"sheep", "", "38"}};
        for (String[] k : kills) {
            run("damage " + summon("summon minecraft:" + k[0] + " 4 64 0").m_19879_() + " 100" + k[1]);
            assertEquals(Double.parseDouble(k[2]), InfectionStageManager.getCurrentBiomass(), 1e-9, k[0]);
        }
        run("tp Player 2 67 2");
        // A player killed by the beast adds 100 (38 → 138) and, dying at y 67, leaves the
        // infection core at y 64 below the death spot.
        run("damage Player 100 by " + mob);
        assertEquals(138, InfectionStageManager.getCurrentBiomass(), 1e-9);
        assertTrue(run("data get block 2 64 2").contains("phayriosis_cataclysm:infection_core"));
        run("tick 25"); // respawned; with no ground within 10 blocks the core goes at the death spot
        run("tp Player 2 80 2");
        run("damage Player 100 by " + mob);
        assertEquals(238, InfectionStageManager.getCurrentBiomass(), 1e-9);
        assertTrue(run("data get block 2 80 2").contains("phayriosis_cataclysm:infection_core"));
        ServerLevel nether = host.server().getLevel(Level.NETHER);
        LivingEntity netherBeast = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("phayriosisreborn", "gory_beast")).m_20615_(nether);
        LivingEntity netherVillager = (LivingEntity) ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("minecraft", "villager")).m_20615_(nether);
        for (LivingEntity e : List.of(netherBeast, netherVillager)) nether.m_7967_(e);
        // A villager killed by a beast in the Nether adds the same 25 to the one shared total: 238
        // → 263.
        netherVillager.m_6469_(nether.m_269111_().mobAttack(netherBeast), 100);
        assertEquals(263, InfectionStageManager.getCurrentBiomass(), 1e-9, "a kill in the nether counts for the one stage");
    }

    @Test
    void stageSurvivesRestart() {
        boot();
        run("phayriosis stage 4");
        restart();
        // Setting stage 4 put biomass at that stage's threshold, 400, and both survive the
        // restart.
        assertTrue(run("phayriosis stage query").contains("Stage: 4 | Biomass: 400.0"));
    }

    @Test
    void loginSyncsStageToClient() {
        boot();
        run("phayriosis stage 6");
        run("frame"); // a fresh client
        // The client values are reset by hand, so the 6 and 1500 checked after the restart can
        // only come from the login sync.
        ClientStageData.setStage(1);
        ClientStageData.setBiomass(0);
        restart();
        run("frame");
        client(6, 1500);
    }

    @Test
    void stageCommandSetsThresholdAndRefusesBadLevelsAndNonOps() {
        boot();
        assertTrue(run("phayriosis stage 3").contains("Infection stage: 1 → 3 (Biomass: 150)"));
        run("frame");
        client(3, 150);
        assertTrue(run("phayriosis stage 0").contains("must not be less than 1"));
        assertTrue(run("phayriosis stage 11").contains("must not be more than 10"));
        // A level-1 source gets 0; a level-2 source gets 1 and sets stage op + 3 = 5, as the later
        // "5 → 1" shows.
        for (int op = 1; op <= 2; op++) {
            CommandSourceStack user = new CommandSourceStack(x -> {}, host.console().m_81371_(),
                    host.console().m_81376_(), overworld(), op, "User", host.server(), null);
            assertEquals(op - 1, host.server().getCommands().performPrefixedCommand(user, "phayriosis stage " + (op + 3)));
        }
        assertTrue(run("phayriosis stage 1").contains("5 → 1"));
    }

    @Test
    void queryShowsNextThresholdOrMaxStage() {
        boot("maxStage = 4");
        assertTrue(run("phayriosis stage query").contains("Stage: 1 | Biomass: 0.0 | Next stage at: 50"));
        run("phayriosis stage 2");
        assertTrue(run("phayriosis stage query").contains("Stage: 2 | Biomass: 50.0 | Next stage at: 150"));
        // With maxStage 4, a request for 9 stops at stage 4, yet the reported biomass is 12000.
        assertTrue(run("phayriosis stage 9").contains("2 → 4 (Biomass: 12000)"));
        assertTrue(run("phayriosis stage query").contains("Stage: 4 | Biomass: 12000.0 | (Max stage reached)"));
    }

    @Test
    void spawnDisguisedMobFailsAndSuggests() {
        boot();
        assertTrue(run("phayriosis spawn phayriosisreborn:gory_beast minecraft:cow").contains("gory_beast"));
        // The first non-player entity is the spawned mob; the count of 2 below shows that the
        // refused spawns add no entity.
        LivingEntity mob = (LivingEntity) overworld().getAllEntities().stream()
                .filter(e -> !(e instanceof Player)).findFirst().orElseThrow();
        assertEquals(COW, DisguiseState.getDisguiseType(mob));
        assertEquals(64.0, mob.m_20186_());
        run("frame");
        assertEquals(COW, ClientDisguiseData.getDisguise(mob.m_19879_()));
        // Refused in turn: a mob outside phayriosisreborn, a player as the disguise, and a
        // phayriosisreborn mob as the disguise.
        assertTrue(run("phayriosis spawn minecraft:zombie minecraft:cow").contains("不是 Phayriosis Reborn 生物: minecraft:zombie"));
        assertTrue(run("phayriosis spawn phayriosisreborn:gory_beast minecraft:player").contains("不能模仿此实体"));
        assertTrue(run("phayriosis spawn phayriosisreborn:victim phayriosisreborn:gory_mass").contains("不能模仿此实体"));
        assertEquals(2, overworld().getAllEntities().size());
        // The first argument suggests phayriosisreborn mobs and not cow; the second suggests
        // vanilla mobs such as cow, but neither the player nor victim itself.
        assertTrue(host.suggest("phayriosis spawn ").containsAll(java.util.List.of("phayriosisreborn:gory_beast", "phayriosisreborn:victim")));
        assertFalse(host.suggest("phayriosis spawn ").contains("minecraft:cow"));
        var mimics = host.suggest("phayriosis spawn phayriosisreborn:victim ");
        assertTrue(mimics.contains("minecraft:cow"));
        assertFalse(mimics.contains("minecraft:player") || mimics.contains("phayriosisreborn:victim"));
    }
}
