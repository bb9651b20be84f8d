package alku.phayriosis_cataclysm.core;

/**
 * Tier progression of parasite mobs.
 */
public enum PhayriosisTier {
    /**
     * getNextTier defines the evolution chain explicitly. PERENNIAL and ULTRA sit outside it and
     * map to themselves.
     */
    BASIC,
    DECAYED,
    SEMI_PURE,
    PURE,
    PERENNIAL,
    ULTRA
}
