// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (host not served): typed values over a night-config TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.mojang.logging.LogUtils;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import org.slf4j.Logger;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Host: the loaded (already corrected) data backing every value. */
    public synchronized void acceptConfig(CommentedConfig data) {
        // Stores the data as given; Forge's acceptConfig checks the data itself and corrects it
        // when it is incorrect.
        config = data;
        values.forEach(v -> v.cached = null);
    }

    /** A missing, wrongly typed or out-of-range value gets its default (shared/STANDIN.md), a list
     *  loses its invalid elements (an empty result gets the default); comments are set, unknown keys dropped. */
    public int correct(CommentedConfig cfg) {
        int changes = 0;
        Set<List<String>> known = new HashSet<>();
        for (ConfigValue<?> v : values) {
            known.add(v.path);
            Object cur = cfg.get(v.path);
            if (cur == null || !v.test.test(cur)) {
                Object fixed = cur == null ? v.defaultSupplier.get() : v.corrector.apply(cur);
                if (cur != null) LOGGER.warn("Incorrect key {} was corrected from {} to {}", String.join(".", v.path), cur, fixed);
                cfg.set(v.path, fixed);
                changes++;
            }
            if (v.comment != null && !v.comment.equals(cfg.getComment(v.path))) {
                cfg.setComment(v.path, v.comment);
                changes++;
            }
        }
        return changes + removeUnknown(cfg, List.of(), known);
    }

    private int removeUnknown(Config section, List<String> prefix, Set<List<String>> known) {
        int removed = 0;
        for (String key : new ArrayList<>(section.valueMap().keySet())) {
            List<String> path = new ArrayList<>(prefix);
            path.add(key);
            if (known.contains(path)) continue;
            boolean isPrefix = known.stream().anyMatch(k -> k.size() > path.size() && k.subList(0, path.size()).equals(path));
            if (isPrefix && section.valueMap().get(key) instanceof Config sub) {
                removed += removeUnknown(sub, path, known);
            } else {
                LOGGER.warn("Removing unknown config key {}", String.join(".", path));
                section.remove(List.of(key));
                removed++;
            }
        }
        return removed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... comment) { this.comment = String.join("\n", comment); return this; }
        /**
         * Drops any pending comment; Forge's push attaches that comment to the new section
         * instead.
         */
        public Builder push(String path) { currentPath.addAll(Arrays.asList(path.split("\\."))); comment = null; return this; }
        public Builder pop() { currentPath.remove(currentPath.size() - 1); return this; }

        private <T, V extends ConfigValue<T>> V add(V v, String path, T def, Predicate<Object> test, Function<Object, Object> corrector, String extra) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            v.path = List.copyOf(full);
            v.defaultSupplier = () -> def;
            v.test = test;
            v.corrector = corrector == null ? o -> def : corrector;
            v.comment = comment == null ? extra : extra == null ? comment : comment + "\n" + extra;
            comment = null;
            values.add(v);
            return v;
        }

        public BooleanValue define(String path, boolean def) { return add(new BooleanValue(), path, def, o -> o instanceof Boolean, null, null); }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(), path, def, range(min, max), null, "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(), path, def, range(min, max), null, "Range: " + min + " ~ " + max);
        }

        /**
         * Accepts any Number, and an out-of-range value falls to the default corrector; Forge's
         * range needs the exact type and clamps out-of-range numbers to min or max.
         */
        private static Predicate<Object> range(double min, double max) {
            return o -> o instanceof Number n && min <= n.doubleValue() && n.doubleValue() <= max;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), path, def, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), o -> {
                if (!(o instanceof List<?> l)) return def;
                List<Object> kept = new ArrayList<>(l);
                kept.removeIf(elementValidator.negate());
                return kept.isEmpty() ? def : kept;
            }, null);
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        List<String> path;
        Supplier<T> defaultSupplier;
        Predicate<Object> test;
        Function<Object, Object> corrector;
        String comment;
        ForgeConfigSpec spec;
        T cached;

        public List<String> getPath() { return path; }

        @Override
        public T get() {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            T c = cached;
            if (c == null) {
                Object raw = spec.config.get(path);
                cached = c = raw == null ? defaultSupplier.get() : convert(raw);
            }
            return c;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class IntValue extends ConfigValue<Integer> {
        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }
}
