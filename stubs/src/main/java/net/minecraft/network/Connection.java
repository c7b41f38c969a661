// Stand-in for Minecraft's network Connection; the integrated stand-in needs no real connection,
// so this is only the type block entities receive in onDataPacket.
package net.minecraft.network;

public class Connection {
}
