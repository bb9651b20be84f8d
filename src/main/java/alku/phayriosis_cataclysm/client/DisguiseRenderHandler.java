/*
 * Draws a client-side mimic entity in place of each Phayriosis entity that the client holds a
 * disguise id for, with colours shifted toward red. At the AFTER_SKY stage the disguised originals
 * have their positions saved in HIDDEN_ORIGINALS and are moved far below the level. At
 * AFTER_ENTITIES they are put back, and each one gets a cached or newly created entity of its
 * disguise type. That entity is given the original's render state and drawn at the original's spot
 * through a buffer wrapper that scales green and blue. The two stages must run in that order each
 * frame, since the restore step only undoes what the hide step recorded.
 */
package alku.phayriosis_cataclysm.client;

import alku.phayriosis_cataclysm.core.ClientDisguiseData;
import alku.phayriosis_cataclysm.core.PhayriosisCompat;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Renders local-only mimic models over real Phayriosis entities.
 */
@Mod.EventBusSubscriber(modid = "phayriosis_cataclysm", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class DisguiseRenderHandler {
    /**
     * Disguise entities keyed by the original's entity id. An entry is reused while its type
     * matches the current disguise id, and it is dropped when the original leaves the client level
     * or loses its disguise.
     */
    private static final Map<Integer, CachedDisguise> CACHE = new HashMap<>();
    /**
     * Saved positions of originals moved away at AFTER_SKY, keyed by entity id.
     * hideOriginalDisguisedEntities fills it and restoreOriginalDisguisedEntities empties it later
     * in the same frame.
     */
    private static final Map<Integer, HiddenOriginal> HIDDEN_ORIGINALS = new HashMap<>();

    private record CachedDisguise(ResourceLocation type, LivingEntity entity) {}

    private record HiddenOriginal(int entityId, double x, double y, double z,
                                  double xo, double yo, double zo) {
        /**
         * Saves both the current and the previous coordinates so that restore can put back both,
         * leaving interpolation between them as it was.
         */
        static HiddenOriginal capture(Entity entity) {
            return new HiddenOriginal(entity.m_19879_(),
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    entity.f_19854_, entity.f_19855_, entity.f_19856_);
        }

        void restore(Entity entity) {
            entity.m_6034_(x, y, z);
            entity.f_19854_ = xo;
            entity.f_19855_ = yo;
            entity.f_19856_ = zo;
        }
    }

    /**
     * Wraps every vertex consumer this source hands out, so anything the renderer draws through it
     * gets the red tint.
     */
    private record TintedBufferSource(MultiBufferSource delegate) implements MultiBufferSource {
        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return new RedTintVertexConsumer(delegate.m_6299_(renderType));
        }
    }

    /**
     * Forwards each call unchanged except the two colour setters, which keep red and alpha and
     * scale green and blue by 0.35 with truncation; for example, 200,200,200,255 becomes
     * 200,70,70,255. Chained calls return this wrapper so that later calls in the chain stay
     * tinted.
     */
    private record RedTintVertexConsumer(VertexConsumer delegate) implements VertexConsumer {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            delegate.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            delegate.m_6122_(red, Math.max(0, (int)(green * 0.35F)), Math.max(0, (int)(blue * 0.35F)), alpha);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            delegate.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_() {
            delegate.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            delegate.m_7404_(red, Math.max(0, (int) (green * 0.35f)), Math.max(0, (int) (blue * 0.35f)), alpha);
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The sky stage comes before entities are drawn, so moving the originals here keeps the
        // normal entity pass from drawing them where the disguise will appear.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            hideOriginalDisguisedEntities();
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;}

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;}
        // Drops cached disguises whose original is no longer in the client level (it died or was
        // unloaded, or the player left its level), so they are not kept forever.
        CACHE.keySet().removeIf(id -> minecraft.f_91073_.m_6815_(id) == null);
        // Originals must be back at their real positions before their coordinates are read below
        // to place and light the disguises.
        restoreOriginalDisguisedEntities();

        Camera camera = event.getCamera();
        Vec3 cameraPos = camera.m_90583_();
        MultiBufferSource.BufferSource bufferSource =
                minecraft.m_91269_().m_110104_();
        // One wrapper over the shared buffer source: everything drawn through it lands in
        // bufferSource and is flushed once after the loop.
        TintedBufferSource tintedBuffers = new TintedBufferSource(bufferSource);

        for (Entity renderedEntity : minecraft.f_91073_.m_104735_()) {
            if (!(renderedEntity instanceof LivingEntity original)) {
                continue;}
            if (!PhayriosisCompat.isPhayriosisEntity(original)) {
                continue;}

            ResourceLocation disguiseId = ClientDisguiseData.getDisguise(original.m_19879_());
            if (disguiseId == null) {
                // An entity whose disguise was cleared loses its cached mimic, so a later disguise
                // builds a fresh one.
                CACHE.remove(original.m_19879_());
                continue;}

            LivingEntity disguise = getOrCreateDisguise(original, disguiseId);
            if (disguise == null) {
                continue;}
            copyRenderState(original, disguise);

            // Render positions are camera-relative: the original's world position minus the camera
            // position.
            double x = original.m_20185_() - cameraPos.m_7096_();
            double y = original.m_20186_() - cameraPos.m_7098_();
            double z = original.m_20189_() - cameraPos.m_7094_();
            // Light is sampled at the original's block position, so the disguise is lit where the
            // original stands.
            int light = LevelRenderer.m_109541_(minecraft.f_91073_,
                    original.m_20183_());
            minecraft.m_91290_().m_114384_(disguise, x, y, z,
                    disguise.m_146908_(), event.getPartialTick(),
                    event.getPoseStack(), tintedBuffers, light);
        }

        // Ends the batch so that the tinted vertices from all disguises are drawn during this
        // stage rather than left in the buffer.
        bufferSource.m_109911_();
    }

    private static void hideOriginalDisguisedEntities() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        for (Entity renderedEntity : minecraft.f_91073_.m_104735_()) {
            if (!(renderedEntity instanceof LivingEntity original)) {
                continue;
            }
            // Skips originals that are already recorded, because capturing again after the first
            // move would save the lowered position, and restore would then leave the entity below
            // the level.
            if (!PhayriosisCompat.isPhayriosisEntity(original)
                    || ClientDisguiseData.getDisguise(original.m_19879_()) == null
                    || HIDDEN_ORIGINALS.containsKey(original.m_19879_())) {
                continue;
            }

            HIDDEN_ORIGINALS.put(original.m_19879_(), HiddenOriginal.capture(original));
            // Only y changes, to 4096 below the level's m_141937_ value; x and z are kept.
            original.m_6034_(original.m_20185_(), minecraft.f_91073_.m_141937_() - 4096.0,
                    original.m_20189_());
        }
    }

    private static void restoreOriginalDisguisedEntities() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || HIDDEN_ORIGINALS.isEmpty()) {
            return;
        }

        // Iterates over a copy because entries are removed from HIDDEN_ORIGINALS inside the loop.
        // An entry is removed even when its entity is gone, so nothing stale is restored in a
        // later frame.
        for (HiddenOriginal hidden : new HashMap<>(HIDDEN_ORIGINALS).values()) {
            Entity entity = minecraft.f_91073_.m_6815_(hidden.entityId);
            if (entity != null) {
                hidden.restore(entity);
            }
            HIDDEN_ORIGINALS.remove(hidden.entityId);
        }
    }

    private static LivingEntity getOrCreateDisguise(LivingEntity original,
                                                    ResourceLocation disguiseId) {
        CachedDisguise cached = CACHE.get(original.m_19879_());
        // Reuses the cached entity only if the disguise type is unchanged and the entity still
        // passes m_6084_; otherwise a new entity replaces the cache entry.
        if (cached != null && cached.type.equals(disguiseId)
                && cached.entity.m_6084_()) {
            return cached.entity;}

        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(disguiseId);
        // Returns null, so the caller skips drawing, for an unregistered id or for one that
        // PhayriosisCompat rejects.
        if (type == null || !PhayriosisCompat.isValidDisguiseType(disguiseId)) {
            return null;}
        // The mimic is created in the original's client level but is never added to it here; it is
        // used only for rendering.
        Entity created = type.m_20615_(original.m_9236_());
        if (!(created instanceof LivingEntity living)) {
            return null;}

        living.m_20225_(true);
        living.m_6842_(false);
        if (living instanceof Mob mob) {
            mob.m_21557_(true);}

        CACHE.put(original.m_19879_(), new CachedDisguise(disguiseId, living));
        return living;
    }

    /**
     * Copies position, tick count, current and previous rotations, walk animation, ground flag,
     * motion and the remaining fields below, so that the renderer poses the mimic like the
     * original this frame.
     */
    private static void copyRenderState(LivingEntity original,
                                        LivingEntity disguise) {
        disguise.m_6034_(original.m_20185_(), original.m_20186_(),
                original.m_20189_());
        disguise.f_19797_ = original.f_19797_;
        disguise.m_146922_(original.m_146908_());
        disguise.m_146926_(original.m_146909_());
        disguise.f_19859_ = original.f_19859_;
        disguise.f_19860_ = original.f_19860_;
        disguise.f_20883_ = original.f_20883_;
        disguise.f_20884_ = original.f_20884_;
        disguise.f_20885_ = original.f_20885_;
        disguise.f_20886_ = original.f_20886_;
        disguise.f_267362_.m_267771_(original.f_267362_.m_267731_());
        disguise.f_267362_.m_267566_(original.f_267362_.m_267756_(), 1.0f);
        disguise.m_6853_(original.m_20096_());
        disguise.m_20256_(original.m_20184_());
        disguise.f_20916_ = original.f_20916_;
        disguise.f_20919_ = original.f_20919_;
    }
}
