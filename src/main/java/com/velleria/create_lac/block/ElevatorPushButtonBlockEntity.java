/*
 * Holds an elevator push button's 24-bit bulb color and an optional position of a Create elevator
 * contact, on top of the inherited wireless button behaviour. Whenever the parent calls
 * pushWireless after a press, toggle or release, this subclass first lets the redstone link
 * network update and then, on the server and only while the block state is POWERED, asks the
 * linked contact to call the elevator. Both values go through the same NBT write/read path as the
 * parent's settings. A client-side packet read re-sends a block update so the block can re-render
 * with the new color.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.content.contraptions.elevator.ElevatorColumn;
import com.simibubi.create.content.contraptions.elevator.ElevatorContactBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ElevatorPushButtonBlockEntity extends EmergencyButtonBlockEntity {

    /**
     * Masks off the alpha byte so only RGB remains; setBulbColor applies the same mask, so stored
     * colors stay within 0..0xFFFFFF.
     */
    public static final int DEFAULT_COLOR = DyeColor.ORANGE.getFireworkColor() & 0x00FFFFFF;

    private int bulbColor = DEFAULT_COLOR;
    /**
     * Null means no contact is linked; read resets it to null when the tag has no LinkedContact
     * entry.
     */
    private BlockPos linkedContact;

    public ElevatorPushButtonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.ELEVATOR_PUSH_BUTTON.get(), pos, state);
    }

    public int getBulbColor() {
        return bulbColor;
    }

    public void setBulbColor(int color) {
        // Example: 0xFF123456 is stored as 0x123456.
        this.bulbColor = color & 0x00FFFFFF;
        setChanged();
        sendData();
        // The block state is unchanged; on the server, sendBlockUpdated is used only to notify
        // listeners so clients refresh the bulb color.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public BlockPos getLinkedContact() {
        return linkedContact;
    }

    public void setLinkedContact(BlockPos pos) {
        this.linkedContact = pos;
        // Unlike setBulbColor, this only marks the entity dirty and sends no data packet.
        setChanged();
    }

    @Override
    public void pushWireless() {
        super.pushWireless();
        // Runs after the parent's network update. pushWireless is also reached from setInverted
        // and setToggleMode, so the elevator is called whenever any of these runs while the state
        // is POWERED, not only on a fresh press.
        callLinkedContact();
    }

    private void callLinkedContact() {
        if (level == null || level.isClientSide || linkedContact == null)
            return;
        // The property check guards against a block state without POWERED; an unpowered state,
        // such as after a release or toggle-off, calls nothing.
        if (!getBlockState().hasProperty(EmergencyButtonBlock.POWERED)
                || !getBlockState().getValue(EmergencyButtonBlock.POWERED))
            return;
        // A contact in an unloaded chunk is skipped rather than read.
        if (!level.isLoaded(linkedContact))
            return;
        BlockState contactState = level.getBlockState(linkedContact);
        // If the block at the link is no longer an elevator contact, the stored link is kept but
        // ignored.
        if (contactState.getBlock() instanceof ElevatorContactBlock contactBlock) {
            // The column is located from the contact's position and created if absent, then the
            // contact is told to call the elevator to itself.
            ElevatorColumn.ColumnCoords coords = ElevatorContactBlock.getColumnCoords(level, linkedContact);
            ElevatorColumn column = ElevatorColumn.getOrCreate(level, coords);
            contactBlock.callToContactAndUpdate(column, contactState, level, linkedContact, true);
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.create_lac.elevator_push_button");
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("BulbColor", bulbColor);
        // Position is stored as three separate int fields; no LinkedContact entry is written when
        // unlinked.
        if (linkedContact != null) {
            CompoundTag link = new CompoundTag();
            link.putInt("X", linkedContact.getX());
            link.putInt("Y", linkedContact.getY());
            link.putInt("Z", linkedContact.getZ());
            tag.put("LinkedContact", link);
        }
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("BulbColor"))
            bulbColor = tag.getInt("BulbColor");
        if (tag.contains("LinkedContact")) {
            CompoundTag link = tag.getCompound("LinkedContact");
            linkedContact = new BlockPos(link.getInt("X"), link.getInt("Y"), link.getInt("Z"));
        } else {
            linkedContact = null;
        }
        // On the client, a fresh packet triggers a block update so the renderer picks up the new
        // color.
        if (clientPacket && level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }
}
