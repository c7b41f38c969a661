/*
 * Holds a board's BoardTextData on the block entity, saves it to NBT and mirrors it to clients.
 * Each setter updates the data and then calls syncToClient, which marks the entity dirty and, on
 * the server, requests a client block update. That update carries the packet from getUpdatePacket,
 * built from the full save in getUpdateTag. On the client, onDataPacket loads the data and asks
 * the level renderer to redraw the block.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BoardBlockEntity extends BlockEntity implements BoardTextHolder {
    /**
     * textData hands out this same instance, so changes made through it bypass the setters and are
     * not synced.
     */
    protected final BoardTextData text = new BoardTextData();

    /** Maximum stored length of a line. */
    public static final int MAX_TEXT_LENGTH = 12;

    public BoardBlockEntity(BlockPos pos, BlockState state) {
        // Uses the registered board type, while the protected constructor lets subclasses supply
        // their own type.
        this(ModBlockEntityTypes.BOARD.get(), pos, state);
    }

    protected BoardBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override public BoardTextData textData() { return text; }

    @Override
    public void setLine(int i, String s) {
        // Lines are cut to 12 characters, so a 20-character input keeps only its first 12. The
        // index must lie in 0..2.
        text.setLine(i, s.length() > MAX_TEXT_LENGTH ? s.substring(0, MAX_TEXT_LENGTH) : s);
        syncToClient();
    }

    @Override
    public void setTextColor(int c) {
        text.setTextColor(c);
        syncToClient();
    }

    @Override
    public void setFaceColor(int c) {
        text.setFaceColor(c);
        syncToClient();
    }

    @Override
    public void setGlowing(boolean v) {
        text.setGlowing(v);
        syncToClient();
    }

    public void setBulbColor(int c) {
        text.setBulbColor(c);
        syncToClient();
    }

    protected void syncToClient() {
        // setChanged marks the data for saving. UPDATE_CLIENTS only notifies clients and causes no
        // neighbor updates, and nothing is sent while the entity has no level or runs on the
        // client.
        setChanged();
        if (level != null && !level.isClientSide())
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider r) { super.saveAdditional(tag, r); text.write(tag); }
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider r) { super.loadAdditional(tag, r); text.read(tag); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
    @Override
    public void onDataPacket(Connection conn, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider r) {
        // The superclass call loads the received tag into this entity before the redraw.
        super.onDataPacket(conn, pkt, r);
        // Trigger a block re-render on the client.
        if (level != null) {
            // The redraw is needed because the board's model output depends on this data, not on
            // the unchanged block state.
            Minecraft.getInstance().levelRenderer.blockChanged(level, worldPosition, getBlockState(), getBlockState(), 0);
        }
    }
    /**
     * Clients receive the complete saved data, without the id and position metadata.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider r) { return saveWithoutMetadata(r); }
}
