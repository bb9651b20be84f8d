// Stand-in for DataFixerUpper's com.mojang.datafixers.types.Type (host not served): only named by BlockEntityType.Builder.build (the mod passes null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
