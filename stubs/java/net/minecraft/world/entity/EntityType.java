// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.EntityType (host not served): factory, size, tags, and the vanilla types the host serves.
package net.minecraft.world.entity;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /**
     * Vanilla gives the player type a client tracking range of 32 chunks and an update interval of
     * 2 ticks, and forbids summoning it. This stub keeps the builder defaults of 5 and 3.
     */
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>of((t, l) -> null, MobCategory.MISC).noSave().sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<Zombie> f_20501_ = register("zombie", Builder.of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<Villager> VILLAGER = register("villager", Builder.of(Villager::new, MobCategory.MISC).sized(0.6F, 1.95F).eyeHeight(1.62F));
    public static final EntityType<Cow> COW = register("cow", Builder.of(Cow::new, MobCategory.CREATURE).sized(0.9F, 1.4F).eyeHeight(1.3F));
    public static final EntityType<Sheep> SHEEP = register("sheep", Builder.of(Sheep::new, MobCategory.CREATURE).sized(0.9F, 1.3F).eyeHeight(1.235F));
    public static final EntityType<Pig> PIG = register("pig", Builder.of(Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Chicken> CHICKEN = register("chicken", Builder.of(Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F).eyeHeight(0.644F));
    public static final EntityType<Wolf> WOLF = register("wolf", Builder.of(Wolf::new, MobCategory.CREATURE).sized(0.6F, 0.85F).eyeHeight(0.68F));
    public static final EntityType<Warden> WARDEN = register("warden", Builder.of(Warden::new, MobCategory.MONSTER).sized(0.9F, 2.9F).fireImmune());
    public static final EntityType<Player> PLAYER = f_20532_;
    public static final EntityType<Zombie> ZOMBIE = f_20501_;

    static {
        DefaultAttributes.put(PLAYER, Player.createAttributes().m_22265_());
        DefaultAttributes.put(ZOMBIE, Zombie.createAttributes().m_22265_());
        DefaultAttributes.put(VILLAGER, Villager.createAttributes().m_22265_());
        DefaultAttributes.put(COW, Cow.createAttributes().m_22265_());
        DefaultAttributes.put(SHEEP, Sheep.createAttributes().m_22265_());
        DefaultAttributes.put(PIG, Pig.createAttributes().m_22265_());
        DefaultAttributes.put(CHICKEN, Chicken.createAttributes().m_22265_());
        DefaultAttributes.put(WOLF, Wolf.createAttributes().m_22265_());
        DefaultAttributes.put(WARDEN, Warden.createAttributes().m_22265_());
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(id);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", id), type);
        return type;
    }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, eyeHeight;
    private final boolean serialize, fireImmune;
    private final int clientTrackingRange, updateInterval;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean fireImmune,
                      float width, float height, float eyeHeight, int clientTrackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.serialize = serialize;
        this.fireImmune = fireImmune;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
    }

    /** A new entity of this type, not yet in the level (null for types that cannot be created, like the player). */
    @Nullable public T m_20615_(Level level) { return factory.create(this, level); }
    /**
     * Unlike vanilla, neither this nor m_20615_ checks the type against the level's enabled
     * feature flags, so a disabled type is still created here where vanilla would return null.
     */
    @Nullable public T create(Level level) { return m_20615_(level); }

    /** Rebuilds a saved entity: "id" names the type, the rest goes to Entity.load. */
    public static Optional<Entity> create(CompoundTag tag, Level level) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        if (type == null) return Optional.empty();
        Entity entity = type.m_20615_(level);
        if (entity == null) return Optional.empty();
        entity.load(tag);
        return Optional.of(entity);
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return ForgeRegistries.ENTITY_TYPES.tags().getTag(tag).contains(this); }
    public boolean is(TagKey<EntityType<?>> tag) { return m_204039_(tag); }

    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean canSerialize() { return serialize; }
    public boolean fireImmune() { return fireImmune; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    public String getDescriptionId() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
            descriptionId = key == null ? "entity.unregistered" : "entity." + key.toString().replace(':', '.');
        }
        return descriptionId;
    }
    public Component getDescription() { return Component.m_237115_(getDescriptionId()); }
    @Override public String toString() { return getDescriptionId(); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, fireImmune;
        private float width = 0.6F, height = 1.8F, eyeHeight = -1;
        private int clientTrackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return m_20704_(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> sized(float width, float height) { return m_20699_(width, height); }
        public Builder<T> m_20702_(int chunks) { clientTrackingRange = chunks; return this; }
        public Builder<T> m_20717_(int ticks) { updateInterval = ticks; return this; }
        public Builder<T> noSave() { serialize = false; return this; }
        public Builder<T> fireImmune() { fireImmune = true; return this; }
        /** Host extra: vanilla's per-class eye height (default 0.85 x height). */
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        /**
         * The id is ignored in this stub. Vanilla uses it, for types that save, to look up the
         * data-fixer type of saved entities.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, serialize, fireImmune, width, height,
                    eyeHeight >= 0 ? eyeHeight : height * 0.85F, clientTrackingRange, updateInterval);
        }
        public EntityType<T> build(String id) { return m_20712_(id); }
    }
}
