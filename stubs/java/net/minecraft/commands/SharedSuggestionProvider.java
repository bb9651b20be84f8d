// Stand-in for Minecraft 1.20.1's net.minecraft.commands.SharedSuggestionProvider (host not served): only what the mod and host call.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    /** hasPermission */
    boolean m_6761_(int level);

    /** suggestResource: ids whose full text (input with ":"), namespace, or minecraft path matches the input (also after a "_"). */
    static CompletableFuture<Suggestions> m_82957_(Stream<ResourceLocation> resources, SuggestionsBuilder builder) {
        String input = builder.getRemaining().toLowerCase(Locale.ROOT);
        boolean full = input.indexOf(':') > -1;
        resources.forEach(id -> {
            String text = id.toString();
            boolean match = full ? matchesSubStr(input, text)
                    : matchesSubStr(input, id.getNamespace())
                    || id.getNamespace().equals("minecraft") && matchesSubStr(input, id.m_135815_());
            if (match) builder.suggest(text);
        });
        return builder.buildFuture();
    }

    static boolean matchesSubStr(String input, String text) {
        for (int i = 0; !text.startsWith(input, i); i++) {
            i = text.indexOf('_', i);
            if (i < 0) return false;
        }
        return true;
    }
}
