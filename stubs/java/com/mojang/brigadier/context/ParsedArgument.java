// Stand-in for Brigadier's com.mojang.brigadier.context.ParsedArgument (library not served): only what the host calls.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(StringRange range, T result) {
    public StringRange getRange() { return range; }
    public T getResult() { return result; }
}
