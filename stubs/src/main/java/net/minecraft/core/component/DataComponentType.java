// Stand-in for Minecraft's DataComponentType: an identity key for a typed item stack component.
// The stand-in has no codecs; ItemStack saves the few components it knows by identity.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    private DataComponentType(String name) { this.name = name; }

    public static <T> Builder<T> builder() { return new Builder<>(); }

    @Override public String toString() { return name; }

    public static class Builder<T> {
        private String name = "unnamed";

        /** Stand-in only: a name for toString. */
        public Builder<T> name(String name) {
            this.name = name;
            return this;
        }

        public DataComponentType<T> build() { return new DataComponentType<>(name); }
    }
}
