package com.bratania.project.data;

import com.bratania.cubeminicad.CADProjectData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The points and CAD data of the open project for drawing. Readers take the read lock with
 * {@link #lockPointsForReading(String)}, walk the points and give it back with
 * {@link #UnlockForReading(String)}; {@link #reload()} takes the write lock.
 */
public class ProjectData {

    private static ProjectData sInstance;

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private List<LayerPoint> points = new ArrayList<>();
    private volatile boolean loaded;
    private final AtomicInteger generation = new AtomicInteger();

    private ProjectPointList source;

    protected ProjectData() {
    }

    /** The points of another data source (not the open project). */
    public ProjectData(ProjectPointList source) {
        this.source = source;
        this.loaded = true;
    }

    public ProjectPointList getSource() { return source; }

    public static synchronized ProjectData getInstance() {
        if (sInstance == null) sInstance = new ProjectData();
        return sInstance;
    }

    /** The alignments the open CubeSP project stakes out. */
    public static final class Alignment {
        private final AlignmentType type;

        public Alignment(AlignmentType type) { this.type = type; }

        public AlignmentType getType() { return type; }
    }

    /**
     * The project's alignment: virtual parallel alignments when A and B are set and a minimum
     * distance between alignments is given, the A-B alignment when only A and B are set.
     */
    public Alignment getAlignment() {
        com.bratania.project.cubesp.CubeSpSettings s = com.bratania.project.ProjectManager.getInstance().getSettings(false);
        if (s.startingPt == null || s.endingPt == null) return new Alignment(AlignmentType.None);
        if (s.autoAlignmentsMinAlignmentsDist > 0) return new Alignment(AlignmentType.VirtualParallelAlignmentsToGivenABAlignmentAndDistanceFromA);
        return new Alignment(AlignmentType.ABAlignment);
    }

    public CADProjectData getCad() {
        return DataManager.getInstance().getCad();
    }

    /** Reads the points of the open project again. */
    public void reload() {
        int gen = generation.get();
        List<LayerPoint> fresh = DataManager.getInstance().queryPoints(null, null);
        lock.writeLock().lock();
        try {
            points = fresh;
            loaded = gen == generation.get();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /** The points are read again (reload) when next asked for; cheaper than reload after each change. */
    public void invalidate() {
        generation.incrementAndGet();
        loaded = false;
    }

    /** Takes the read lock for the owner and returns the points; call UnlockForReading after. */
    public Iterator<LayerPoint> lockPointsForReading(String owner) {
        if (!loaded) reload();
        lock.readLock().lock();
        return points.iterator();
    }

    /** Takes the read lock for the owner; give it back with UnlockForReading. */
    public void LockForReading(String owner) {
        if (!loaded) reload();
        lock.readLock().lock();
    }

    /** The points (call between LockForReading and UnlockForReading). */
    public List<LayerPoint> getPoints() {
        if (!loaded && lock.getReadHoldCount() == 0) reload();
        return points;
    }

    /** Number of loaded points (call between LockForReading and UnlockForReading). */
    public int getLoadedPointCount() {
        return points.size();
    }

    /** The loaded point with the id, or null. */
    public LayerPoint findById(long pointId) {
        if (!loaded) reload();
        lock.readLock().lock();
        try {
            for (LayerPoint p : points) {
                if (p.getId() == pointId) return p;
            }
            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void UnlockForReading(String owner) {
        lock.readLock().unlock();
    }

    public int getPointCount() {
        if (!loaded) reload();
        lock.readLock().lock();
        try {
            return points.size();
        } finally {
            lock.readLock().unlock();
        }
    }
}
