// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent (host not served): literal text or a translation key.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text, key;

    MutableComponent(String text, String key) { this.text = text; this.key = key; }

    @Override public String getString() { return key == null ? text : Translations.get(key); }
    @Override public String toString() { return getString(); }
}
