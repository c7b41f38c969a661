/*
 * Draws the gear switch's lever as a separately baked mesh, turned by an angle sampled from
 * keyframes read once from a JSON resource. render() loads the animation and builds the cached
 * lever buffer on first use. It then turns ticks since the block entity's start tick into seconds,
 * samples the angle, orients the mesh to the block's face and facing, and spins it about the
 * pivot. The animation data and the mesh sit in static fields shared by every switch; reloadAnim()
 * clears both, so the next render rebuilds them.
 */
package com.velleria.create_lac.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;
import com.mojang.math.Transformation;
import com.velleria.create_lac.block.IndustrialGearSwitchBlock;
import com.velleria.create_lac.block.IndustrialGearSwitchBlockEntity;

import java.io.InputStream;
import java.io.InputStreamReader;

import net.createmod.catnip.render.SuperBufferFactory;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.BlockModelRotation;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

/**
 * Renders the switch lever from the lever part model, rotated per {@code animation.json}.
 * The baked mesh is rotated around the pivot/axis/offset taken from animation.json.
 */
public class IndustrialGearSwitchRenderer implements BlockEntityRenderer<IndustrialGearSwitchBlockEntity> {

    public static final ModelResourceLocation LEVER =
            ModelResourceLocation.standalone(
                    ResourceLocation.fromNamespaceAndPath("create_lac", "block/industrial_gear_switch_lever_part"));

    /**
     * Mesh shared by every switch, built from the state of the first switch rendered; null until
     * then and after reloadAnim().
     */
    private static SuperByteBuffer leverBuf;

    private static final ResourceLocation ANIM =
            ResourceLocation.fromNamespaceAndPath("create_lac", "gearswitch/animation.json");
    /**
     * Defaults kept unless the JSON overrides them: pivot and offset in model pixels (sixteenths
     * of a block), kfTime in seconds, kfAngle in degrees.
     */
    private static float[] pivot = {8f, 3f, 6.9f};
    private static float[] offset = {0f, 0f, 0f};
    private static char axis = 'x';
    private static float[] kfTime = {0f, 0.30f};
    private static float[] kfAngle = {0f, 90f};
    private static boolean animLoaded = false;

    public IndustrialGearSwitchRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    private static void loadAnim() {
        if (animLoaded) return;
        // Set before reading, so a failed load is not retried each frame; the defaults, or
        // whatever was parsed before the failure, stay in use.
        animLoaded = true;
        try (InputStream res = Minecraft.getInstance().getResourceManager().open(ANIM);
             InputStreamReader r = new InputStreamReader(res)) {
            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
            // Axis, pivot and offset are optional and only the first character of "axis" counts; a
            // missing "keyframes" array throws, which the catch below logs.
            if (o.has("axis")) axis = o.get("axis").getAsString().charAt(0);
            if (o.has("pivot")) {
                JsonArray p = o.getAsJsonArray("pivot");
                pivot = new float[]{p.get(0).getAsFloat(), p.get(1).getAsFloat(), p.get(2).getAsFloat()};
            }
            if (o.has("offset")) {
                JsonArray of = o.getAsJsonArray("offset");
                offset = new float[]{of.get(0).getAsFloat(), of.get(1).getAsFloat(), of.get(2).getAsFloat()};
            }
            JsonArray kf = o.getAsJsonArray("keyframes");
            // Keyframes replace both arrays wholesale and must be in ascending time order for
            // sample() to pick the right segment.
            kfTime = new float[kf.size()];
            kfAngle = new float[kf.size()];
            for (int i = 0; i < kf.size(); i++) {
                JsonObject k = kf.get(i).getAsJsonObject();
                kfTime[i] = k.get("time").getAsFloat();
                kfAngle[i] = k.get("angle").getAsFloat();
            }
        } catch (Exception e) {
            LogUtils.getLogger().error("[create_lac] gear switch anim load failed", e);
        }
    }

