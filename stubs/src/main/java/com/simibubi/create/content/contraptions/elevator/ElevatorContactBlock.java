// Stand-in for Create's ElevatorContactBlock: a floor stop of an elevator column; calling to it
// sends the column's elevator to its height.
package com.simibubi.create.content.contraptions.elevator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ElevatorContactBlock extends Block {

    public ElevatorContactBlock(Properties properties) {
        super(properties);
    }

    public static ElevatorColumn.ColumnCoords getColumnCoords(LevelAccessor level, BlockPos pos) {
        return new ElevatorColumn.ColumnCoords(pos.getX(), pos.getZ());
    }

    /** Sets the column's target floor to this contact; with update, tells clients about the contact. */
    public void callToContactAndUpdate(ElevatorColumn column, BlockState state, Level level, BlockPos pos,
                                       boolean update) {
        column.target(pos.getY());
        if (update)
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }
}
