package com.bratania.survey.stakeout.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellatec.roadlib.CStakeRoadManage;
import com.pellatec.roadlib.eRoadDesignType;
import com.pellatec.roadlib.eStakeErrorType;
import com.pellatec.roadlib.tagIntersectItem;
import com.pellatec.roadlib.tagStakeNode;
import com.pellatec.roadlib.tagStakeResult;

import org.junit.Test;

/**
 * Road stakeout through the road library: a road given by intersection points (north 100 m, a
 * 50 m right curve, east 100 m), the station and offset of a position, the way to a station, and
 * a position off the road.
 */
public class RoadStakeoutTest {

	private static tagIntersectItem pi(double n, double e, double r) {
		tagIntersectItem it = new tagIntersectItem();
		it.north = n;
		it.east = e;
		it.radius = r;
		return it;
	}

	private static CStakeRoadManage road() {
		CStakeRoadManage road = new CStakeRoadManage();
		road.AddIntersectItem(pi(0, 0, 0));
		road.AddIntersectItem(pi(100, 0, 50));
		road.AddIntersectItem(pi(100, 100, 0));
		assertEquals(eStakeErrorType.SUCCESS, road.DesignCalculate(eRoadDesignType.INTERSECT));
		return road;
	}

	@Test
	public void stationAndOffsetOfAPositionAndTheWayToAStation() {
		CStakeRoadManage road = road();
		assertEquals(3, road.GetElementCount());
		double[] min = new double[1], max = new double[1];
		assertTrue(road.GetMileageBound(min, max));
		assertEquals(100 + 25 * Math.PI, max[0], 1e-6);

		tagStakeResult result = new tagStakeResult();
		assertEquals(eStakeErrorType.SUCCESS, road.StakeCalculate(20, 3, 30, result));
		assertEquals(20, result.mileage, 1e-6);
		assertEquals(3, result.offset, 1e-6);
		assertEquals(10, result.forward, 1e-6);
		assertEquals(-3, result.right, 1e-6);

		// on the curve, 45 degrees round, 2 m left (outside the curve, 52 m from its centre)
		double station = 50 + 25 * Math.PI / 2;
		tagStakeNode node = new tagStakeNode();
		assertTrue(road.GetNodeformMileage(station, -2, 0, node));
		assertEquals(50 + 52 * Math.sin(Math.PI / 4), node.north, 1e-6);
		assertEquals(50 - 52 * Math.cos(Math.PI / 4), node.east, 1e-6);
		assertEquals(45, node.azimuth, 1e-6);
		assertEquals(eStakeErrorType.SUCCESS, road.StakeCalculate(node.north, node.east, Double.NaN, result));
		assertEquals(station, result.mileage, 1e-6);
		assertEquals(-2, result.offset, 1e-6);
		road.delete();
	}

	@Test
	public void aPositionBeforeTheStartIsOffTheRoad() {
		CStakeRoadManage road = road();
		assertEquals(eStakeErrorType.OUT_OF_RANGE, road.StakeCalculate(-10, 0, Double.NaN, new tagStakeResult()));
		road.delete();
	}
}
