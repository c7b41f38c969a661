// Stand-in for Create's ElevatorColumn: one elevator shaft of a world (a column of contacts at
// x/z), holding the floor the elevator is sent to.
package com.simibubi.create.content.contraptions.elevator;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.LevelAccessor;

public class ElevatorColumn {

    private static final Map<LevelAccessor, Map<ColumnCoords, ElevatorColumn>> COLUMNS = new WeakHashMap<>();

    public record ColumnCoords(int x, int z) {}

    private Integer targetedYLevel;

    /** The column if one exists, else null. */
    public static ElevatorColumn get(LevelAccessor level, ColumnCoords coords) {
        Map<ColumnCoords, ElevatorColumn> columns = COLUMNS.get(level);
        return columns == null ? null : columns.get(coords);
    }

    public static ElevatorColumn getOrCreate(LevelAccessor level, ColumnCoords coords) {
        return COLUMNS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(coords, c -> new ElevatorColumn());
    }

    /** Sends the elevator to the floor at y. */
    public void target(int yLevel) {
        targetedYLevel = yLevel;
    }

    /** The floor the elevator was last sent to, or null if none. */
    public Integer getTargetedYLevel() {
        return targetedYLevel;
    }
}
