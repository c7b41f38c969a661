// Stand-in for Minecraft's ModelManager: every model id gives the no-op model.
package net.minecraft.client.resources.model;

public class ModelManager {
    public BakedModel getModel(ModelResourceLocation id) {
        return BakedModel.EMPTY;
    }
}
