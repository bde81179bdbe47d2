/*
 * Carries every registered Definition from server to client. The no-arg constructor takes a
 * snapshot of the registry. encode writes the definition count, then for each definition its id
 * string, its property count and each property id with a tagged value. The buffer constructor
 * reads the same sequence back and rebuilds each Definition through CoreDefinition.builder. handle
 * then passes the decoded packet to ClientPacketHandler on the client.
 */
package Zenvedor.threxioncore.network;

import Zenvedor.threxioncore.CoreRegistries;
import Zenvedor.threxioncore.api.PropertyId;
import Zenvedor.threxioncore.api.data.CoreDefinition;
import Zenvedor.threxioncore.api.data.Definition;
import Zenvedor.threxioncore.api.property.PropertyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 同步定义数据包 - 服务端向客户端同步所有定义数据
 */
public class SyncDataPacket {

    private final List<Definition> definitions;

    /** 以当前注册表中的定义构造 */
    public SyncDataPacket() {
        // The registry values are copied here, so registry changes made after construction do not
        // alter a packet that is already built.
        this.definitions = List.copyOf(CoreRegistries.DEFINITIONS.values());
    }

    /** 从 buf 反序列化 */
    public SyncDataPacket(FriendlyByteBuf buf) {
        // The read order must mirror encode exactly: count, then per definition its id, property
        // count and id/value pairs. Any drift shifts every later read.
        int n = buf.m_130242_();
        List<Definition> defs = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String defId = buf.m_130277_();
            int m = buf.m_130242_();
            CoreDefinition.Builder builder = CoreDefinition.builder(PropertyId.parse(defId));
            for (int j = 0; j < m; j++) {
                PropertyId pid = PropertyId.parse(buf.m_130277_());
                PropertyValue value = readValue(buf);
                builder.property(pid, value);
            }
            defs.add(builder.build());
        }
        this.definitions = defs;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(definitions.size());
        for (Definition def : definitions) {
            buf.m_130070_(def.getId().toString());
            Map<PropertyId, PropertyValue> map = def.getProperties().asMap();
            buf.m_130130_(map.size());
            map.forEach((pid, value) -> {
                buf.m_130070_(pid.toString());
                writeValue(buf, value);
            });
        }
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The work is queued for the main thread, and the DistExecutor guard runs it only on the
        // client dist, so the server never touches the client cache.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ClientPacketHandler.handleSyncData(this)));
        ctx.setPacketHandled(true);
        return true;
    }

    public List<Definition> getDefinitions() {
        return definitions;
    }

    private static void writeValue(FriendlyByteBuf buf, PropertyValue value) {
        // The enum ordinal is the wire tag, so the case numbers in readValue must match the
        // declaration order of the type enum.
        buf.writeByte(value.getType().ordinal());
        switch (value.getType()) {
            // NUMBER and INT both travel as a double, and readValue casts INT back, so 5 goes out
            // as 5.0 and comes back as 5L. Any other type sends only its tag byte.
            case NUMBER, INT -> buf.writeDouble(value.asDouble());
            case BOOLEAN -> buf.writeBoolean(value.getBoolean());
            case STRING -> buf.m_130070_(value.getString());
            default -> {
            }
        }
    }

    private static PropertyValue readValue(FriendlyByteBuf buf) {
        byte type = buf.readByte();
        return switch (type) {
            case 0 -> PropertyValue.ofNumber(buf.readDouble());
            case 1 -> PropertyValue.ofInt((long) buf.readDouble());
            case 2 -> PropertyValue.ofBoolean(buf.readBoolean());
            case 3 -> PropertyValue.ofString(buf.m_130277_());
            // Any tag outside 0 to 3 becomes the number 0.0, and no further bytes are read for it.
            default -> PropertyValue.ofNumber(0.0);
        };
    }
}
