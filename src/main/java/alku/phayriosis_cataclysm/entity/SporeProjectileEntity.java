/*
 * A thrown spore that adds its own extra fall to the base motion. On the server it turns blocks
 * into infection blocks. A block hit converts a 3x3 square at the struck block's height. A living
 * entity hit deals 4 damage unless the entity type belongs to either infection namespace, then
 * converts the 3x3 square under that entity. Every hit discards the projectile on the server once
 * the super call returns.
 */
package alku.phayriosis_cataclysm.entity;

import alku.phayriosis_cataclysm.core.PhayriosisCompat;
import alku.phayriosis_cataclysm.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Spore projectile.
 * On block/entity hit: converts 3x3 area to Phayrilesh.
 */
public class SporeProjectileEntity extends ThrowableProjectile {

    /**
     * Parsed once. The block behind it is looked up again on every impact.
     */
    private static final ResourceLocation PHAYRILESH_ID = ResourceLocation.m_135820_("phayriosisreborn:phayrilesh");

    public SporeProjectileEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() { }

    /**
     * The three components go straight to m_20334_ with no scaling or spread.
     */
    public void shoot(double x, double y, double z) {
        this.m_20334_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Gravity
        if (!this.m_20068_()) {
            Vec3 vel = this.m_20184_();
            // A further 0.045 is taken from the vertical speed each tick on top of the base tick.
            // After 10 ticks this adds -0.45 on its own.
            this.m_20256_(vel.m_82520_(0, -0.045, 0));
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);

        // Only run on server
        if (!this.m_9236_().m_5776_()) {
             // Removal follows the super call, so whatever that call triggers runs while the
             // projectile still exists.
             this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        if (this.m_9236_().m_5776_()) return;
        
        BlockPos hitPos = result.m_82425_();
        infectArea(hitPos);
    }
    
    /**
     * Covers 9 columns at the centre's Y only. For centre (10, 64, -5) that is x 9..11 and z
     * -6..-4 at y 64. Positions failing m_46749_ are skipped rather than loaded.
     */
    private void infectArea(BlockPos center) {
        BlockState phayrileshState = getPhayrileshState();

        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos targetPos = center.m_7918_(dx, 0, dz);
                if (!this.m_9236_().m_46749_(targetPos)) continue;

                BlockState current = this.m_9236_().m_8055_(targetPos);
                if (isConvertible(current)) {
                    this.m_9236_().m_7731_(targetPos, phayrileshState, 3);
                }
            }
        }
    }

    /**
     * Entities that are not living take no damage and cause no conversion. For living ones, the
     * ground is converted even when the damage was skipped for infection mobs.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().m_5776_()) return;

        // Apply contact damage to entity
        if (result.m_82443_() instanceof LivingEntity living) {
            String entityId = ForgeRegistries.ENTITY_TYPES.getKey(result.m_82443_().m_6095_()).toString();
            boolean isPhayriosis = entityId.startsWith("phayriosisreborn:") || entityId.startsWith("phayriosis_cataclysm:");
            if (!isPhayriosis) {
                living.m_6469_(this.m_9236_().m_269111_().m_269425_(), 4.0f);
            }
             
            // Convert ground under entity
            BlockPos under = result.m_82443_().m_20183_().m_7495_();
            infectArea(under);
        }
    }

    /**
     * Rejects states caught by the first three checks and one further vanilla block. It also
     * rejects anything PhayriosisCompat already counts as an infection block, so converted ground
     * is not rewritten.
     */
    private boolean isConvertible(BlockState state) {
        if (state.m_60795_() || state.m_155947_() || state.m_60713_(Blocks.f_50752_)) return false;
        if (state.m_60713_(Blocks.f_50258_)) return false;
        return !PhayriosisCompat.isInfectionBlock(state.m_60734_());
    }

    /**
     * Uses the registered block for PHAYRILESH_ID if it exists. A null id, a null lookup or
     * Blocks.f_50016_ falls back to this mod's FLESH_MASS default state.
     */
    private BlockState getPhayrileshState() {
        if (PHAYRILESH_ID != null) {
            Block block = ForgeRegistries.BLOCKS.getValue(PHAYRILESH_ID);
            if (block != null && block != Blocks.f_50016_) {
                return block.m_49966_();
            }
        }
        return ModBlocks.FLESH_MASS.get().m_49966_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet, so the client builds this custom projectile type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
