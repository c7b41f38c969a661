package com.velleria.create_lac.block;

import com.velleria.create_lac.menu.CardInscriberMenu;
import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.velleria.create_lac.register.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the inscriber's card and dye and puts the encoded card back into the card slot.
 * The slots are synced to clients so CardInscriberRenderer can show the card on the desk.
 */
public class CardInscriberBlockEntity extends BlockEntity implements MenuProvider {

    /** Slot 0 = card ({@link CardInscriberMenu#CARD_SLOT}), slot 1 = dye ({@link CardInscriberMenu#DYE_SLOT}). */
    public final SimpleContainer items = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Any slot edit (menu, encode) is saved and shown on the desk.
            if (!loading) syncToClient();
        }
    };
    /** Set while loadAdditional fills the slots, so loading does not resend the block. */
    private boolean loading = false;

    public CardInscriberBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.CARD_INSCRIBER.get(), pos, state);
    }

    // -------------------------------------------------------------------------
    // Sync
    // -------------------------------------------------------------------------

    public void syncToClient() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // -------------------------------------------------------------------------
    // Encoding
    // -------------------------------------------------------------------------

    /**
     * Replaces the card in slot 0 with the encoded one and plays the spray sound. The colour is
     * already on the encoded stack; it is passed along with it by CardInscriberConfirmPacket.
     */
    public void startEncode(ItemStack encoded, int color) {
        if (level == null || level.isClientSide()) return;
        // setItem goes through setChanged, which saves and syncs.
        items.setItem(CardInscriberMenu.CARD_SLOT, encoded);
        level.playSound(null, worldPosition, ModSounds.SPRAY.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
    }

    // -------------------------------------------------------------------------
    // Persistence
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ItemStack card = items.getItem(CardInscriberMenu.CARD_SLOT);
        ItemStack dye  = items.getItem(CardInscriberMenu.DYE_SLOT);
        // Empty slots write no key and load back empty.
        if (!card.isEmpty()) tag.put("Card", card.save(registries));
        if (!dye.isEmpty())  tag.put("Dye",  dye.save(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key gives an empty compound, which parses to an empty stack.
        loading = true;
        items.setItem(CardInscriberMenu.CARD_SLOT, ItemStack.parseOptional(registries, tag.getCompound("Card")));
        items.setItem(CardInscriberMenu.DYE_SLOT,  ItemStack.parseOptional(registries, tag.getCompound("Dye")));
        loading = false;
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    // -------------------------------------------------------------------------
    // MenuProvider
    // -------------------------------------------------------------------------

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.create_lac.card_inscriber");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInv, Player player) {
        return new CardInscriberMenu(id, playerInv, this);
    }
}
