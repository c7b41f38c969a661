/*
 * Renders the inverted redstone link by passing each render call unchanged to Create's
 * LinkRenderer.renderOnBlockEntity, so it shows the same link visuals as Create's own link block.
 * The renderer keeps no state and ignores its context.
 */
package com.velleria.create_lac.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velleria.create_lac.block.InvertedRedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.link.LinkRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Same rendering as {@code LinkRenderer}, drawn from the inverted-link BE by delegating
 * to its {@code renderOnBlockEntity} entrypoint.
 */
public class InvertedLinkRenderer implements BlockEntityRenderer<InvertedRedstoneLinkBlockEntity> {

    public InvertedLinkRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void render(InvertedRedstoneLinkBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        LinkRenderer.renderOnBlockEntity(be, partial, pose, buffers, light, overlay);
    }
}
