package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lit board: a lamp block entity (frequencies, lamp menu) that also owns the board's
 * BoardTextData. Each setter saves the change and pushes it to clients.
 */
public class LitBoardBlockEntity extends LampBlockEntity implements BoardTextHolder {
    protected final BoardTextData text = new BoardTextData();

    public LitBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.LIT_BOARD.get(), pos, state);
    }

    @Override public BoardTextData textData() { return text; }

    @Override
    public void setLine(int i, String s) {
        // Cut to the same length as on the plain board.
        int max = BoardBlockEntity.MAX_TEXT_LENGTH;
        text.setLine(i, s.length() > max ? s.substring(0, max) : s);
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

    public int getBulbColor() { return text.getBulbColor(); }

    public void setBulbColor(int c) {
        text.setBulbColor(c);
        syncToClient();
    }

    private void syncToClient() {
        setChanged();
        sendData();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        text.write(tag);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        text.read(tag);
        // Client sync: redraw so the face and bulb tints follow the new data.
        if (clientPacket && level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }
}
