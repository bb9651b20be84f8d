// Stand-in for Minecraft 1.20.1's net.minecraft.world.DifficultyInstance (host not served): local difficulty with vanilla's formula (difficulty id 2 = normal).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /**
     * Takes the difficulty as its numeric id (0 peaceful to 3 hard), where vanilla takes a
     * Difficulty value.
     */
    public DifficultyInstance(int difficulty, long dayTime, long chunkInhabitedTime, float moonBrightness) {
        this.effectiveDifficulty = calculate(difficulty, dayTime, chunkInhabitedTime, moonBrightness);
    }

    private static float calculate(int difficulty, long dayTime, long inhabited, float moon) {
        if (difficulty == 0) return 0.0f;
        boolean hard = difficulty == 3;
        float f = 0.75f;
        float timeFactor = clamp((dayTime - 72000.0f) / 1440000.0f) * 0.25f;
        f += timeFactor;
        float g = clamp(inhabited / 3600000.0f) * (hard ? 1.0f : 0.75f);
        g += Math.max(0.0f, Math.min(moon * 0.25f, timeFactor));
        if (difficulty == 1) g *= 0.5f;
        return difficulty * (f + g);
    }

    private static float clamp(float v) { return Math.max(0.0f, Math.min(1.0f, v)); }

    public float getEffectiveDifficulty() { return effectiveDifficulty; }
    public float getSpecialMultiplier() {
        return effectiveDifficulty < 2.0f ? 0.0f : effectiveDifficulty > 4.0f ? 1.0f : (effectiveDifficulty - 2.0f) / 2.0f;
    }
}
