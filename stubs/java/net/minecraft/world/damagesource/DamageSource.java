// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource (host not served): type holder, direct and causing entity, vanilla damage type tags.
package net.minecraft.world.damagesource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    // vanilla damage type tags (data/minecraft/tags/damage_type/<name>.json), as the host checks them
    public static final String BYPASSES_ARMOR = "bypasses_armor", BYPASSES_COOLDOWN = "bypasses_cooldown",
            BYPASSES_EFFECTS = "bypasses_effects", BYPASSES_RESISTANCE = "bypasses_resistance",
            BYPASSES_INVULNERABILITY = "bypasses_invulnerability", IS_FIRE = "is_fire",
            IS_PROJECTILE = "is_projectile", NO_ANGER = "no_anger";
    private static final Map<String, Set<String>> VANILLA_TAGS = Map.of(
            BYPASSES_ARMOR, Set.of("on_fire", "in_wall", "cramming", "drown", "fly_into_wall", "generic", "wither",
                    "dragon_breath", "starve", "fall", "freeze", "stalagmite", "magic", "indirect_magic", "out_of_world",
                    "generic_kill", "sonic_boom", "outside_border"),
            BYPASSES_COOLDOWN, Set.of(),
            BYPASSES_EFFECTS, Set.of("starve"),
            BYPASSES_RESISTANCE, Set.of("out_of_world", "generic_kill"),
            BYPASSES_INVULNERABILITY, Set.of("out_of_world", "generic_kill"),
            IS_FIRE, Set.of("in_fire", "on_fire", "lava", "hot_floor", "unattributed_fireball", "fireball"),
            IS_PROJECTILE, Set.of("arrow", "trident", "mob_projectile", "unattributed_fireball", "fireball", "wither_skull", "thrown"),
            NO_ANGER, Set.of("mob_attack_no_aggro"));
    private static final Map<String, Set<String>> TAGS = new HashMap<>();

    private final Holder<DamageType> type;
    @Nullable private final Entity causingEntity;
    @Nullable private final Entity directEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }
    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.is(key); }
    public boolean is(ResourceKey<DamageType> key) { return m_276093_(key); }

    /** Membership in a vanilla damage type tag (vanilla members plus every classpath data/minecraft/tags/damage_type/<tag>.json). */
    public boolean is(String vanillaTag) {
        return type.unwrapKey().map(k -> tagMembers(vanillaTag).contains(k.m_135782_().toString())).orElse(false);
    }

    @Nullable public Entity m_7639_() { return causingEntity; }
    @Nullable public Entity getEntity() { return m_7639_(); }
    @Nullable public Entity m_7640_() { return directEntity; }
    @Nullable public Entity getDirectEntity() { return m_7640_(); }
    public boolean isCreativePlayer() { return causingEntity instanceof Player p && p.isCreative(); }
    public DamageType type() { return type.value(); }
    public String getMsgId() { return type().msgId(); }

    @Override public String toString() { return "DamageSource (" + getMsgId() + ")"; }

    /**
     * A tag's members are read once per tag name and cached for the life of the class, whereas
     * vanilla rebinds tags on each data reload.
     */
    private static synchronized Set<String> tagMembers(String tag) {
        return TAGS.computeIfAbsent(tag, t -> {
            Set<String> members = VANILLA_TAGS.getOrDefault(t, Set.of()).stream().map(p -> "minecraft:" + p).collect(Collectors.toCollection(HashSet::new));
            Pattern entry = Pattern.compile("\"(#?[a-z0-9_.-]+:[a-z0-9_./-]+|#?[a-z0-9_./-]+)\"");
            try {
                Enumeration<URL> files = DamageSource.class.getClassLoader().getResources("data/minecraft/tags/damage_type/" + t + ".json");
                while (files.hasMoreElements()) {
                    try (BufferedReader r = new BufferedReader(new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8))) {
                        String json = r.lines().collect(Collectors.joining("\n"));
                        if (json.contains("\"replace\": true") || json.contains("\"replace\":true")) members.clear();
                        int values = json.indexOf("\"values\"");
                        if (values < 0) continue;
                        Matcher m = entry.matcher(json.substring(json.indexOf('[', values), json.indexOf(']', values)));
                        while (m.find()) {
                            String id = m.group(1);
                            // Entries starting with # name other tags and are skipped here, so
                            // their members never join; vanilla expands them into this tag.
                            if (!id.startsWith("#")) members.add(id.contains(":") ? id : "minecraft:" + id);
                        }
                    }
                }
            } catch (IOException ignored) { }
            return members;
        });
    }
}
