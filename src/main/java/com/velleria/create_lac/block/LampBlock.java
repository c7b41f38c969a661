package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Crystal lamp and inlaid flat light. Lit by redstone or by a link frequency set in its menu;
 * the light level itself comes from POWERED xor INVERTED (see ModBlocks).
 */
public class LampBlock extends BaseEntityBlock {
    public static final MapCodec<LampBlock> CODEC = simpleCodec(LampBlock::new);
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    /**
     * Shared by every lamp-like block of the mod (tint lights, card reader, gear switch, lit
     * board, broadcast node), so LampBlockEntity and LampModePacket can drive them all.
     */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");
    /** 反相：为 true 时未通电才亮。 */
    public static final BooleanProperty INVERTED = BooleanProperty.create("inverted");

    public LampBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(POWERED, false)
                .setValue(INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED, INVERTED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LampBlockEntity(pos, state);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // Server only: a redstone change re-evaluates the powered state.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LampBlockEntity be) {
            be.updatePoweredState();
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // 打开频率菜单；坐标写入缓冲区，客户端菜单据此找到方块实体。
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider mp) {
            player.openMenu(mp, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
