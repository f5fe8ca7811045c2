package com.huawei.mcs.base;

import com.huawei.mcs.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The long-lived operations (transfer and message tasks) that the network monitors resume or
 * hang up when the connection changes.
 */
public final class McsTask {
    private static final List<McsOperation> OPERATIONS = new CopyOnWriteArrayList<>();

    private McsTask() {
    }

    public static void append(McsOperation operation) {
        // Each operation is kept once, compared by equals. This class never removes one.
        if (!OPERATIONS.contains(operation)) {
            OPERATIONS.add(operation);
        }
    }

    /** A copy, so callers may iterate while tasks are appended. */
    public static List<McsOperation> list() {
        // The copy is a snapshot: tasks appended later do not show in it.
        return new ArrayList<>(OPERATIONS);
    }
}
