/*
 * Runs a mountable anchor block that holds a layout of module slots, whose contents, types and
 * layout index live in its ModuleAnchorBlockEntity. Placement tries attach faces in look order and
 * keeps the first that can survive; a neighbour update that removes the support drops the anchor,
 * and onRemove drops its modules. Every click is mapped to a slot by casting a ray from the
 * player's eye through the aimed point against per-slot world boxes built from the layout,
 * ModuleMicroTuning and the same x/y rotation used for the model. Static event handlers give a
 * held Create clipboard copy-on-right-click, paste-on-left-click and no breaking. The collision
 * shape is a floor slab turned by that same rotation.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.menu.ModuleSlotMenuProvider;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;
import com.simibubi.create.content.equipment.clipboard.ClipboardOverrides;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Implements IWrenchable so Create's wrench reaches onWrenched, which passes without doing
 * anything.
 */
public class ModuleAnchorBlock extends BaseEntityBlock implements IWrenchable {

  /**
   * simpleCodec only carries the block Properties, so it relies on the single-argument constructor
   * below.
   */
  public static final MapCodec<ModuleAnchorBlock> CODEC = simpleCodec(ModuleAnchorBlock::new);

  @Override
  public MapCodec<? extends BaseEntityBlock> codec() {
    return CODEC;
  }

  /**
   * FACE and FACING together give the orientation: on FLOOR or CEILING, FACING is the placer's
   * horizontal direction; on WALL it points away from the supporting block.
   */
  public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
  public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
  /**
   * Part of the state, so it must also be added in createBlockStateDefinition or setValue on it
   * would fail.
   */
  public static final BooleanProperty LIT = BooleanProperty.create("lit");

  /**
   * A slab 3/16 of a block thick on the bottom face; getShape rotates it for ceiling and wall
   * states.
   */
  private static final VoxelShape SHAPE_FLOOR = Block.box(0, 0, 0, 16, 3, 16);

  public ModuleAnchorBlock(Properties props) {
    super(props);
    // All three properties are given explicit defaults: floor, north, unlit.
    registerDefaultState(stateDefinition.any().setValue(FACE, AttachFace.FLOOR)
        .setValue(FACING, Direction.NORTH).setValue(LIT, false));
  }

