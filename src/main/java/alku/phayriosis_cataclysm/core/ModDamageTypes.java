package alku.phayriosis_cataclysm.core;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * The mod's damage types. They are data: data/phayriosis_cataclysm/damage_type/<name>.json.
 */
public final class ModDamageTypes {

    public static final ResourceKey<DamageType> HEMOLYSIS = key("hemolysis");
    public static final ResourceKey<DamageType> HOLY_INFECTION = key("holy_infection");

    private ModDamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("phayriosis_cataclysm", name));
    }

    /**
     * A source with no entity behind it.
     */
    public static DamageSource source(Level level, ResourceKey<DamageType> key) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key));
    }

    /**
     * A source with its direct entity (e.g. a projectile) and the entity that caused it.
     */
    public static DamageSource source(Level level, ResourceKey<DamageType> key,
                                      @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), direct, causing);
    }
}
