/*
 * Declares the mod's common configuration as one Forge config spec: each public field is a typed
 * handle made on a single shared builder, with a key, a default, and either an allowed range or a
 * list validator. The fields are grouped by feature, and the groups follow the order in which the
 * builder receives them. Static initialisers run top to bottom, so every definition must come
 * before SPEC is built from the builder at the end. Callers read a value through get(), which
 * Forge allows only once the config file has loaded. getStageThresholds packs the nine stage
 * threshold values into an array that starts at stage 1.
 */
package alku.phayriosis_cataclysm;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state and needs no instance; the mod constructor registers its spec under the
 * COMMON config type.
 */
public class Config {

    /**
     * Each field below appends its entry to this builder, in declaration order. No push or pop
     * calls group the entries, so the section headings in this class are source comments only, and
     * every key sits at the top level of the generated file.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // === Evolution Core ===
    public static final ForgeConfigSpec.IntValue MAX_STAGE = BUILDER
            .comment("Maximum infection stage (1-10)")
            .defineInRange("maxStage", 10, 1, 10);

    /**
     * The range of 20 to 6000 ticks is 1 second to 5 minutes at 20 ticks per second; the default
     * of 200 means a check every 10 seconds.
     */
    public static final ForgeConfigSpec.IntValue TICK_INTERVAL = BUILDER
            .comment("Ticks between stage progression checks (20 = 1 second)")
            .defineInRange("tickInterval", 200, 20, 6000);

    /**
     * At the 0.05 default, passive gain alone would need 1000 intervals to reach the stage 2
     * default of 50, which is 200000 ticks with the default interval of 200.
     */
    public static final ForgeConfigSpec.DoubleValue PASSIVE_BIOMASS_PER_TICK = BUILDER
            .comment("Passive biomass gained per tick interval")
            .defineInRange("passiveBiomassPerTick", 0.05, 0.0, 10.0);

    public static final ForgeConfigSpec.DoubleValue BIOMASS_PER_VANILLA_KILL = BUILDER
            .comment("Biomass gained when an infection mob kills a vanilla mob")
            .defineInRange("biomassPerVanillaKill", 5.0, 0.0, 100.0);

    /**
     * Each kill reward has its own cap: 100 for vanilla and farm kills, 500 for villagers and 1000
     * for player deaths. One player death at the default of 100 is worth 20 vanilla kills at 5, or
     * 4 villager kills at 25.
     */
    public static final ForgeConfigSpec.DoubleValue BIOMASS_PER_VILLAGER_KILL = BUILDER
            .comment("Biomass gained when an infection mob kills a villager (catalyst)")
            .defineInRange("biomassPerVillagerKill", 25.0, 0.0, 500.0);

    public static final ForgeConfigSpec.DoubleValue BIOMASS_PER_PLAYER_DEATH = BUILDER
            .comment("Biomass gained when a player is killed by infection")
            .defineInRange("biomassPerPlayerDeath", 100.0, 0.0, 1000.0);

    /**
     * The default of 8.0 is set above the 5.0 default for other vanilla kills.
     */
    public static final ForgeConfigSpec.DoubleValue BIOMASS_PER_FARM_ANIMAL = BUILDER
            .comment("Biomass gained per farm animal (cow, sheep, pig, chicken) kill")
            .defineInRange("biomassPerFarmAnimal", 8.0, 0.0, 100.0);

