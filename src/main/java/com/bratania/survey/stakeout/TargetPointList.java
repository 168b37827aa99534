package com.bratania.survey.stakeout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The target points of a stakeout, read by the painters under a read lock (the owner names
 * itself on lock and unlock).
 */
public class TargetPointList {
	private final List<StakeoutPoint> mPoints = new ArrayList<>();
	private final ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();

	public void add(StakeoutPoint p) {
		mLock.writeLock().lock();
		try {
			mPoints.add(p);
		} finally {
			mLock.writeLock().unlock();
		}
	}

	public void LockForReading(String owner) {
		mLock.readLock().lock();
	}

	public void UnlockForReading(String owner) {
		mLock.readLock().unlock();
	}

	public int getCount() {
		return mPoints.size();
	}

	public StakeoutPoint getPoint(int index) {
		return mPoints.get(index);
	}
}
