// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Player (host not served): a named living entity; on death it comes back at the spawn after 20 ticks.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private boolean creative, spectator;
    public double spawnX = 0, spawnY = 64, spawnZ = 0;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.f_22281_, 1.0).add(Attributes.f_22279_, 0.1)
                .add(Attributes.f_22283_).add(Attributes.LUCK);
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public String getScoreboardName() { return name; }
    public boolean isCreative() { return creative; }
    public boolean isSpectator() { return spectator; }
    public void setCreative(boolean creative) { this.creative = creative; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    @Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }

    /** No respawn screen here: 20 ticks after dying the player is restored at its spawn point. */
    @Override
    protected void tickDeath() {
        if (++f_20919_ < 20) return;
        removeAllEffects();
        m_7311_(0);
        f_20919_ = 0;
        dead = false;
        m_20334_(0, 0, 0);
        m_7678_(spawnX, spawnY, spawnZ, 0, 0);
        m_21153_(m_21233_());
    }
}