    // === Stage Thresholds ===
    public static final ForgeConfigSpec.DoubleValue STAGE_2_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 2")
            .defineInRange("stage2Threshold", 50.0, 0.0, 10000.0);
    /**
     * Each threshold is checked only against its own range, never against the stages around it, so
     * nothing here keeps the stages in ascending order. The defaults rise 50, 150, 400, 800, 1500,
     * 3000, 6000, 12000, 25000.
     */
    public static final ForgeConfigSpec.DoubleValue STAGE_3_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 3")
            .defineInRange("stage3Threshold", 150.0, 0.0, 10000.0);
    public static final ForgeConfigSpec.DoubleValue STAGE_4_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 4")
            .defineInRange("stage4Threshold", 400.0, 0.0, 10000.0);
    public static final ForgeConfigSpec.DoubleValue STAGE_5_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 5")
            .defineInRange("stage5Threshold", 800.0, 0.0, 10000.0);
    public static final ForgeConfigSpec.DoubleValue STAGE_6_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 6")
            .defineInRange("stage6Threshold", 1500.0, 0.0, 10000.0);
    public static final ForgeConfigSpec.DoubleValue STAGE_7_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 7")
            .defineInRange("stage7Threshold", 3000.0, 0.0, 10000.0);
    public static final ForgeConfigSpec.DoubleValue STAGE_8_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 8")
            .defineInRange("stage8Threshold", 6000.0, 0.0, 10000.0);
    /**
     * Stages 9 and 10 allow values up to 100000, while stages 2 to 8 stop at 10000; the 12000 and
     * 25000 defaults need that extra room.
     */
    public static final ForgeConfigSpec.DoubleValue STAGE_9_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 9")
            .defineInRange("stage9Threshold", 12000.0, 0.0, 100000.0);
    public static final ForgeConfigSpec.DoubleValue STAGE_10_THRESHOLD = BUILDER
            .comment("Biomass needed to reach stage 10")
            .defineInRange("stage10Threshold", 25000.0, 0.0, 100000.0);

    // === Spore Tower ===
    public static final ForgeConfigSpec.IntValue SPORE_TOWER_RANGE = BUILDER
            .comment("Range in blocks for spore tower to target uninfected areas")
            .defineInRange("sporeTowerRange", 48, 8, 128);

    /**
     * The default of 200 ticks is one shot every 10 seconds; the range of 40 to 1200 spans 2
     * seconds to 1 minute.
     */
    public static final ForgeConfigSpec.IntValue SPORE_TOWER_INTERVAL = BUILDER
            .comment("Ticks between spore tower shots")
            .defineInRange("sporeTowerInterval", 200, 40, 1200);

    public static final ForgeConfigSpec.IntValue SPORE_INFECT_RADIUS = BUILDER
            .comment("Radius of infection when spore projectile lands")
            .defineInRange("sporeInfectRadius", 2, 1, 5);

    /**
     * This gate, like siegeMinStage, mergeMinStage and carapaceMinStage, accepts 1 to 10 on its
     * own and is not tied to the maxStage value.
     */
    public static final ForgeConfigSpec.IntValue SPORE_TOWER_MIN_STAGE = BUILDER
            .comment("Minimum stage for spore towers to spawn")
            .defineInRange("sporeTowerMinStage", 3, 1, 10);

    // === Deep Root ===
    public static final ForgeConfigSpec.IntValue ROOT_SPREAD_DEPTH = BUILDER
            .comment("How deep root blocks can spread downward")
            .defineInRange("rootSpreadDepth", 32, 4, 64);

    public static final ForgeConfigSpec.IntValue ROOTS_PER_CHUNK_FOR_BOOST = BUILDER
            .comment("Root blocks needed in a chunk to boost surface spread")
            .defineInRange("rootsPerChunkForBoost", 8, 1, 32);

    public static final ForgeConfigSpec.IntValue WATER_CONTAMINATE_RADIUS = BUILDER
            .comment("Radius of water contamination from infection blocks")
            .defineInRange("waterContaminateRadius", 3, 1, 8);

    /**
     * This is a chance per tick from 0.01 to 1.0; at the 0.1 default, a spread is expected about
     * once every 10 ticks.
     */
    public static final ForgeConfigSpec.DoubleValue WATER_SPREAD_SPEED = BUILDER
            .comment("Chance per tick for contaminated water to spread along flow")
            .defineInRange("waterSpreadSpeed", 0.1, 0.01, 1.0);

    // === Siege AI ===
    public static final ForgeConfigSpec.DoubleValue SIEGE_BREAK_CHANCE = BUILDER
            .comment("Chance per tick to start breaking a block when pathfinding fails")
            .defineInRange("siegeBreakChance", 0.05, 0.001, 1.0);

