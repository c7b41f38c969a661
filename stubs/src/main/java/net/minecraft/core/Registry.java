// Stand-in for Minecraft's Registry: an ordered id -> value map with an optional default entry.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();
    private final ResourceLocation defaultId;
    private final Supplier<T> defaultValue;

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId, Supplier<T> defaultValue) {
        this.key = key;
        this.defaultId = defaultId;
        this.defaultValue = defaultValue;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Stand-in only: binds a value to its id (what NeoForge's registration does). */
    public <V extends T> V register(ResourceLocation id, V value) {
        // Registration is never frozen here, so it works at any time, while Minecraft's registries
        // reject it once frozen.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        T v = id == null ? null : byId.get(id);
        return v != null || defaultValue == null ? v : defaultValue.get();
    }
    public ResourceLocation getKey(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }
    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> keySet() { return java.util.Collections.unmodifiableSet(byId.keySet()); }
    public Stream<T> stream() { return byId.values().stream(); }
    public int size() { return byId.size(); }
    @Override public java.util.Iterator<T> iterator() { return byId.values().iterator(); }
}