  @Override
  protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    builder.add(FACE, FACING, LIT);
  }

  @Override
  public RenderShape getRenderShape(BlockState state) {
    // BaseEntityBlock renders as INVISIBLE by default, so this is needed for the block model to be
    // drawn.
    return RenderShape.MODEL;
  }

  @Override
  public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
    return new ModuleAnchorBlockEntity(pos, state);
  }

  @Override
  public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level,
                                                                BlockState state, BlockEntityType<T> type) {
    // Ticks only on the server; the client gets no ticker, and the instanceof check skips any
    // other block entity found at the position.
    return level.isClientSide()
        ? null
        : (l, p, s, be) -> {
          if (be instanceof ModuleAnchorBlockEntity ma) ma.serverTick();
        };
  }

  /** Direction the anchor faces, away from the block it is attached to. */
  public static Direction connectedDirection(BlockState state) {
    // For example a ceiling anchor faces DOWN, a floor anchor UP, and a wall anchor with
    // FACING=EAST faces east.
    return switch (state.getValue(FACE)) {
      case CEILING -> Direction.DOWN;
      case FLOOR -> Direction.UP;
      default -> state.getValue(FACING);
    };
  }

  @Override
  public BlockState getStateForPlacement(BlockPlaceContext ctx) {
    // Directions come ordered from the one closest to the look vector. Looking mostly down gives
    // DOWN first, which makes a FLOOR state; looking north makes a WALL state facing south. The
    // first state whose support holds wins, and a null return stops placement.
    for (Direction dir : ctx.getNearestLookingDirections()) {
      BlockState state;
      if (dir.getAxis() == Direction.Axis.Y) {
        state = defaultBlockState().setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
            .setValue(FACING, ctx.getHorizontalDirection());
      } else {
        state = defaultBlockState().setValue(FACE, AttachFace.WALL)
            .setValue(FACING, dir.getOpposite());
      }
      if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos())) {
        return state;
      }
    }
    return null;
  }

  // --- Clipboard frequency copy / paste ---
  // Holding a Create clipboard: right-click on a slot copies that slot's frequency pair onto the
  // clipboard; left-click pastes it onto the slot aimed at.

  private static final ResourceLocation CLIPBOARD_ID =
      ResourceLocation.fromNamespaceAndPath("create", "clipboard");

  /**
   * Key inside Create's clipboard copied values that holds the "First" and "Last" frequency tags
   * written by copySlotToClipboard.
   */
  private static final String FREQ_KEY = "Frequencies";

  public static boolean isClipboard(ItemStack stack) {
    // Compares against the item registered under create:clipboard, looked up on every call.
    return stack.getItem() == BuiltInRegistries.ITEM.get(CLIPBOARD_ID);
  }

  /**
   * A progress of zero means mining never advances while the main hand holds a clipboard.
   */
  @Override
  public float getDestroyProgress(BlockState state, Player player,
                                  BlockGetter level, BlockPos pos) {
    // Holding a clipboard, left-click pastes instead of mining the anchor.
    return isClipboard(player.getMainHandItem()) ? 0f : super.getDestroyProgress(state, player, level, pos);
  }

  /** Holding a clipboard, right-click on a module copies its frequencies onto the clipboard. */
  public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
    Level level = event.getLevel();
    BlockPos pos = event.getPos();
    // Each guard returns before cancelling, so only a non-empty, non-frame slot hit with a
    // clipboard takes the event from vanilla handling.
    if (!(level.getBlockState(pos).getBlock() instanceof ModuleAnchorBlock)) return;
    ItemStack held = event.getItemStack();
    if (!isClipboard(held)) return;
    if (!(level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be)) return;
    BlockHitResult hit = event.getHitVec();
    if (hit == null) return;
    // Uses the clipboard hitboxes, which differ from the interaction boxes for levers, buttons and
    // tint lights.
    int slot = clipboardSlotAt(be, event.getEntity(), level.getBlockState(pos), pos, hit);
    // Empty slots and item frames are left to the normal interaction.
    if (slot < 0 || be.isSlotEmpty(slot)) return;
    ModuleType clipType = be.getSlotType(slot);
    if (clipType == ModuleType.ITEM_FRAME || clipType == ModuleType.ITEM_FRAME_DARK) return;
    // Only the server writes the clipboard, but both sides cancel so neither runs useItemOn;
    // sidedSuccess gives SUCCESS on the client and CONSUME on the server.
    if (!level.isClientSide()) copySlotToClipboard(be, slot, held, level, event.getEntity(), pos);
    event.setCanceled(true);
    event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
  }

  /** Holding a clipboard, left-click on a module pastes the clipboard's frequencies onto it. */
  public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
    // This event gives no hit location, so one is rebuilt below from the player's view.
    Level level = event.getLevel();
    BlockPos pos = event.getPos();
    if (!(level.getBlockState(pos).getBlock() instanceof ModuleAnchorBlock)) return;
    Player player = event.getEntity();
    ItemStack held = player.getMainHandItem();
    if (!isClipboard(held)) return;
    if (!(level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be)) return;
    // Build the aim point from the player's eye along their view vector.
    Vec3 eye = player.getEyePosition();
    // With a reach of 4.5 and a unit view vector, aim lies 4.5 blocks ahead. Only the ray's
    // direction matters to the slot pick, so any point on the view line chooses the same slot.
    Vec3 aim = eye.add(player.getViewVector(1f).scale(player.blockInteractionRange()));
    // The face argument does not affect the slot pick; only the location is read.
    BlockHitResult hit = new BlockHitResult(aim, event.getFace(), pos, false);
    int slot = clipboardSlotAt(be, player, level.getBlockState(pos), pos, hit);
    // As above: empty slots and item frames are excluded.
    if (slot < 0 || be.isSlotEmpty(slot)) return;
    ModuleType clipType = be.getSlotType(slot);
    if (clipType == ModuleType.ITEM_FRAME || clipType == ModuleType.ITEM_FRAME_DARK) return;
    if (!level.isClientSide()) pasteSlotFromClipboard(be, slot, held, level, player, pos);
    // Cancelling stops the swing from starting to mine, alongside the zero destroy progress above.
    event.setCanceled(true);
  }

  /** Unbreakable while holding a clipboard. */
  public static void onBlockBreak(BlockEvent.BreakEvent event) {
    // Cancels any break of an anchor while a clipboard is in the main hand, whatever slot is aimed
    // at, catching breaks that do not go through destroy progress.
    if (event.getState().getBlock() instanceof ModuleAnchorBlock
        && isClipboard(event.getPlayer().getMainHandItem())) {
      event.setCanceled(true);
    }
  }

  /** Needs a sturdy face on the block it is attached to. */
  @Override
  public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
    // For a floor anchor, attach is DOWN, so the block below must have a sturdy UP face. For a
    // wall anchor facing south, it is the north neighbour's south face.
    Direction attach = connectedDirection(state).getOpposite();
    BlockPos p = pos.relative(attach);
    return level.getBlockState(p).isFaceSturdy(level, p, attach.getOpposite());
  }

  /** Drops the anchor and its modules once its support is gone. */
  @Override
  protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
                                 BlockPos fromPos, boolean isMoving) {
    // Server only. The modules drop in onRemove, which removeBlock runs while the block entity
    // still exists.
    if (!level.isClientSide() && !canSurvive(state, level, pos)) {
      // Drops the anchor's own loot first; removeBlock then calls onRemove, which drops the
      // modules while the block entity is still there.
      dropResources(state, level, pos);
      level.removeBlock(pos, false);
    }
  }

  @Override
  protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
    // Skipped when only properties change on the same block, so changing state does not spill the
    // modules; it must run before super.onRemove removes the block entity.
    if (!state.is(newState.getBlock()) && !level.isClientSide()
        && level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be) {
      be.dropContainedModules();
    }
    super.onRemove(state, level, pos, newState, moving);
  }

  @Override
  protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
      BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
    if (!(level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be)) {
      return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
    // Picks the slot with the interaction boxes, not the clipboard ones.
    int slot = slotAt(be, player, state, pos, hit);
    // Passing lets vanilla go on to useWithoutItem, so a click holding an unrelated item still
    // presses buttons and flips levers.
    if (slot < 0) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    ModuleType type = be.getSlotType(slot);
    // Buttons and small tint lights take a dye as their slot colour.
    boolean tintable = type == ModuleType.BUTTON || (type != null && type.isSmallTintLight());
    if (tintable && held.getItem() instanceof DyeItem dye) {
      if (!level.isClientSide()) {
        // Buttons use their own palette; tint lights use the dye's firework colour, white kept pure.
        int color = type == ModuleType.BUTTON
            ? ModularButtonColors.rgbFor(dye.getDyeColor())
            : dye.getDyeColor() == DyeColor.WHITE
                ? 0xFFFFFF : dye.getDyeColor().getFireworkColor();
        be.setSlotColor(slot, color);
      }
      return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
    // Put a single copy of the held item on an item frame.
    if ((type == ModuleType.ITEM_FRAME || type == ModuleType.ITEM_FRAME_DARK) && !held.isEmpty()) {
      if (!level.isClientSide()) {
        be.setSlotDisplayedItem(slot, held.copyWithCount(1));
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1f, 1f);
      }
      return ItemInteractionResult.sidedSuccess(level.isClientSide());
    }
    return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
  }

  @Override
  protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
      Player player, BlockHitResult hit) {
    if (!(level.getBlockEntity(pos) instanceof ModuleAnchorBlockEntity be)) {
      return InteractionResult.PASS;
    }
    int slot = slotAt(be, player, state, pos, hit);
    // Clicks on empty slots or between slots pass through.
    if (slot < 0 || be.isSlotEmpty(slot)) return InteractionResult.PASS;

    // Crouching opens the module's per-slot config menu; a plain click triggers it.
    if (player.isShiftKeyDown()) {
      ModuleType type = be.getSlotType(slot);
      // Only buttons, levers and small tint lights have a config menu. The extra data writes the
      // position, then the slot, and the client menu must read them in that order.
      if (!level.isClientSide() && (type == ModuleType.BUTTON || type == ModuleType.LEVER || type.isSmallTintLight())) {
        player.openMenu(
            new ModuleSlotMenuProvider(be, slot, type),
            buf -> {
              buf.writeBlockPos(pos);
              buf.writeVarInt(slot);
            });
      }
      // Sneak-clicking a module that has no menu still reports success, so the click is used up.
      return InteractionResult.sidedSuccess(level.isClientSide());
    }

    if (!level.isClientSide()) {
      // Frames clear their displayed item with a sound only when one is shown; other module types
      // do nothing here but still report success.
      switch (be.getSlotType(slot)) {
        case BUTTON -> be.pressButton(slot);
        case LEVER -> be.toggleLever(slot);
        case ITEM_FRAME, ITEM_FRAME_DARK -> {
          if (!be.getSlotDisplayedItem(slot).isEmpty()) {
            be.setSlotDisplayedItem(slot, ItemStack.EMPTY);
            level.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1f, 1f);
          }
        }
        default -> { }
      }
    }
    return InteractionResult.sidedSuccess(level.isClientSide());
  }

  /** Writes the slot's two frequency items into the clipboard's copied values. */
  private static void copySlotToClipboard(ModuleAnchorBlockEntity be, int slot, ItemStack clipboard,
                                          Level level, Player player, BlockPos pos) {
    // Writes "First" or "Last" only for non-empty frequency slots, so an empty side is absent from
    // the tag rather than stored as empty.
    RegistryAccess registries = level.registryAccess();
    ClipboardContent createContent = clipboard.getOrDefault(AllDataComponents.CLIPBOARD_CONTENT,
        ClipboardContent.EMPTY);
    CompoundTag freqTag = new CompoundTag();
    ItemStack f0 = be.freqContainers[slot].getItem(0);
    ItemStack f1 = be.freqContainers[slot].getItem(1);
    if (!f0.isEmpty()) freqTag.put("First", f0.save(registries));
    if (!f1.isEmpty()) freqTag.put("Last", f1.save(registries));
    // Keep any values already on the clipboard and add ours alongside them.
    CompoundTag valuesRoot = createContent.copiedValues().map(CompoundTag::copy)
        .orElseGet(CompoundTag::new);
    valuesRoot.put(FREQ_KEY, freqTag);
    // Marks the clipboard WRITTEN and replaces the whole component value on the stack.
    clipboard.set(AllDataComponents.CLIPBOARD_CONTENT,
        createContent.setType(ClipboardOverrides.ClipboardType.WRITTEN).setCopiedValues(valuesRoot));
    // Reuses Create's clipboard message key, shown in the action bar because of the final true
    // argument.
    player.displayClientMessage(Component.translatable(
        "create.clipboard.copied_from",
        level.getBlockState(pos).getBlock().getName().copy()
            .withStyle(ChatFormatting.WHITE))
        .withStyle(ChatFormatting.GREEN), true);
  }

  /** Paste the clipboard's frequencies onto the slot; the module itself stays. */
  private static void pasteSlotFromClipboard(ModuleAnchorBlockEntity be, int slot, ItemStack clipboard,
                                             Level level, Player player, BlockPos pos) {
    RegistryAccess registries = level.registryAccess();
    // A clipboard with no content, or none under FREQ_KEY, leaves the slot alone with no message;
    // the caller still cancels the click.
    ClipboardContent createContent = clipboard.get(AllDataComponents.CLIPBOARD_CONTENT);
    CompoundTag createValues = createContent != null ? createContent.copiedValues().orElse(null) : null;
    if (createValues == null || !createValues.contains(FREQ_KEY)) return;
    be.pasteFrequencyOnly(slot, createValues.getCompound(FREQ_KEY), registries);
    player.displayClientMessage(Component.translatable(
        "create.clipboard.pasted_to",
        level.getBlockState(pos).getBlock().getName().copy()
            .withStyle(ChatFormatting.WHITE))
        .withStyle(ChatFormatting.GREEN), true);
  }

  /** Which slot the click landed in, by the interaction box the eye-to-hit ray enters first; -1 if none. */
  public static int slotAt(ModuleAnchorBlockEntity be, Player player,
      BlockState state, BlockPos pos, BlockHitResult hit) {
    // Resolve the stored layout against this block state.
    int layoutIdx = be.getLayoutIndex();
    // A negative index means no layout is set, so no slot can be hit.
    if (layoutIdx < 0) return -1;
    // The stored index is mapped to the variant for this state; the resolved index is used both
    // for the layout and for the tuning lookup.
    int resolvedIdx = ModuleAnchorLayouts.resolveIndex(layoutIdx, state);
    ModuleAnchorLayouts.Layout layout = ModuleAnchorLayouts.LAYOUTS[resolvedIdx];
    return slotByRay(pos, state, layout, resolvedIdx, false, player.getEyePosition(), hit.getLocation());
  }

  /** For each slot, build its world box ({@link #slotWorldBox}) and pick the one the ray from
   *  {@code eye} through {@code aimPoint} enters first. Returns -1 if the ray hits no slot.
   *  {@code placement} selects the placement tuning instead of the interaction tuning. */
  public static int slotByRay(BlockPos hostPos, BlockState state,
      ModuleAnchorLayouts.Layout layout, int layoutIdx, boolean placement, Vec3 eye, Vec3 aimPoint) {
    // The direction is not normalized: t is measured in units of its length, so for slotAt t=1 is
    // the hit point itself. The strict comparison keeps the lower slot index on exact ties.
    Vec3 dir = aimPoint.subtract(eye);
    int best = -1;
    double bestT = Double.POSITIVE_INFINITY;
    for (int i = 0; i < layout.slotCount(); i++) {
      AABB box = slotWorldBox(hostPos, state, layout, layoutIdx, i, placement);
      Double hitT = rayAabbEntry(eye, dir, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
      if (hitT != null && hitT < bestT) { bestT = hitT; best = i; }
    }
    return best;
  }

  /** World AABB around one slot's tuned local box, rotated with the block's model. */
  public static AABB slotWorldBox(BlockPos hostPos, BlockState state,
      ModuleAnchorLayouts.Layout layout, int layoutIdx, int slotIndex, boolean placement) {
    // Local space is centred on the block: layout x maps to local X, layout y to local Z, and Y is
    // height above the panel.
    int[] xy = modelRotation(state);
    Quaternionf q = new Quaternionf().rotateYXZ(-xy[1] * ((float) Math.PI / 180f),
        -xy[0] * ((float) Math.PI / 180f), 0f);
    ModuleMicroTuning.SlotTuning t = ModuleMicroTuning.get(layoutIdx, slotIndex);
    float ox = placement ? t.placeOx : t.interactOx;
    float oy = placement ? t.placeOy : t.interactOy;
    float scale = placement ? t.placeScale : t.interactScale;
    float hw = (placement ? t.placeHalfW : t.interactHalfW) * scale;
    float hh = (placement ? t.placeHalfH : t.interactHalfH) * scale;
    float thick = placement ? t.placeThickness : t.interactThickness;
    // Interaction boxes sit just above the placement box: they start at placeThickness plus 0.01,
    // while placement boxes start at the panel surface.
    float baseY = placement ? 0f : (t.placeThickness + 0.01f);
    Vector3f localCenter = new Vector3f(
        layout.x()[slotIndex] - 0.5f + ox,
        baseY + thick / 2f - 0.5f,
        layout.y()[slotIndex] - 0.5f + oy);
    // A layout point at x=0.25 with no offset sits 0.25 left of centre before rotation.
    q.transform(localCenter);
    Vec3 worldCenter = new Vec3(
        hostPos.getX() + 0.5 + localCenter.x,
        hostPos.getY() + 0.5 + localCenter.y,
        hostPos.getZ() + 0.5 + localCenter.z);
    Vector3f localHalf = new Vector3f(hw, thick / 2f, hh);
    // For quarter-turn rotations, the absolute values of the rotated half-extents give the exact
    // box. Half (0.1, 0.05, 0.2) turned 90° about X becomes (0.1, 0.2, 0.05), a box standing on a
    // wall.
    q.transform(localHalf);
    double hx = Math.abs(localHalf.x), hy = Math.abs(localHalf.y), hz = Math.abs(localHalf.z);
    return new AABB(
        worldCenter.x - hx, worldCenter.y - hy, worldCenter.z - hz,
        worldCenter.x + hx, worldCenter.y + hy, worldCenter.z + hz);
  }

  /** Clipboard-mode slot pick using the per-module clipboard boxes ({@link #clipboardSlotWorldBox});
   *  returns the slot whose box the ray enters first, or -1. */
  public static int clipboardSlotAt(ModuleAnchorBlockEntity be,
      Player player, BlockState state, BlockPos pos,
      BlockHitResult hit) {
    int layoutIdx = be.getLayoutIndex();
    if (layoutIdx < 0) return -1;
    int resolvedIdx = ModuleAnchorLayouts.resolveIndex(layoutIdx, state);
    ModuleAnchorLayouts.Layout layout = ModuleAnchorLayouts.LAYOUTS[resolvedIdx];
    // Ray from the player's eye through the hit point.
    Vec3 eye = player.getEyePosition();
    Vec3 dir = hit.getLocation().subtract(eye);
    int best = -1;
    double bestT = Double.POSITIVE_INFINITY;
    for (int i = 0; i < layout.slotCount(); i++) {
      AABB box = clipboardSlotWorldBox(
          pos, state, layout, resolvedIdx, i, be.getSlotType(i));
      Double hitT = rayAabbEntry(eye, dir, box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
      if (hitT != null && hitT < bestT) { bestT = hitT; best = i; }
    }
    return best;
  }

  /** Per-module clipboard hitbox: levers get the lever box, buttons and tint lights the button box;
   *  everything else falls back to the normal interaction box. */
  public static AABB clipboardSlotWorldBox(BlockPos hostPos, BlockState state,
      ModuleAnchorLayouts.Layout layout, int layoutIdx, int slotIndex, ModuleType type) {
    // Levers use the LEVER transform, buttons and small tint lights the BUTTON transform, and
    // every other or empty slot falls back to the plain interaction box.
    ModuleClipboardHitboxTuning.Transform extra =
        type == ModuleType.LEVER
            ? ModuleClipboardHitboxTuning.LEVER
            : (type == ModuleType.BUTTON || (type != null && type.isSmallTintLight()))
                ? ModuleClipboardHitboxTuning.BUTTON
                : null;
    if (extra == null) return slotWorldBox(hostPos, state, layout, layoutIdx, slotIndex, false);

    // Anchor panel rotation (the host block's orientation).
    int[] xy = modelRotation(state);
    Quaternionf qPanel = new Quaternionf().rotateYXZ(
        -xy[1] * ((float) Math.PI / 180f), -xy[0] * ((float) Math.PI / 180f), 0f);
    // Slot interaction box, shifted and scaled by the per-module clipboard tuning.
    ModuleMicroTuning.SlotTuning t = ModuleMicroTuning.get(layoutIdx, slotIndex);
    // tx and tz shift along layout x and y; ty raises the base; sw, sl and sh scale width, length
    // and thickness.
    float ox = t.interactOx + extra.tx;
    float oy = t.interactOy + extra.tz;
    float hw = t.interactHalfW * t.interactScale * extra.sw;
    float hh = t.interactHalfH * t.interactScale * extra.sl;
    float thick = t.interactThickness * extra.sh;
    float baseY = t.placeThickness + 0.01f + extra.ty;
    Vector3f localCenter = new Vector3f(
        layout.x()[slotIndex] - 0.5f + ox,
        baseY + thick / 2f - 0.5f,
        layout.y()[slotIndex] - 0.5f + oy);

    // Tilt the half-extents by the module's own rotation before the panel rotation.
    Quaternionf qSlab = new Quaternionf()
        .rotateX((float) Math.toRadians(extra.rx))
        .rotateY((float) Math.toRadians(extra.ry))
        .rotateZ((float) Math.toRadians(extra.rz));
    Vector3f localHalf = new Vector3f(hw, thick / 2f, hh);
    // The tilt applies only to the half-extents; the centre is not tilted. Absolute values keep
    // the extents positive before the panel rotation.
    qSlab.transform(localHalf);
    localHalf.set(Math.abs(localHalf.x), Math.abs(localHalf.y), Math.abs(localHalf.z));

    qPanel.transform(localCenter);
    Vec3 worldCenter = new Vec3(
        hostPos.getX() + 0.5 + localCenter.x,
        hostPos.getY() + 0.5 + localCenter.y,
        hostPos.getZ() + 0.5 + localCenter.z);
    qPanel.transform(localHalf);
    double hx = Math.abs(localHalf.x), hy = Math.abs(localHalf.y), hz = Math.abs(localHalf.z);
    return new AABB(
        worldCenter.x - hx, worldCenter.y - hy, worldCenter.z - hz,
        worldCenter.x + hx, worldCenter.y + hy, worldCenter.z + hz);
  }

  /** Standard slab-method ray/AABB entry-t. Returns {@code t ≥ 0} or null if miss/behind. */
  private static Double rayAabbEntry(Vec3 origin, Vec3 dir,
      double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    // Narrows the [tmin, tmax] window one axis at a time; an empty window is a miss. For origin
    // (0,0,0), dir (1,0,0) and a box spanning x 2..3 and -1..1 on y and z, the x slab gives 2..3
    // and y and z are parallel but inside, so the entry is t=2.
    double tmin = Double.NEGATIVE_INFINITY, tmax = Double.POSITIVE_INFINITY;
    double[] o = { origin.x, origin.y, origin.z };
    double[] d = { dir.x, dir.y, dir.z };
    double[] mn = { minX, minY, minZ };
    double[] mx = { maxX, maxY, maxZ };
    for (int axis = 0; axis < 3; axis++) {
      // Near-zero components are treated as parallel to avoid dividing by almost nothing; the
      // origin must then lie within that slab.
      if (Math.abs(d[axis]) < 1.0e-9) {
        if (o[axis] < mn[axis] || o[axis] > mx[axis]) return null; // ray parallel & outside slab
      } else {
        double t1 = (mn[axis] - o[axis]) / d[axis];
        double t2 = (mx[axis] - o[axis]) / d[axis];
        // Swapping handles a negative direction, where the max plane is reached first.
        if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
        tmin = Math.max(tmin, t1);
        tmax = Math.min(tmax, t2);
        if (tmin > tmax) return null;
      }
    }
    // Any box whose entry lies behind the eye counts as a miss, including a box that contains the
    // eye. Values within 1e-6 of zero are clamped to 0.
    if (tmin < -1.0e-6) return null; // entirely behind the eye
    return Math.max(tmin, 0.0);
  }

  // --- Wrench: does nothing on the anchor ---
  @Override
  public InteractionResult onWrenched(BlockState state, UseOnContext context) {
    return InteractionResult.PASS;
  }

  // --- Model rotation + matching collision shape, derived from the state ---

  private static int[] rot(AttachFace face, Direction facing) {
    // Returns {xRot, yRot} in degrees: floor 0, ceiling 180, wall 270 for x.
    int xRot = switch (face) {
      case FLOOR -> 0;
      case CEILING -> 180;
      case WALL -> 270;
    };
    int yRot;
    // North and south map differently on the floor than on ceiling and wall: floor NORTH gives 0,
    // while wall or ceiling NORTH gives 180.
    if (face == AttachFace.FLOOR) {
      yRot = switch (facing) {
        case EAST -> 270;
        case SOUTH -> 180;
        case WEST -> 90;
        default -> 0;
      };
    } else {
      yRot = switch (facing) {
        case EAST -> 270;
        case WEST -> 90;
        case NORTH -> 180;
        default -> 0;
      };
    }
    return new int[]{xRot, yRot};
  }

  /**
   * Shared by slotWorldBox and clipboardSlotWorldBox, so the hitboxes turn the same way as the
   * collision shape.
   */
  public static int[] modelRotation(BlockState state) {
    return rot(state.getValue(FACE), state.getValue(FACING));
  }

  private static VoxelShape rotX90(VoxelShape s) {
    VoxelShape[] r = {Shapes.empty()};
    // Maps (x, y, z) to (x, z, 1-y) per box, scaling the 0..1 bounds back to the pixel units
    // Block.box takes. The floor slab (y 0..3/16) becomes a plate at z 13/16..1.
    s.forAllBoxes((x0, y0, z0, x1, y1, z1) -> r[0] = Shapes.or(r[0], Block.box(
        x0 * 16, z0 * 16, (1 - y1) * 16,
        x1 * 16, z1 * 16, (1 - y0) * 16)));
    return r[0];
  }

  /** Rotates a shape 90° about the Y axis. */
  private static VoxelShape rotY90(VoxelShape s) {
    VoxelShape[] r = {Shapes.empty()};
    // Maps (x, y, z) to (1-z, y, x). A plate at z 0..3/16 becomes a plate at x 13/16..1, on the
    // east side.
    s.forAllBoxes((x0, y0, z0, x1, y1, z1) -> r[0] = Shapes.or(r[0], Block.box(
        (1 - z1) * 16, y0 * 16, x0 * 16,
        (1 - z0) * 16, y1 * 16, x1 * 16)));
    return r[0];
  }

  @Override
  public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
    int[] xy = rot(state.getValue(FACE), state.getValue(FACING));
    VoxelShape s = SHAPE_FLOOR;
    // Rebuilt on every call. For a wall, three X turns carry the floor slab to a plate at z
    // 0..3/16. Facing SOUTH adds no Y turn, leaving it against the north support; facing WEST adds
    // one, moving it to the east side.
    for (int i = 0; i < (xy[0] / 90) % 4; i++) s = rotX90(s);
    for (int i = 0; i < (xy[1] / 90) % 4; i++) s = rotY90(s);
    return s;
  }
}
