// Stand-in for Forge's SimpleChannel: indexed messages, each sent as bytes through a FriendlyByteBuf and handled on the other side.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Integer, Message<?>> byIndex = new TreeMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255 || byIndex.containsKey(index)) throw new IllegalArgumentException("Bad message index " + index + " on " + name);
        Message<M> message = new Message<>(index, type, encoder, decoder, handler);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    // From the client to the local player's server side.
    public <M> void sendToServer(M message) {
        // The message is encoded, decoded and handled at once, in-process and on the calling
        // thread, instead of going out over a network connection as in Forge.
        deliver(encode(message), NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().serverPlayer());
    }

    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        if (direction == NetworkDirection.PLAY_TO_SERVER) deliver(encode(message), direction, connection.player());
        else toClientOf(connection.player(), message);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        toClientOf(target.player(), message);
    }

    // The host runs one client, the local player's: packets for any other player's client are encoded and dropped.
    private <M> void toClientOf(ServerPlayer player, M message) {
        ByteBuf bytes = encode(message);
        ServerPlayer local = Minecraft.m_91087_().serverPlayer();
        if (local != null && player != null && local.m_20148_().equals(player.m_20148_())) {
            deliver(bytes, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    @SuppressWarnings("unchecked")
    private <M> ByteBuf encode(M message) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        if (registered == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        ByteBuf bytes = Unpooled.buffer();
        bytes.writeByte(registered.index());
        registered.encoder().accept(message, new FriendlyByteBuf(bytes));
        return bytes;
    }

    // Decodes a fresh message from the bytes and runs its handler on the receiving side.
    @SuppressWarnings("unchecked")
    private <M> void deliver(ByteBuf bytes, NetworkDirection direction, ServerPlayer sender) {
        Predicate<String> accepts = direction == NetworkDirection.PLAY_TO_CLIENT ? clientAccepts : serverAccepts;
        // Each delivery tests the predicates against this channel's own version, whereas Forge
        // tests them against the remote side's version when the connection is negotiated.
        if (!accepts.test(protocolVersion)) throw new IllegalStateException(name + " refuses protocol version " + protocolVersion);
        int index = bytes.readUnsignedByte();
        Message<M> registered = (Message<M>) byIndex.get(index);
        if (registered == null) throw new IllegalStateException("Unknown message index " + index + " on " + name);
        M decoded = registered.decoder().apply(new FriendlyByteBuf(bytes));
        if (bytes.isReadable()) {
            throw new IllegalStateException(registered.type().getSimpleName() + " left " + bytes.readableBytes() + " bytes unread on " + name);
        }
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        registered.handler().accept(decoded, () -> context);
    }

    // Host: the channel's name, protocol version and message classes in index order, for the load log.
    public ResourceLocation name() {
        return name;
    }

    public String protocolVersion() {
        return protocolVersion;
    }

    public List<Class<?>> messageTypes() {
        List<Class<?>> types = new ArrayList<>();
        for (Message<?> message : byIndex.values()) types.add(message.type());
        return types;
    }
}
