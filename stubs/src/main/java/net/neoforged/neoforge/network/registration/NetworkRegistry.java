// Stand-in for NeoForge's NetworkRegistry: the registered payloads (codec, server and client
// handler) of the one integrated game, and a log of every payload sent.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private NetworkRegistry() {}

    /** A registered payload; a null handler means the payload may not travel that way. */
    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> serverHandler,
            IPayloadHandler<T> clientHandler, String version) {
    }

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new LinkedHashMap<>();
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();

    /** Registering an id again (a second boot in the same JVM) replaces the old entry. */
    static <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> server,
            IPayloadHandler<T> client, String version) {
        PAYLOADS.put(type.id(), new Registration<>(type, codec, server, client, version));
    }

    public static Registration<?> get(ResourceLocation id) { return PAYLOADS.get(id); }

    public static Set<ResourceLocation> payloadIds() { return PAYLOADS.keySet(); }

    /** Stand-in only: every payload passed to PacketDistributor, in order. */
    public static List<CustomPacketPayload> sentPayloads() { return SENT; }
}