    /**
     * Piecewise-linear lookup: it clamps before the first and after the last keyframe, otherwise
     * it interpolates in the first segment whose end time is at or after t. With the defaults {0,
     * 0.3}/{0, 90}, t = 0.15 gives f = 0.5, so 45°, and t = 1 returns 90°.
     */
    private static float sample(float t) {
        if (kfTime.length == 0) return 0f;
        if (t <= kfTime[0]) return kfAngle[0];
        for (int i = 1; i < kfTime.length; i++) {
            if (t <= kfTime[i]) {
                float f = (t - kfTime[i - 1]) / (kfTime[i] - kfTime[i - 1]);
                return kfAngle[i - 1] + (kfAngle[i] - kfAngle[i - 1]) * f;
            }
        }
        return kfAngle[kfAngle.length - 1];
    }

    /** Re-read animation.json on the next render. */
    public static void reloadAnim() {
        animLoaded = false;
        leverBuf = null; // geometry changed, rebuild the mesh too
    }

    @Override
    public void render(IndustrialGearSwitchBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState state = be.getBlockState();
        // Guards the FACE and FACING lookups below, which only exist on this block's states.
        if (!(state.getBlock() instanceof IndustrialGearSwitchBlock)) return;
        loadAnim();
        if (leverBuf == null) {
            BakedModel model = Minecraft.getInstance().getModelManager().getModel(LEVER);
            // With no baked lever model, nothing is drawn and the build is retried on the next
            // frame.
            if (model == null) return;
            leverBuf = SuperBufferFactory.getInstance().createForBlock(model, state);
        }

        long start = be.getStartTick();
        float angle;
        // A negative start tick means no animation has begun, so the first keyframe's angle holds.
        // Elapsed game ticks plus the partial tick, over 20, gives seconds: 3 ticks + 0.5 gives
        // 0.175 s, 52.5° with the defaults.
        if (start >= 0 && be.getLevel() != null) {
            angle = sample(((be.getLevel().getGameTime() - start) + partial) / 20f);
        } else {
            angle = sample(0f);
        }

        int[] xy = rotation(state.getValue(IndustrialGearSwitchBlock.FACE), state.getValue(IndustrialGearSwitchBlock.FACING));
        Transformation orient = BlockModelRotation.by(xy[0], xy[1]).getRotation();
        // Local rotation axis from animation.json.
        Axis rotAxis = switch (axis) {
            case 'y' -> Axis.YP;
            case 'z' -> Axis.ZP;
            default  -> Axis.XP;
        };
        // Pivot from pixels to block units, e.g. 8 / 16 = 0.5.
        float px = pivot[0] / 16f, py = pivot[1] / 16f, pz = pivot[2] / 16f;

        SuperByteBuffer buf = leverBuf;
        // The buffer is shared by every switch, so transforms from the previous draw are cleared
        // before this one's are stacked.
        buf.reset();
        PoseStack s = buf.getTransforms();
        // 1. orient the whole lever for wall/floor/ceiling + facing
        s.translate(0.5, 0.5, 0.5);
        // Rotating about the block centre keeps the lever inside its own cell.
        s.mulPose(orient.getMatrix());
        s.translate(-0.5, -0.5, -0.5);
        // 2. animation offset (/16 from pixels)
        s.translate(offset[0] / 16f, offset[1] / 16f, offset[2] / 16f);
        // 3. rotate around the anim pivot, in the lever's local frame
        s.translate(px, py, pz);
        // Applied after orient, so the axis is in the lever's unrotated model frame, not world
        // space.
        s.mulPose(rotAxis.rotationDegrees(angle));
        s.translate(-px, -py, -pz);
        // 4. render cutout
        buf.light(light);
        buf.renderInto(pose, buffers.getBuffer(RenderType.cutout()));
    }

    // Block model rotation (x, y) for the given attach face and facing.
    private static int[] rotation(AttachFace face, Direction facing) {
        // Wall gives x 270 and ceiling x 180. Floor facings map N 0, E 90, S 180, W 270; wall and
        // ceiling use N 180, E 270, S 0, W 90. For example, wall facing EAST yields (270, 270).
        int rotX = switch (face) {
            case FLOOR -> 0;
            case WALL -> 270;
            case CEILING -> 180;
        };
        int rotY = switch (face) {
            case FLOOR -> switch (facing) {
                case EAST -> 90;
                case SOUTH -> 180;
                case WEST -> 270;
                default -> 0;
            };
            default -> switch (facing) {
                case EAST -> 270;
                case WEST -> 90;
                case NORTH -> 180;
                default -> 0;
            };
        };
        return new int[]{rotX, rotY};
    }
}
