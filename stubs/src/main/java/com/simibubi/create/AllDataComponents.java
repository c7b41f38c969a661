// Stand-in for Create's AllDataComponents: the clipboard's data component (registered as
// create:clipboard_content by Create.init).
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardContent;

import net.minecraft.core.component.DataComponentType;

public class AllDataComponents {

    public static final DataComponentType<ClipboardContent> CLIPBOARD_CONTENT =
        DataComponentType.<ClipboardContent>builder().build();
}
