package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.block.ModuleItemFrameTuning;
import com.velleria.create_lac.block.ModuleMicroTuning;
import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.register.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the modules installed on a module anchor, each at its layout slot with its
 * {@link ModuleMicroTuning} transform: buttons and levers by powered state (buttons dyed with the
 * slot colour), item frames with their displayed item, and small tint lights as an undyed casing
 * plus a bulb dyed with the slot colour. Colours reach the models through DYED_COLOR on the stack,
 * which the item colour handlers read.
 */
public class ModuleAnchorRenderer implements BlockEntityRenderer<ModuleAnchorBlockEntity> {

    // ── Module models (registered in CreateLAC.registerAdditionalModels) ─────

    public static final ModelResourceLocation BUTTON_OFF = model("block/modular_button_off");
    public static final ModelResourceLocation BUTTON_ON  = model("block/modular_button_on");
    public static final ModelResourceLocation LEVER_OFF  = model("block/modular_lever_off");
    public static final ModelResourceLocation LEVER_ON   = model("block/modular_lever_on");
    public static final ModelResourceLocation ITEM_FRAME_MODEL      = model("block/modular_item_frame");
    public static final ModelResourceLocation ITEM_FRAME_MODEL_DARK = model("block/modular_item_frame_dark");

    /**
     * Keyed by casing name, the same keys as ModBlocks.SMALL_TINT_CASINGS and
     * ModuleType.tintLightCasing(). OFF/ON are the bulb (tint layer 0), BASE the undyed casing.
     */
    public static final Map<String, ModelResourceLocation> TINT_LIGHT_OFF  = new HashMap<>();
    public static final Map<String, ModelResourceLocation> TINT_LIGHT_ON   = new HashMap<>();
    public static final Map<String, ModelResourceLocation> TINT_LIGHT_BASE = new HashMap<>();
    static {
        for (String c : new String[]{"andesite", "industrial", "copper", "brass"}) {
            TINT_LIGHT_OFF.put(c, model("block/" + c + "_small_tint_light_off"));
            TINT_LIGHT_ON.put(c, model("block/" + c + "_small_tint_light_on"));
            TINT_LIGHT_BASE.put(c, model("block/" + c + "_small_tint_light_base"));
        }
    }

    private static ModelResourceLocation model(String path) {
        return ModelResourceLocation.standalone(ResourceLocation.fromNamespaceAndPath("create_lac", path));
    }

    /**
     * Moves each channel 10% of the way to 255, so a dyed bulb reads a little lighter than the
     * dye. For example 0x000000 gives 0x191919 and white stays white.
     */
    public static int brighten10(int rgb) {
        int r = (rgb >> 16) & 0xFF, g = (rgb >> 8) & 0xFF, b = rgb & 0xFF;
        r += (255 - r) / 10;
        g += (255 - g) / 10;
        b += (255 - b) / 10;
        return (r << 16) | (g << 8) | b;
    }

    public ModuleAnchorRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(ModuleAnchorBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        if (!(state.getBlock() instanceof ModuleAnchorBlock)) return;
        int layoutIdx = be.getLayoutIndex();
        // No layout means nothing installed yet.
        if (layoutIdx < 0) return;
        // The resolved index picks both the slot positions and the tuning, as the hitboxes do.
        int resolvedIdx = ModuleAnchorLayouts.resolveIndex(layoutIdx, state);
        ModuleAnchorLayouts.Layout layout = ModuleAnchorLayouts.LAYOUTS[resolvedIdx];
        int[] xy = ModuleAnchorBlock.modelRotation(state);
        // East/west facing anchors turn the frame content the other way round.
        Direction facing = state.getValue(ModuleAnchorBlock.FACING);
        boolean eastWest = facing == Direction.EAST || facing == Direction.WEST;

        pose.pushPose();
        // 1. the anchor's own model rotation, so the slots lie on the panel
        pose.translate(0.5, 0.5, 0.5);
        pose.mulPose(BlockModelRotation.by(xy[0], xy[1]).getRotation().getMatrix());
        pose.translate(-0.5, -0.5, -0.5);

        for (int i = 0; i < layout.slotCount(); i++) {
            ModuleType type = be.getSlotType(i);
            if (type == null) continue;
            ModuleMicroTuning.SlotTuning t = ModuleMicroTuning.get(resolvedIdx, i);
            pose.pushPose();
            // 2. slot centre: layout x along local x, layout y along local z
            pose.translate(layout.x()[i] - 0.5f, 0f, layout.y()[i] - 0.5f);
            // 3. slot tuning; the default (0.5, 0.5, 0.5) is the model centre, where the item
            // renderer expects the origin
            pose.translate(t.tx, t.ty, t.tz);
            pose.mulPose(Axis.XP.rotationDegrees(t.rx));
            pose.mulPose(Axis.YP.rotationDegrees(t.ry));
            pose.mulPose(Axis.ZP.rotationDegrees(t.rz));
            renderModule(be, i, type, eastWest, pose, buffers, light, overlay);
            pose.popPose();
        }
        pose.popPose();
    }