    /**
     * With the 3.0 default, stone (1.5) and planks (2.0) fall under the cap, but obsidian (50)
     * does not. Obsidian is reachable only when the cap is raised to its 50.0 maximum.
     */
    public static final ForgeConfigSpec.DoubleValue SIEGE_HARDNESS_CAP = BUILDER
            .comment("Max hardness a siege mob can break (obsidian=50, stone=1.5, planks=2.0)")
            .defineInRange("siegeHardnessCap", 3.0, 0.5, 50.0);

    public static final ForgeConfigSpec.IntValue SIEGE_MIN_STAGE = BUILDER
            .comment("Minimum stage for siege AI to activate")
            .defineInRange("siegeMinStage", 4, 1, 10);

    // === Merging ===
    public static final ForgeConfigSpec.DoubleValue MERGE_RADIUS = BUILDER
            .comment("Radius to search for merge partners")
            .defineInRange("mergeRadius", 5.0, 1.0, 16.0);

    /**
     * The default of 60 ticks is 3 seconds of charging; the range of 10 to 200 ticks is 0.5 to 10
     * seconds.
     */
    public static final ForgeConfigSpec.IntValue MERGE_CHARGE_TIME = BUILDER
            .comment("Ticks required for two entities to merge")
            .defineInRange("mergeChargeTime", 60, 10, 200);

    public static final ForgeConfigSpec.IntValue MERGE_MIN_STAGE = BUILDER
            .comment("Minimum stage for merging to occur")
            .defineInRange("mergeMinStage", 2, 1, 10);

    /**
     * The validator accepts only String entries that contain a colon, so "carrier" without its
     * namespace is rejected. It does not check whether an entity with that id exists. The default
     * list holds 18 ids: 4 base, 6 primal and 8 immaculate.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MERGE_PURE_PARASITE_IDS = BUILDER
            .comment(
                    "Entity IDs of Pure Parasites that fusion mobs can randomly merge into.",
                    "Requires the Phayriosis Reborn base mod. Remove IDs for entities not installed.")
            .defineList("mergePureParasiteIds",
                    List.of(
                            "phayriosisreborn:phayrector",
                            "phayriosisreborn:carrier",
                            "phayriosisreborn:infester",
                            "phayriosisreborn:patroller",
                            // Primal
                            "phayriosisreborn:primal_spitter",
                            "phayriosisreborn:primal_hatchery",
                            "phayriosisreborn:primal_hunter",
                            "phayriosisreborn:primal_injector",
                            "phayriosisreborn:primal_tank",
                            "phayriosisreborn:primal_assaulter",
                            // Immaculate
                            "phayriosisreborn:immaculate_strangulator",
                            "phayriosisreborn:immaculate_stalker",
                            "phayriosisreborn:immaculate_bomber",
                            "phayriosisreborn:immaculate_blightlord",
                            "phayriosisreborn:immaculate_multiplier",
                            "phayriosisreborn:immaculate_whisperer",
                            "phayriosisreborn:immaculate_kingdom",
                            "phayriosisreborn:immaculate_resistor"),
                    obj -> obj instanceof String s && s.contains(":"));

    // === Swarm ===
    public static final ForgeConfigSpec.IntValue SWARM_ALERT_RADIUS = BUILDER
            .comment("Radius in blocks for swarm call to alert nearby mobs")
            .defineInRange("swarmAlertRadius", 32, 8, 128);

    /**
     * The default gives 200 ticks, or 10 seconds, of Speed II, which is one third of the default
     * 600-tick (30 s) swarm cooldown.
     */
    public static final ForgeConfigSpec.IntValue SWARM_SPEED_DURATION = BUILDER
            .comment("Ticks the Speed II effect lasts during swarm call")
            .defineInRange("swarmSpeedDuration", 200, 40, 600);

    public static final ForgeConfigSpec.IntValue SWARM_COOLDOWN = BUILDER
            .comment("Ticks between swarm calls")
            .defineInRange("swarmCooldown", 600, 100, 3600);

