// Stand-in for Forge's net.minecraftforge.event.entity.living.MobSpawnEvent (host not served): spawn events, FinalizeSpawn.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class MobSpawnEvent extends EntityEvent {
    private final ServerLevelAccessor level;
    private final double x, y, z;

    protected MobSpawnEvent(Mob mob, ServerLevelAccessor level, double x, double y, double z) {
        super(mob);
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override public Mob getEntity() { return (Mob) super.getEntity(); }
    public ServerLevelAccessor getLevel() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** Canceled: the mob's own finalizeSpawn is skipped. */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        /**
         * Final fields with no setters, so listeners cannot change them; Forge's FinalizeSpawn
         * lets them set the difficulty, spawn data and spawn tag, and cancel the spawn itself.
         */
        private final DifficultyInstance difficulty;
        private final MobSpawnType spawnType;
        private final SpawnGroupData spawnData;
        private final CompoundTag spawnTag;

        public FinalizeSpawn(Mob entity, ServerLevelAccessor level, double x, double y, double z, DifficultyInstance difficulty,
                             MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
            super(entity, level, x, y, z);
            this.difficulty = difficulty;
            this.spawnType = spawnType;
            this.spawnData = spawnData;
            this.spawnTag = spawnTag;
        }

        public DifficultyInstance getDifficulty() { return difficulty; }
        public MobSpawnType getSpawnType() { return spawnType; }
        @Nullable public SpawnGroupData getSpawnData() { return spawnData; }
        @Nullable public CompoundTag getSpawnTag() { return spawnTag; }
    }
}