    private static void renderModule(ModuleAnchorBlockEntity be, int slot, ModuleType type, boolean eastWest,
                                     PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        boolean powered = be.isSlotPowered(slot);
        switch (type) {
            case BUTTON -> {
                ItemStack stack = new ItemStack(ModItems.MODULAR_BUTTON.get());
                stack.set(DataComponents.DYED_COLOR, new DyedItemColor(be.getSlotColor(slot), false));
                draw(stack, powered ? BUTTON_ON : BUTTON_OFF, pose, buffers, light, overlay);
            }
            case LEVER -> draw(new ItemStack(ModItems.MODULAR_LEVER.get()),
                    powered ? LEVER_ON : LEVER_OFF, pose, buffers, light, overlay);
            case ITEM_FRAME, ITEM_FRAME_DARK -> {
                boolean dark = type == ModuleType.ITEM_FRAME_DARK;
                ItemStack frame = new ItemStack(dark
                        ? ModItems.MODULAR_ITEM_FRAME_DARK.get() : ModItems.MODULAR_ITEM_FRAME.get());
                pose.pushPose();
                apply(pose, ModuleItemFrameTuning.FRAME);
                draw(frame, dark ? ITEM_FRAME_MODEL_DARK : ITEM_FRAME_MODEL, pose, buffers, light, overlay);
                pose.popPose();
                renderFrameContent(be.getSlotDisplayedItem(slot), be, eastWest, pose, buffers, light, overlay);
            }
            default -> {
                // Small tint lights: undyed casing, then the bulb by lit state in the slot colour.
                String casing = type.tintLightCasing();
                ItemStack base = new ItemStack(ModItems.SMALL_TINT_LIGHTS.get(casing).get());
                draw(base, TINT_LIGHT_BASE.get(casing), pose, buffers, light, overlay);
                ItemStack bulb = base.copy();
                bulb.set(DataComponents.DYED_COLOR, new DyedItemColor(brighten10(be.getSlotColor(slot)), false));
                // A lit bulb glows regardless of the light around it.
                draw(bulb, powered ? TINT_LIGHT_ON.get(casing) : TINT_LIGHT_OFF.get(casing),
                        pose, buffers, powered ? LightTexture.FULL_BRIGHT : light, overlay);
            }
        }
    }

    /** The displayed item of a frame slot; ModularItemFrameRenderer does the same for the standalone frame. */
    private static void renderFrameContent(ItemStack stack, ModuleAnchorBlockEntity be, boolean eastWest,
                                           PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (stack.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        // Looked up with the level so item overrides apply; it decides block versus flat item.
        BakedModel model = mc.getItemRenderer().getModel(stack, be.getLevel(), null, 0);
        ModuleItemFrameTuning.Transform t = model.isGui3d()
                ? (eastWest ? ModuleItemFrameTuning.BLOCK_CONTENT_EW : ModuleItemFrameTuning.BLOCK_CONTENT)
                : (eastWest ? ModuleItemFrameTuning.ITEM_CONTENT_EW : ModuleItemFrameTuning.ITEM_CONTENT);
        pose.pushPose();
        apply(pose, t);
        mc.getItemRenderer().render(stack, ItemDisplayContext.FIXED, false, pose, buffers, light, overlay, model);
        pose.popPose();
    }

    // Offset, then rotation X → Y → Z, then uniform scale.
    private static void apply(PoseStack pose, ModuleItemFrameTuning.Transform t) {
        pose.translate(t.tx, t.ty, t.tz);
        pose.mulPose(Axis.XP.rotationDegrees(t.rx));
        pose.mulPose(Axis.YP.rotationDegrees(t.ry));
        pose.mulPose(Axis.ZP.rotationDegrees(t.rz));
        pose.scale(t.scale, t.scale, t.scale);
    }

    private static void draw(ItemStack stack, ModelResourceLocation mrl, PoseStack pose,
                             MultiBufferSource buffers, int light, int overlay) {
        BakedModel model = Minecraft.getInstance().getModelManager().getModel(mrl);
        Minecraft.getInstance().getItemRenderer()
                .render(stack, ItemDisplayContext.FIXED, false, pose, buffers, light, overlay, model);
    }
}
