// Stand-in for Minecraft 1.20.1's net.minecraft.server.Bootstrap (host not served): vanilla content, base mod, damage types, tags.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.fml.loading.ClasspathResources;
import org.slf4j.Logger;

/**
 * Loads the vanilla content classes and then the mod's own bootstrap, registers damage types, and
 * binds tags from JSON files on the classpath. Vanilla instead loads damage types and tags when
 * data packs are loaded, and here tags are bound for only four registries.
 */
public class Bootstrap {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** data/<ns>/tags/<folder>/... -> registry (1.20.1 folder names). */
    private static final Map<String, ResourceKey<? extends Registry<?>>> TAG_FOLDERS = Map.of(
            "entity_types", Registries.ENTITY_TYPE, "blocks", Registries.BLOCK, "items", Registries.ITEM, "damage_type", Registries.DAMAGE_TYPE);
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        ClassLoader cl = ClasspathResources.loader();
        try {
            for (String name : List.of("net.minecraft.world.level.block.Blocks", "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
                    "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes"))
                Class.forName(name, true, cl);
            // Vanilla's bootstrap calls no mod code; here the mod's static bootstrap method runs
            // reflectively right after the vanilla classes load.
            Class.forName("phayriosisreborn.PhayriosisReborn", true, cl).getMethod("bootstrap").invoke(null);
            // One type per vanilla key (msgId = path), then every data/<ns>/damage_type/<path>.json.
            Registry<DamageType> damageTypes = RegistryAccess.HOST.registryOrThrow(Registries.DAMAGE_TYPE);
            for (Field f : DamageTypes.class.getFields())
                if (f.get(null) instanceof ResourceKey<?> k) damageTypes.register(k.location(), new DamageType(k.location().getPath(), 0.1F));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Bootstrap failed", e);
        }
        for (ClasspathResources.Entry e : ClasspathResources.list("data")) {
            ResourceLocation id = dataId(e.name(), "damage_type/");
            if (id == null) continue;
            Map<?, ?> json = (Map<?, ?>) parseJson(e);
            RegistryAccess.HOST.registryOrThrow(Registries.DAMAGE_TYPE).register(id, new DamageType(String.valueOf(json.get("message_id")),
                    json.get("exhaustion") instanceof Number n ? n.floatValue() : 0.0F));
        }
        loadData();
    }

    /** (Re)binds every tag of data/<ns>/tags/<folder>/<path>.json on the classpath; the loader calls it again after registration. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static synchronized void loadData() {
        Map<ResourceKey<?>, Map<ResourceLocation, List<Object>>> raw = new HashMap<>();
        for (ClasspathResources.Entry e : ClasspathResources.list("data")) {
            for (Map.Entry<String, ResourceKey<? extends Registry<?>>> folder : TAG_FOLDERS.entrySet()) {
                ResourceLocation id = dataId(e.name(), "tags/" + folder.getKey() + "/");
                if (id == null) continue;
                Map<?, ?> json = (Map<?, ?>) parseJson(e);
                List<Object> entries = raw.computeIfAbsent(folder.getValue(), k -> new HashMap<>()).computeIfAbsent(id, k -> new ArrayList<>());
                if (Boolean.TRUE.equals(json.get("replace"))) entries.clear();
                if (json.get("values") instanceof List<?> values) entries.addAll(values);
            }
        }
        for (ResourceKey<? extends Registry<?>> key : TAG_FOLDERS.values()) {
            Registry registry = RegistryAccess.HOST.registryOrThrow((ResourceKey) key);
            Map<ResourceLocation, List<Object>> defs = raw.getOrDefault(key, Map.of());
            Map<TagKey<Object>, Collection<Object>> bound = new HashMap<>();
            for (ResourceLocation tag : defs.keySet()) bound.put(TagKey.create((ResourceKey) key, tag), resolve(registry, defs, tag, new HashSet<>()));
            registry.bindTags(bound);
        }
    }

    private static Set<Object> resolve(Registry<Object> registry, Map<ResourceLocation, List<Object>> defs, ResourceLocation tag, Set<ResourceLocation> visiting) {
        if (!visiting.add(tag)) throw new IllegalStateException("Tag cycle through #" + tag);
        Set<Object> out = new LinkedHashSet<>();
        for (Object entry : defs.getOrDefault(tag, List.of())) {
            String id = String.valueOf(entry instanceof Map<?, ?> m ? m.get("id") : entry);
            if (id.startsWith("#")) {
                out.addAll(resolve(registry, defs, new ResourceLocation(id.substring(1)), visiting));
            } else if (registry.get(new ResourceLocation(id)) != null) {
                out.add(registry.get(new ResourceLocation(id)));
            } else if (!(entry instanceof Map<?, ?> m && Boolean.FALSE.equals(m.get("required")))) {
                LOGGER.warn("Tag #{} of {} names unknown entry {}", tag, registry.key().location(), id);
            }
        }
        visiting.remove(tag);
        return out;
    }

    /** "data/<ns>/<folder><path>.json" -> ns:path, else null. */
    private static ResourceLocation dataId(String name, String folder) {
        int slash = name.indexOf('/', 5);
        if (!name.startsWith("data/") || !name.endsWith(".json") || slash < 0 || !name.startsWith(folder, slash + 1)) return null;
        return new ResourceLocation(name.substring(5, slash), name.substring(slash + 1 + folder.length(), name.length() - 5));
    }

    // A small JSON reader for the flat data files: objects, arrays, strings, numbers, booleans, null.
    private static Object parseJson(ClasspathResources.Entry e) {
        int[] p = {0};
        try {
            return value(new String(e.read(), StandardCharsets.UTF_8), p);
        } catch (RuntimeException ex) {
            throw new IllegalArgumentException("Bad JSON in " + e.name() + " at " + p[0], ex);
        }
    }

    private static Object value(String s, int[] p) {
        while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
        char c = s.charAt(p[0]);
        if (c == '{' || c == '[') {
            Map<String, Object> map = new LinkedHashMap<>();
            List<Object> list = new ArrayList<>();
            char close = c == '{' ? '}' : ']';
            p[0]++;
            while (true) {
                while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
                if (s.charAt(p[0]) == close) { p[0]++; return c == '{' ? map : list; }
                if (s.charAt(p[0]) == ',') { p[0]++; continue; }
                if (c == '[') { list.add(value(s, p)); continue; }
                String key = (String) value(s, p);
                while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
                if (s.charAt(p[0]++) != ':') throw new IllegalArgumentException("expected ':'");
                map.put(key, value(s, p));
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (char ch; (ch = s.charAt(++p[0])) != '"'; ) {
                if (ch == '\\') {
                    ch = s.charAt(++p[0]);
                    if (ch == 'u') { ch = (char) Integer.parseInt(s.substring(p[0] + 1, p[0] + 5), 16); p[0] += 4; }
                    else ch = switch (ch) { case 'n' -> '\n'; case 't' -> '\t'; case 'r' -> '\r'; case 'b' -> '\b'; case 'f' -> '\f'; default -> ch; };
                }
                b.append(ch);
            }
            p[0]++;
            return b.toString();
        }
        for (String lit : new String[] {"true", "false", "null"}) {
            if (s.startsWith(lit, p[0])) { p[0] += lit.length(); return lit.equals("null") ? null : Boolean.valueOf(lit); }
        }
        int start = p[0];
        while (p[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(p[0])) >= 0) p[0]++;
        return Double.parseDouble(s.substring(start, p[0]));
    }
}