    // === Adaptive Carapace ===
    public static final ForgeConfigSpec.IntValue CARAPACE_HITS_TO_TRIGGER = BUILDER
            .comment("Consecutive same-type hits before carapace activates")
            .defineInRange("carapaceHitsToTrigger", 8, 2, 10);

    /**
     * The range stops at 0.95. Read by this option's own "0.9 = 90% reduction" wording, the 0.5
     * default halves the damage taken while the carapace is active.
     */
    public static final ForgeConfigSpec.DoubleValue CARAPACE_DAMAGE_REDUCTION = BUILDER
            .comment("Damage reduction multiplier when carapace is active (0.9 = 90% reduction)")
            .defineInRange("carapaceDamageReduction", 0.5, 0.1, 0.95);

    /**
     * The default of 60 ticks keeps the carapace up for 3 seconds.
     */
    public static final ForgeConfigSpec.IntValue CARAPACE_DURATION = BUILDER
            .comment("Ticks the carapace stays active")
            .defineInRange("carapaceDuration", 60, 20, 600);

    public static final ForgeConfigSpec.IntValue CARAPACE_MIN_STAGE = BUILDER
            .comment("Minimum stage for adaptive carapace")
            .defineInRange("carapaceMinStage", 3, 1, 10);

    // === Infection Core ===
    public static final ForgeConfigSpec.IntValue INFECTION_CORE_DURATION = BUILDER
            .comment("Ticks before infection core despawns (0 = permanent)")
            .defineInRange("infectionCoreDuration", 6000, 0, 24000);

    /**
     * The radius runs from 1 to 15 blocks, with a default of 5.
     */
    public static final ForgeConfigSpec.IntValue INFECTION_CORE_INFECT_RADIUS = BUILDER
            .comment("Radius the infection core converts blocks")
            .defineInRange("infectionCoreInfectRadius", 5, 1, 15);

    // === Merged Entity Stats ===
    public static final ForgeConfigSpec.DoubleValue MERGED_ENTITY_HP_MULTIPLIER = BUILDER
            .comment("HP multiplier for merged entities vs base")
            .defineInRange("mergedEntityHpMultiplier", 2.5, 1.0, 10.0);

    /**
     * This is a plain multiplier: a base attack of 10 becomes 20 at the default of 2.0, just as
     * the HP multiplier of 2.5 turns 40 base health into 100.
     */
    public static final ForgeConfigSpec.DoubleValue MERGED_ENTITY_DAMAGE_MULTIPLIER = BUILDER
            .comment("Damage multiplier for merged entities vs base")
            .defineInRange("mergedEntityDamageMultiplier", 2.0, 1.0, 10.0);

    // === Phayriosis Support ===
    public static final ForgeConfigSpec.IntValue PHAYRIOSIS_NATURAL_SPAWN_BONUS = BUILDER
            .comment("Extra same-type Phayriosis mobs spawned beside each natural Phayriosis spawn")
            .defineInRange("phayriosisNaturalSpawnBonus", 3, 0, 12);

    /**
     * With defaults, each natural spawn gets up to 3 extra mobs of the same type, placed within 6
     * blocks.
     */
    public static final ForgeConfigSpec.IntValue PHAYRIOSIS_NATURAL_SPAWN_RADIUS = BUILDER
            .comment("Radius used to place extra Phayriosis natural-spawn reinforcements")
            .defineInRange("phayriosisNaturalSpawnRadius", 6, 1, 16);

    /**
     * Set as the follow range of every Infection Mob on joining a level.
     */
    public static final ForgeConfigSpec.DoubleValue PHA_FOLLOW_RANGE = BUILDER
            .comment("Follow (targeting) range in blocks given to Infection Mobs")
            .defineInRange("phaFollowRange", 48.0, 1.0, 256.0);

    /**
     * With defaults, a Dreadmind tries 4 summons every 60 ticks (3 s) and empowers 5 mobs every
     * 200 ticks (10 s).
     */
    public static final ForgeConfigSpec.IntValue DREADMIND_SUMMON_INTERVAL = BUILDER
            .comment("Ticks between Dreadmind attempts to summon pure parasites")
            .defineInRange("dreadmindSummonInterval", 60, 20, 600);

