// Stand-in for Minecraft's FriendlyByteBuf: the mod's packet fields over a netty ByteBuf; strings as VarInt length + UTF-8.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf bytes;

    public FriendlyByteBuf(ByteBuf bytes) {
        this.bytes = bytes;
    }

    public FriendlyByteBuf writeInt(int value) { bytes.writeInt(value); return this; }
    public int readInt() { return bytes.readInt(); }
    public FriendlyByteBuf writeFloat(float value) { bytes.writeFloat(value); return this; }
    public float readFloat() { return bytes.readFloat(); }
    public FriendlyByteBuf writeDouble(double value) { bytes.writeDouble(value); return this; }
    public double readDouble() { return bytes.readDouble(); }
    public FriendlyByteBuf writeBoolean(boolean value) { bytes.writeBoolean(value); return this; }
    public boolean readBoolean() { return bytes.readBoolean(); }

    public FriendlyByteBuf m_130070_(String text) {
        // This throws IllegalArgumentException where Minecraft throws netty's EncoderException.
        if (text.length() > MAX_STRING_LENGTH) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        byte[] utf8 = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf8.length);
        bytes.writeBytes(utf8);
        return this;
    }

    public String m_130277_() {
        int length = readVarInt();
        if (length < 0 || length > MAX_STRING_LENGTH * 3) throw new IllegalStateException("Bad string length " + length);
        // Unlike Minecraft, the decoded text is not checked against the 32767-character limit, and
        // bad lengths raise IllegalStateException rather than DecoderException.
        String text = bytes.toString(bytes.readerIndex(), length, StandardCharsets.UTF_8);
        bytes.skipBytes(length);
        return text;
    }

    private void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        bytes.writeByte(value);
    }

    private int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = bytes.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }
}
