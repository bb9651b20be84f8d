package alku.phayriosis_cataclysm.core;

import alku.phayriosis_cataclysm.Config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent level infection stage and biomass storage.
 * Stored in the overworld's saved data so it survives server restarts.
 */
public class InfectionStageData extends SavedData {

    private static final String DATA_NAME = "phayriosis_cataclysm_stage";

    private double biomass = 0.0D;
    private int stage = 1;
    /**
     * This is separate from SavedData's own save flag, which m_77762_ sets. It is set only on a
     * stage change and is cleared only by pollStageChanged.
     */
    private boolean stageChanged = false;

    // -------------------------------------------------------------------------
    // Loading / saving
    // -------------------------------------------------------------------------

    public static InfectionStageData load(CompoundTag tag) {
        InfectionStageData data = new InfectionStageData();
        data.biomass = tag.m_128459_("Biomass");
        data.stage = tag.m_128451_("Stage");
        // A missing or zero "Stage" reads as 0. It is raised to 1 so the stage floor holds for
        // empty or old saves.
        if (data.stage < 1) data.stage = 1;
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128347_("Biomass", biomass);
        tag.m_128405_("Stage", stage);
        return tag;
    }

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    public double getBiomass() {
        return biomass;
    }

    public int getStage() {
        return stage;
    }

    // -------------------------------------------------------------------------
    // Mutators — each method marks the data dirty
    // -------------------------------------------------------------------------

    /**
     * Add raw biomass points and recalculate the stage.
     */
    public void addBiomass(double amount) {
        // Zero and negative amounts are ignored, so this method can never lower biomass or stage.
        if (amount <= 0) return;
        biomass += amount;
        int newStage = calculateStage();
        if (newStage != stage) {
            stage = newStage;
            stageChanged = true;
        }
        // Biomass changed even if the stage did not, so the data is always marked for saving here.
        m_77762_();
    }

    /**
     * Force-set biomass.
     * Recalculates stage and marks dirty.
     */
    public void setBiomass(double value) {
        // Unlike addBiomass, this accepts any value, including negative ones. The stage can
        // therefore move down as well as up.
        this.biomass = value;
        int newStage = calculateStage();
        if (newStage != stage) {
            stage = newStage;
            stageChanged = true;
        }
        m_77762_();
    }

    /**
     * Consume the stageChanged flag.  Returns true exactly once after a stage change,
     * so the caller can broadcast effects one time.
     */
    public boolean pollStageChanged() {
        if (stageChanged) {
            stageChanged = false;
            return true;
        }
        return false;
    }

    // -------------------------------------------------------------------------
    // Internals
    // -------------------------------------------------------------------------

    private int calculateStage() {
        double[] thresholds = Config.getStageThresholds();
        int result = 1;
        // Thresholds are scanned in order and the scan stops at the first unmet one, so they must
        // ascend. Example: with {100, 500, 2000} and biomass 600 the result is stage 2. Below 100
        // the stage stays 1.
        for (int i = 0; i < thresholds.length && i < Config.MAX_STAGE.get(); i++) {
            if (biomass >= thresholds[i]) {
                result = i + 1;
            } else {
                break;
            }
        }
        return Math.min(result, Config.MAX_STAGE.get());
    }

    /**
     * Easy accessor that never returns null.  Called from anywhere server-side.
     */
    public static InfectionStageData get(ServerLevel level) {
        // Like DisguiseEvolutionData, this always uses the overworld, so every dimension shares one
        // stage and biomass.
        return level.m_7654_().m_129783_().m_8895_().m_164861_(
                InfectionStageData::load,
                InfectionStageData::new,
                DATA_NAME
        );
    }
}