    public static final ForgeConfigSpec.IntValue DREADMIND_SUMMON_COUNT = BUILDER
            .comment("Pure parasites a Dreadmind tries to summon each interval")
            .defineInRange("dreadmindSummonCount", 4, 1, 12);

    public static final ForgeConfigSpec.IntValue DREADMIND_EMPOWER_INTERVAL = BUILDER
            .comment("Ticks between Dreadmind obedience empowerment pulses")
            .defineInRange("dreadmindEmpowerInterval", 200, 20, 1200);

    public static final ForgeConfigSpec.IntValue DREADMIND_EMPOWER_COUNT = BUILDER
            .comment("Phayriosis mobs empowered by each Dreadmind pulse")
            .defineInRange("dreadmindEmpowerCount", 5, 1, 20);

    /**
     * The radius defaults to 96 blocks and is allowed from 16 to 256.
     */
    public static final ForgeConfigSpec.IntValue DREADMIND_COMMAND_RADIUS = BUILDER
            .comment("Radius Dreadmind scans for attackers and Phayriosis troops")
            .defineInRange("dreadmindCommandRadius", 96, 16, 256);

    // === Hemolysis ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_HEMOLYSIS = BUILDER
            .comment("Enable Hemolysis inflicted by Infection Mobs")
            .define("enableHemolysis", true);

    /**
     * With defaults, a streak is 3 hits on one target, each within 100 ticks (5 s) of the hit
     * before it.
     */
    public static final ForgeConfigSpec.IntValue HEMOLYSIS_HITS_TO_TRIGGER = BUILDER
            .comment("Hits on one target within the streak window before Hemolysis is checked")
            .defineInRange("hemolysisHitsToTrigger", 3, 1, 20);

    public static final ForgeConfigSpec.IntValue HEMOLYSIS_STREAK_WINDOW = BUILDER
            .comment("Max ticks between two hits of one streak")
            .defineInRange("hemolysisStreakWindow", 100, 1, 1200);

    /**
     * The streak inflicts Hemolysis when its total damage stays below ratio x attack damage.
     */
    public static final ForgeConfigSpec.DoubleValue HEMOLYSIS_DAMAGE_RATIO_THRESHOLD = BUILDER
            .comment("Streak damage below this ratio x attack damage inflicts Hemolysis")
            .defineInRange("hemolysisDamageRatioThreshold", 2.0, 0.0, 100.0);

    public static final ForgeConfigSpec.IntValue HEMOLYSIS_MAX_LAYERS = BUILDER
            .comment("Maximum Hemolysis layers")
            .defineInRange("hemolysisMaxLayers", 5, 1, 20);

    public static final ForgeConfigSpec.IntValue HEMOLYSIS_DURATION = BUILDER
            .comment("Ticks a Hemolysis layer lasts")
            .defineInRange("hemolysisDuration", 200, 20, 6000);

    /**
     * At the 0.05 default, each layer costs 5% of max health per second, so the 5-layer default
     * cap costs 25% per second. Each layer lasts 200 ticks, or 10 seconds.
     */
    public static final ForgeConfigSpec.DoubleValue HEMOLYSIS_DAMAGE_PER_SECOND = BUILDER
            .comment("Damage per second per layer as a fraction of max health (0.05 = 5%)")
            .defineInRange("hemolysisDamagePerSecond", 0.05, 0.0, 1.0);

    /**
     * This is off by default, so aura damage with no attacker does not count toward Hemolysis
     * unless it is enabled here.
     */
    public static final ForgeConfigSpec.BooleanValue HEMOLYSIS_COUNT_SCRIPTED_DAMAGE = BUILDER
            .comment("Credit unattributed aura damage to an Infection Mob targeting the victim")
            .define("hemolysisCountScriptedDamage", false);

    // === Holy ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_HOLY_EMPOWERMENT = BUILDER
            .comment("Enable Holy empowerment by Holy Mind mobs")
            .define("enableHolyEmpowerment", true);

