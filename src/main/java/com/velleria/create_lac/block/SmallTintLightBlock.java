/*
 * Small directional light that sits on a sturdy face of the block it was placed against, with
 * FACING pointing away from that support. When a neighbour changes, the light drops itself once
 * the support is gone; otherwise it asks its lamp block entity to recompute power. Dyes recolour
 * the bulb through the block entity, and an empty-hand use opens the block entity's menu. The
 * wrench cannot rotate it. Its hit shape is built by rotating the upward shape for each facing.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SmallTintLightBlock extends BaseEntityBlock implements IWrenchable {
	/**
	 * Codec that rebuilds the block from its properties alone, as BaseEntityBlock requires.
	 */
	public static final MapCodec<SmallTintLightBlock> CODEC = simpleCodec(SmallTintLightBlock::new);
	@Override public MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

	public static final DirectionProperty FACING = BlockStateProperties.FACING;

	// ── Shapes (像素坐标) ─────────────────────────────────────────────────────
	// UP = 接触面在方块底部，光照方块叠在接触面上方
	// DOWN = 光照方块挂在接触面下方

	private static final VoxelShape SHAPE_UP = Shapes.or(
		Block.box(6, 0, 6, 10, 0.8, 10),          // 接触底座
		Block.box(6.4, 0.8, 6.4, 9.6, 1.6, 9.6)  // 光照方块
	);

	public SmallTintLightBlock(BlockBehaviour.Properties props) {
		super(props);
		// POWERED and INVERTED are taken from LampBlock so that the lamp block entity can drive
		// this block too; a new light faces up, unpowered and not inverted.
		registerDefaultState(stateDefinition.any()
			.setValue(FACING, Direction.UP)
			.setValue(LampBlock.POWERED, false)
			.setValue(LampBlock.INVERTED, false));
	}

	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
		b.add(FACING, LampBlock.POWERED, LampBlock.INVERTED);
	}

	@Override public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }
	@Override public boolean isSignalSource(BlockState state) { return false; }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new SmallTintLightBlockEntity(pos, state); }

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// Clicking the top of a block gives UP, so the base rests on that block; clicking its
		// underside gives DOWN, and the light hangs below it.
		return defaultBlockState().setValue(FACING, ctx.getClickedFace());
	}

	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		// Facing UP gives attach DOWN, so the support is the block below, and it must have a
		// sturdy UP face.
		Direction attach = state.getValue(FACING).getOpposite();
		BlockPos support = pos.relative(attach);
		return level.getBlockState(support).isFaceSturdy(level, support, attach.getOpposite());
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
		if (level.isClientSide()) return;
		if (!canSurvive(state, level, pos)) {
			// Drops are spawned before removal, while the state is still at pos.
			Block.dropResources(state, level, pos);
			level.removeBlock(pos, false);
		} else if (level.getBlockEntity(pos) instanceof LampBlockEntity be) {
			be.updatePoweredState();
		}
	}

	@Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider mp) {
			// The position is written into the open packet so the client side can locate the same
			// block entity.
			player.openMenu(mp, buf -> buf.writeBlockPos(pos));
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		if (!(held.getItem() instanceof DyeItem dye)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof SmallTintLightBlockEntity be) {
			// White maps to pure 0xffffff instead of its firework colour; every other dye uses its
			// firework colour.
			int color = dye.getDyeColor() == DyeColor.WHITE ? 0xffffff : dye.getDyeColor().getFireworkColor();
			be.setBulbColor(color);
		}
		return ItemInteractionResult.sidedSuccess(level.isClientSide());
	}

	// ── Wrench：只允许拆除，禁用旋转 ────────────────────────────────────────
	@Override public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		// Returning PASS leaves the wrench's rotation step undone.
		return InteractionResult.PASS;
	}

	// ── Shapes ────────────────────────────────────────────────────────────────
	// 返回 {绕X角度, 绕Y角度}，以 UP 形状为基准

	private static int[] rot(Direction facing) {
		// Each pair gives X-axis and Y-axis quarter turns of SHAPE_UP in degrees.
		return switch (facing) {
			case UP    -> new int[]{0,   0};
			case DOWN  -> new int[]{180, 0};
			case NORTH -> new int[]{90,  0};
			case SOUTH -> new int[]{90,  180};
			case EAST  -> new int[]{90,  90};
			case WEST  -> new int[]{90,  270};
		};
	}

	// 绕X轴90°：(x,y,z) → (x, z, 1-y)  [像素空间 /16]
	private static VoxelShape rotX90(VoxelShape s) {
		VoxelShape[] r = {Shapes.empty()};
		s.forAllBoxes((x0,y0,z0,x1,y1,z1) ->
			r[0] = Shapes.or(r[0], Block.box(x0*16, z0*16, (1-y1)*16, x1*16, z1*16, (1-y0)*16)));
		return r[0];
	}

	// 绕Y轴90°：(x,y,z) → (1-z, y, x)  [像素空间 /16]
	private static VoxelShape rotY90(VoxelShape s) {
		VoxelShape[] r = {Shapes.empty()};
		s.forAllBoxes((x0,y0,z0,x1,y1,z1) ->
			r[0] = Shapes.or(r[0], Block.box((1-z1)*16, y0*16, x0*16, (1-z0)*16, y1*16, x1*16)));
		return r[0];
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
		int[] xy = rot(state.getValue(FACING));
		VoxelShape s = SHAPE_UP;
		// EAST gives {90, 90}: one X turn moves the base to z 15.2 to 16 px, then one Y turn moves
		// it to x 0 to 0.8 px, against the west neighbour that canSurvive checks. DOWN gives two X
		// turns, which put the base at y 15.2 to 16 px.
		for (int i = 0; i < (xy[0]/90)%4; i++) s = rotX90(s);
		for (int i = 0; i < (xy[1]/90)%4; i++) s = rotY90(s);
		return s;
	}
}
