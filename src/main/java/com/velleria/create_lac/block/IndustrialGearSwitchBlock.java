/*
 * A wall, floor or ceiling switch emits redstone strength 15 while active, meaning POWERED differs
 * from INVERTED. A press does not power it at once: it starts a timed throw on the block entity,
 * whose server tick later sets POWERED. Pressing again during or after the throw clears POWERED
 * and cancels it. FACE and FACING pick the supporting block, which is checked on placement and on
 * neighbour change, and the rotation of the floor-oriented shapes.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.register.ModSounds;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class IndustrialGearSwitchBlock extends BaseEntityBlock implements IWrenchable {

	public static final MapCodec<IndustrialGearSwitchBlock> CODEC = simpleCodec(IndustrialGearSwitchBlock::new);

	@Override
	public MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
	public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final BooleanProperty POWERED = LampBlock.POWERED;
	public static final BooleanProperty INVERTED = LampBlock.INVERTED;

	public IndustrialGearSwitchBlock(BlockBehaviour.Properties props) {
		super(props);
		registerDefaultState(stateDefinition.any()
				.setValue(FACE, AttachFace.WALL)
				.setValue(FACING, Direction.NORTH)
				.setValue(POWERED, false)
				.setValue(INVERTED, false));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(FACE, FACING, POWERED, INVERTED);
	}

	/**
	 * XOR: INVERTED true with POWERED false counts as active, so an inverted switch emits 15 while
	 * idle and 0 once thrown.
	 */
	public static boolean isActive(BlockState state) {
		return state.getValue(POWERED) ^ state.getValue(INVERTED);
	}

	@Override
	public RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new IndustrialGearSwitchBlockEntity(pos, state);
	}

	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
			BlockEntityType<T> type) {
		// One ticker serves both sides; each tick method also checks the side itself and returns
		// early when called on the wrong one.
		return (lvl, ps, st, be) -> {
			if (be instanceof IndustrialGearSwitchBlockEntity gear)
				if (lvl.isClientSide()) gear.clientTick();
				else gear.serverTick();
		};
	}

	/**
	 * Points from the supporting block toward the switch, and its opposite leads to the support. A
	 * floor switch gives UP, so its support is the block below.
	 */
	public static Direction connectedDirection(BlockState state) {
		return switch (state.getValue(FACE)) {
			case CEILING -> Direction.DOWN;
			case FLOOR -> Direction.UP;
			default -> state.getValue(FACING);
		};
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		// Tries the player's looking directions nearest first and keeps the first orientation
		// whose support holds. Looking at a wall to the north gives FACING south, with the support
		// to the north.
		for (Direction dir : ctx.getNearestLookingDirections()) {
			BlockState state;
			if (dir.getAxis() == Direction.Axis.Y) {
				state = defaultBlockState()
						.setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
						.setValue(FACING, ctx.getHorizontalDirection());
			} else {
				state = defaultBlockState()
						.setValue(FACE, AttachFace.WALL)
						.setValue(FACING, dir.getOpposite());
			}
			if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos()))
				return state;
		}
		return null;
	}

	@Override
	public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		Direction attach = connectedDirection(state).getOpposite();
		BlockPos neighbor = pos.relative(attach);
		// The support must be sturdy on the face turned toward the switch, e.g. the top face of
		// the block under a floor switch.
		return level.getBlockState(neighbor).isFaceSturdy(level, neighbor, attach.getOpposite());
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos,
			Block block, BlockPos fromPos, boolean isMoving) {
		// Server only. When the support is lost, the switch breaks and drops as an item.
		if (!level.isClientSide() && !canSurvive(state, level, pos)) level.destroyBlock(pos, true);
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
			Player player, BlockHitResult hit) {
		if (player.isShiftKeyDown()) {
			if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider mp)
				player.openMenu(mp, buf -> buf.writeBlockPos(pos));
			// Sneaking only opens the menu, with the position written for the client; the state is
			// left unchanged.
			return InteractionResult.sidedSuccess(level.isClientSide());
		}
		if (!level.isClientSide()
				&& level.getBlockEntity(pos) instanceof IndustrialGearSwitchBlockEntity be) {
			// A settled press or a throw in progress both count as on; pressing again turns it off.
			boolean logicalOn = state.getValue(POWERED) || be.isPending();
			// Example: an idle unpowered switch gives logicalOn false, so now is true and a throw
			// starts; POWERED turns on only later, in the server tick.
			boolean now = !logicalOn;
			level.playSound(null, pos,
					(now ? ModSounds.GEAR_SWITCH_ON : ModSounds.GEAR_SWITCH_OFF).get(),
					SoundSource.BLOCKS, 0.8F, 1.0F);
			if (now) {
				be.beginThrow(level.getGameTime());
			} else {
				// Only a settled switch needs a state change and neighbour updates; a pending
				// throw has not set POWERED yet.
				if (state.getValue(POWERED)) {
					level.setBlock(pos, state.setValue(POWERED, false), Block.UPDATE_ALL);
					updateNeighbours(state, level, pos);
				}
				// Clears the pending throw so the server tick cannot power the switch after it was
				// turned off.
				be.cancelThrow();
			}
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	public InteractionResult onWrenched(BlockState state, UseOnContext context) {
		return InteractionResult.PASS;
	}

	/**
	 * Notifies around the switch and around its support, so blocks beside the support see its
	 * strong signal change.
	 */
	public void updateNeighbours(BlockState state, Level level, BlockPos pos) {
		Direction attach = connectedDirection(state).getOpposite();
		level.updateNeighborsAt(pos, this);
		level.updateNeighborsAt(pos.relative(attach), this);
	}

	@Override
	public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState,
			boolean moving) {
		// Notifies only when an active switch (an inverted idle one included) becomes a different
		// block. A state change of the same block is handled by setBlock.
		if (isActive(state) && !state.is(newState.getBlock()))
			updateNeighbours(state, level, pos);
		super.onRemove(state, level, pos, newState, moving);
	}

	@Override
	protected boolean isSignalSource(BlockState state) {
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter world, BlockPos pos, Direction dir) {
		return isActive(state) ? 15 : 0;
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter world, BlockPos pos, Direction dir) {
		// Strong signal only toward the side equal to connectedDirection, which is the query made
		// from the supporting block, so only the support becomes strongly powered.
		return isActive(state) && connectedDirection(state) == dir ? 15 : 0;
	}

	// Shapes for the floor-mounted switch; other orientations are rotated from these.
	private static final VoxelShape SOCLE_FLOOR =
			Block.box(3.0, 0.0, 2.0, 13.0, 2.0, 14.0);
	/**
	 * Same footprint as the socle but 4 pixels tall, used as the interaction shape so clicks above
	 * the 2-pixel base still hit.
	 */
	private static final VoxelShape CLICK_FLOOR =
			Block.box(3.0, 0.0, 2.0, 13.0, 4.0, 14.0);

	/**
	 * Returns X then Y degrees, with the floor facing north at 0/0. Both the shapes and the spark
	 * position use it, so they stay aligned. Wall and ceiling switches use the floor Y table
	 * shifted by a half turn.
	 */
	public static int[] modelRotation(AttachFace face, Direction facing) {
		int xRot = switch (face) {
			case FLOOR -> 0;
			case CEILING -> 180;
			case WALL -> 270;
		};
		int yRot = switch (face) {
			case FLOOR -> switch (facing) {
				case EAST -> 90;
				case SOUTH -> 180;
				case WEST -> 270;
				default -> 0;
			};
			default -> switch (facing) {
				case EAST -> 270;
				case NORTH -> 180;
				case WEST -> 90;
				default -> 0;
			};
		};
		return new int[]{xRot, yRot};
	}

	private static VoxelShape rotX90(VoxelShape shape) {
		VoxelShape[] result = {Shapes.empty()};
		// Quarter turn about X in unit space: (x, y, z) becomes (x, z, 1 - y), scaled back to
		// pixels. The array holds the running union because the lambda cannot reassign a local.
		shape.forAllBoxes((x0, y0, z0, x1, y1, z1) -> result[0] = Shapes.or(result[0],
				Block.box(x0 * 16, z0 * 16, (1 - y1) * 16, x1 * 16, z1 * 16, (1 - y0) * 16)));
		return result[0];
	}

	private static VoxelShape rotY90(VoxelShape shape) {
		VoxelShape[] result = {Shapes.empty()};
		// Quarter turn about Y: (x, y, z) becomes (1 - z, y, x).
		shape.forAllBoxes((x0, y0, z0, x1, y1, z1) -> result[0] = Shapes.or(result[0],
				Block.box((1 - z1) * 16, y0 * 16, x0 * 16, (1 - z0) * 16, y1 * 16, x1 * 16)));
		return result[0];
	}

	private static VoxelShape rotated(VoxelShape base, AttachFace face, Direction facing) {
		int[] xy = modelRotation(face, facing);
		VoxelShape s = base;
		// Degrees become quarter-turn counts, X first. For a wall switch facing north (270/180),
		// three X turns move the 2-pixel plate to z 0–2, and two Y turns then move it to z 14–16,
		// against the support to the south.
		for (int i = 0; i < (xy[0] / 90) % 4; i++)
			s = rotX90(s);
		for (int i = 0; i < (xy[1] / 90) % 4; i++)
			s = rotY90(s);
		return s;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos,
			CollisionContext ctx) {
		return rotated(SOCLE_FLOOR, state.getValue(FACE), state.getValue(FACING));
	}

	@Override
	public VoxelShape getInteractionShape(BlockState state, BlockGetter world, BlockPos pos) {
		return rotated(CLICK_FLOOR, state.getValue(FACE), state.getValue(FACING));
	}

	@Override
	public VoxelShape getCollisionShape(BlockState state, BlockGetter world, BlockPos pos,
			CollisionContext ctx) {
		return Shapes.empty();
	}
}
