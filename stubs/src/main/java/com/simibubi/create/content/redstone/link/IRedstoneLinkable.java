// Stand-in for Create's IRedstoneLinkable: a member of a wireless redstone link network.
package com.simibubi.create.content.redstone.link;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;

public interface IRedstoneLinkable {

    int getTransmittedStrength();

    void setReceivedStrength(int power);

    /** Last strength the network gave this member (members that keep none say 0). */
    default int getReceivedStrength() { return 0; }

    boolean isListening();

    boolean isAlive();

    Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey();

    BlockPos getLocation();
}
