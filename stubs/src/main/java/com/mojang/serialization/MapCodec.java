// Stand-in for DataFixerUpper's MapCodec: only the type that blocks return from codec(); the
// stand-in never serializes through it, it just keeps the factory of a unit codec.
package com.mojang.serialization;

import java.util.function.Supplier;

public class MapCodec<A> {
    private final Supplier<A> factory;

    private MapCodec(Supplier<A> factory) { this.factory = factory; }

    /** A codec that always yields a value from {@code factory}. */
    public static <A> MapCodec<A> unit(Supplier<A> factory) { return new MapCodec<>(factory); }
}
