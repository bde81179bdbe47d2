// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (host class, not part of the mod).
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;

/** Holds the context a received message is handled in. */
public class NetworkEvent {

    /** Work enqueued here runs on the receiver's main thread once the handler returns. */
    public static class Context {
        private final List<Runnable> work = new ArrayList<>();
        private boolean packetHandled;

        public void enqueueWork(Runnable runnable) {
            work.add(runnable);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }

        /** For the channel: runs the enqueued work and tells whether the handler took the packet. */
        public boolean runEnqueuedWork() {
            work.forEach(Runnable::run);
            return packetHandled;
        }
    }
}
