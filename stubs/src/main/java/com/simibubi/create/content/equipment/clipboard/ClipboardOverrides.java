// Stand-in for Create's ClipboardOverrides: only the clipboard's state enum.
package com.simibubi.create.content.equipment.clipboard;

public class ClipboardOverrides {

    public enum ClipboardType {
        EMPTY, WRITTEN, EDITING
    }
}
