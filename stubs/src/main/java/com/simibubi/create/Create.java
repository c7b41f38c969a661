// Stand-in for Create's main class: the shared redstone link network handler, and the few Create
// blocks, items and data components the mod looks up by id (registered under "create").
package com.simibubi.create;

import com.simibubi.create.content.contraptions.elevator.ElevatorContactBlock;
import com.simibubi.create.content.equipment.clipboard.ClipboardItem;
import com.simibubi.create.content.equipment.wrench.WrenchItem;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.item.TooltipModifier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class Create {

    public static final String ID = "create";

    public static final RedstoneLinkNetworkHandler REDSTONE_LINK_NETWORK_HANDLER = new RedstoneLinkNetworkHandler();

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
        DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, ID);

    public static final DeferredBlock<ElevatorContactBlock> ELEVATOR_CONTACT =
        BLOCKS.register("elevator_contact", () -> new ElevatorContactBlock(BlockBehaviour.Properties.of()));

    public static final DeferredItem<ClipboardItem> CLIPBOARD =
        ITEMS.register("clipboard", () -> new ClipboardItem(new Item.Properties()));
    public static final DeferredItem<WrenchItem> WRENCH =
        ITEMS.register("wrench", () -> new WrenchItem(new Item.Properties()));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<?>> CLIPBOARD_CONTENT =
        DATA_COMPONENTS.register("clipboard_content", () -> AllDataComponents.CLIPBOARD_CONTENT);

    /** What Create does when NeoForge loads it (before its addons): adds its registers to the mod bus
     *  and its clipboard and tooltip listeners to the game bus. */
    public static void init(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        DATA_COMPONENTS.register(modEventBus);
        NeoForge.EVENT_BUS.addListener(ClipboardItem::onRightClickBlock);
        NeoForge.EVENT_BUS.addListener(ClipboardItem::onLeftClickBlock);
        // Each item's registered tooltip modifier adds its lines.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent e) -> {
            TooltipModifier modifier = TooltipModifier.REGISTRY.get(e.getItemStack().getItem());
            if (modifier != null) modifier.modify(e.getItemStack(), e.getToolTip());
        });
    }
}
