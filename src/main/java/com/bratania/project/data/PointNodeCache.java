package com.bratania.project.data;

import java.util.HashMap;
import java.util.Map;

/** Point nodes by point id, kept while the CAD view shows them; cleared when it starts again. */
public final class PointNodeCache {

    private static final Map<Long, PointNode> NODES = new HashMap<>();

    private PointNodeCache() {
    }

    public static synchronized PointNode get(long pointId) { return NODES.get(pointId); }

    public static synchronized void put(long pointId, PointNode node) { NODES.put(pointId, node); }

    public static synchronized void clear() { NODES.clear(); }
}
