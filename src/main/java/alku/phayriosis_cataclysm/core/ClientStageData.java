/*
 * Holds the infection stage and biomass most recently set on the client, in static fields shared
 * by all callers. Until a setter runs, the stage reads 1 and the biomass reads 0. Each setter
 * stores its value as given, with no range check.
 */
package alku.phayriosis_cataclysm.core;

/**
 * Client-side cache of infection stage and biomass.
 */
public class ClientStageData {

    private static int stage = 1;
    private static double biomass = 0.0;

    public static void setStage(int s) {
        stage = s;
    }

    public static void setBiomass(double b) {
        biomass = b;
    }

    public static int getStage() {
        return stage;
    }

    public static double getBiomass() {
        return biomass;
    }
}