    /**
     * Entity ids ("mod:entity") matched exactly. Empty by default, so no mob pulses until one is
     * listed.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HOLY_MIND_MOBS = BUILDER
            .comment("Entity IDs of Holy Mind mobs that empower nearby Infection Mobs")
            .defineList("holyMindMobs", List.of(), obj -> obj instanceof String s && s.contains(":"));

    /**
     * The minimum of 1 allows a pulse every tick; the default of 100 is every 5 seconds.
     */
    public static final ForgeConfigSpec.IntValue HOLY_PULSE_INTERVAL = BUILDER
            .comment("Ticks between Holy Mind empowerment pulses")
            .defineInRange("holyPulseInterval", 100, 1, 6000);

    public static final ForgeConfigSpec.DoubleValue HOLY_SEARCH_RADIUS = BUILDER
            .comment("Radius a Holy Mind searches for Infection Mobs")
            .defineInRange("holySearchRadius", 16.0, 1.0, 128.0);

    /**
     * Zero is allowed, so a pulse can be set to give Holy to no mobs at all.
     */
    public static final ForgeConfigSpec.IntValue HOLY_UNITS_PER_PULSE = BUILDER
            .comment("Infection Mobs given Holy by each pulse")
            .defineInRange("holyUnitsPerPulse", 5, 0, 64);

    public static final ForgeConfigSpec.IntValue HOLY_DURATION = BUILDER
            .comment("Ticks the Holy effect lasts")
            .defineInRange("holyDuration", 200, 20, 6000);

    /**
     * Example: 1.5 gives +50% on each boosted attribute.
     */
    public static final ForgeConfigSpec.DoubleValue HOLY_ATTRIBUTE_MULTIPLIER = BUILDER
            .comment("Attribute multiplier while Holy")
            .defineInRange("holyAttributeMultiplier", 1.5, 1.0, 10.0);

    /**
     * By this option's per-stack wording, 5 stacks at the 0.1 default give 5 x 0.1 = +50%
     * infection damage, which is also the most possible under the default cap of 5 stacks.
     */
    public static final ForgeConfigSpec.DoubleValue HOLY_VULNERABILITY_PER_HIT = BUILDER
            .comment("Extra infection damage per vulnerability stack (0.1 = +10%)")
            .defineInRange("holyVulnerabilityPerHit", 0.1, 0.0, 1.0);

    public static final ForgeConfigSpec.IntValue HOLY_VULNERABILITY_MAX_STACKS = BUILDER
            .comment("Maximum vulnerability stacks from Holy attackers")
            .defineInRange("holyVulnerabilityMaxStacks", 5, 1, 100);

    /**
     * Zero is the only value that keeps vulnerability with no expiry; any other value counts from
     * the last Holy hit.
     */
    public static final ForgeConfigSpec.IntValue HOLY_VULNERABILITY_DURATION = BUILDER
            .comment("Ticks after the last Holy hit before vulnerability expires (0 = never)")
            .defineInRange("holyVulnerabilityDuration", 200, 0, 6000);

    // === Debug ===
    public static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING = BUILDER
            .comment("Enable debug logging")
            .define("debugLogging", false);

    /**
     * This is built after every define call, so an entry declared below this line would not be
     * part of the spec. The mod constructor registers it as the COMMON config.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Helper to get stage thresholds as array
    public static double[] getStageThresholds() {
        // Index i holds the threshold for stage i + 1, so index 0 is stage 1 with a fixed
        // threshold of 0, and index 1 holds the stage 2 value (50 by default). The array always
        // has 10 entries, whatever maxStage is set to, and each get() here needs the config to
        // have loaded.
        return new double[] {
                0,
                STAGE_2_THRESHOLD.get(),
                STAGE_3_THRESHOLD.get(),
                STAGE_4_THRESHOLD.get(),
                STAGE_5_THRESHOLD.get(),
                STAGE_6_THRESHOLD.get(),
                STAGE_7_THRESHOLD.get(),
                STAGE_8_THRESHOLD.get(),
                STAGE_9_THRESHOLD.get(),
                STAGE_10_THRESHOLD.get()
        };
    }
}
