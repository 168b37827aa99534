package com.bratania.project.cubesp;

import com.bratania.cubebasedefs.Line2D;
import com.bratania.cubebasedefs.Point2D;
import com.bratania.cubebasedefs.Point3D;
import com.bratania.project.ProjectManager;
import com.bratania.project.data.SurveyPoint;
import com.bratania.project.data.SurveyPointList;

import java.util.ArrayList;
import java.util.List;

public final class AlignmentStakeoutData
    {
    /***************************************************************************
     * Properties
     **************************************************************************/

    // Associated alignment index
    public int alignmentIndex = Integer.MIN_VALUE;

    // Index of first point associated to the alignment
    public int firstPtIndex = Integer.MAX_VALUE;

    // Index of last point associated to the alignment
    public int lastPtIndex = Integer.MIN_VALUE;

    // Starting point of the alignment
    public Point2D ptA = new Point2D();

    // Line on which the alignment is defined
    public final Line2D alignmentLine = new Line2D();

    // Minimum and maximum height of the alignment
    public double minHeight = 0.0, maxHeight = 0.0;


    /***************************************************************************
     * Internals
     **************************************************************************/

    // The elevation points of the alignment, used to interpolate heights
    public final List<Point3D> elevationPoints = new ArrayList<>();

    // Total delta height, subtracted from the relative height in case of Relative_BA
    public double totalDeltaHeight;

    // Average distance of real alignment points from the reference one
    public double avgDistFromRefAlignment = 0.0;

    // Number of points real part of this alignment
    public int numPtsPartOfAlignment = 0;

    // Min distance of points from A
    public double minPtDistFromA = Double.NaN;

    // Max distance of points from A
    public double maxPtDistFromA = Double.NaN;

    /***************************************************************************
     * Methods
     **************************************************************************/

    // Find the first not staked point starting from startSearchPtIndex and moving by increment,
    // inside the range defined by startPtIndex / endPtIndex; points too near to the nearest
    // staked point are skipped
    public static int findUnstakedPointIndex(Point2D alignmentPt,
                                             SurveyPointList points,
                                             int startPtIndex,
                                             int endPtIndex,
                                             int increment,
                                             int startSearchPtIndex)
        {
        // Without settings a fixed tolerance of 0.3 is used instead of autoMoveMaxDist.
        final CubeSpSettings config = (CubeSpSettings) ProjectManager.getCurrentProject().getSettings(false);

        // Minimum distance of a not staked point from the nearest staked one
        final double tolerance = config != null ? config.autoMoveMaxDist : 0.3;

        // Search nearest staked point
        SurveyPoint nearestStaked = null;
        // Larger than any real distance, so the first staked point met always becomes the nearest.
        double minDist = 1e300;

        // The whole range [startPtIndex, endPtIndex] is scanned upward, whatever the sign of
        // increment.
        for (int index = startPtIndex; index >= startPtIndex && index <= endPtIndex; index++)
            {
            // Precondition: endPtIndex must be below points.size(), because no clamp is applied
            // here.
            final SurveyPoint srvPt = points.get(index);

            // Bit 0 of the flags marks a staked point
            boolean isStaked = (srvPt.getCubeSPFlags() & 1) != 0;
            if (!isStaked)
                continue;

            double d2D = srvPt.getENZ().distance2D(alignmentPt);
            // Strict comparison: on equal distances the first point in scan order is kept.
            if (d2D < minDist)
                {
                minDist = d2D;
                nearestStaked = srvPt;
                }
            }

        // Search not staked point
        for (int index = startSearchPtIndex; index >= startPtIndex && index <= endPtIndex; index += increment)
            {
            // The search begins at startSearchPtIndex. If that index is outside [startPtIndex,
            // endPtIndex], nothing is examined and -1 results.
            final SurveyPoint srvPt = points.get(index);

            boolean isStaked = (srvPt.getCubeSPFlags() & 1) != 0;
            // Staked points are skipped, and so are unstaked ones closer than tolerance to the
            // nearest staked point. Writing that test as !(d >= tolerance) also skips a point
            // whose distance is NaN.
            if (isStaked)
                continue;

            // Compare with nearest staked if any
            if (nearestStaked != null && !(nearestStaked.getENZ().distance2D(srvPt.getENZ()) >= tolerance))
                continue;

            // Got it, can exit
            return index;
            }

        // No unstaked point far enough from the nearest staked one was found in this direction.
        return -1;
        }

    // Return the index of the point nearest to the given XY, and not currently staked
    public final int indexForAlignmentPosition(SurveyPointList points, double north, double east)
        {
        // An empty list returns -1.
        int size = points.size();
        if (size > 0)
            {
            // Project the position on the alignment line
            final Point2D startPt = new Point2D();
            if (!alignmentLine.ProjectPoint(north, east, startPt))
                return -1;

            // Clamped to the last valid index so a stored range longer than the list still reads
            // valid points. No lower clamp is applied.
            final int startIndex = Math.min(firstPtIndex, size - 1);
            final int endIndex = Math.min(lastPtIndex, size - 1);

            // Get north, east, height of the first point and compute the delta of the projected position on the line
            final Point3D firstPt = points.get(startIndex).getENZ();
            final double startPtDeltaOnLine = alignmentLine.DeltaFromPtsOnLine(firstPt, startPt);

            // Compute lowIndex / highIndex starting from firstIndex / lastIndex
            int low = startIndex;
            int high = endIndex;

            // Binary search that assumes the points in the range are ordered by increasing delta
            // along the line. When it ends, low is the first index whose point lies past the
            // projected position.
            while (low <= high)
                {
                // The unsigned shift halves without overflow even when low + high exceeds
                // Integer.MAX_VALUE.
                final int current = (low + high) >>> 1;
                final SurveyPoint srvPt = points.get(current);
                final double curPtDeltaOnLine = alignmentLine.DeltaFromPtsOnLine(firstPt, srvPt.getENZ()) - startPtDeltaOnLine;

                // Points exactly at the projected position count as before it.
                if (curPtDeltaOnLine <= 0.0) // point at or before the projected position
                    low = current + 1;
                else if (curPtDeltaOnLine > 0.0) // point after the projected position
                    high = current - 1;
                }

            // Example: range 10..20 with points 10 to 13 at or before the position; low ends at
            // 14, so ptIndex is 13. If no point lies before it, low stays at startIndex and max
            // keeps startIndex.
            final int ptIndex = Math.max(low - 1, startIndex);

            // Search filtering staked points (nearest not staked going down and going up)
            int result1 = findUnstakedPointIndex(startPt, points, startIndex, endIndex, -1, ptIndex);

            // The downward search starts at ptIndex and the upward one at ptIndex + 1, so the two
            // sides never share an index.
            int result2 = findUnstakedPointIndex(startPt, points, startIndex, endIndex, 1, ptIndex + 1);

            // Return the nearest not staked point
            if (result1 != -1)
                {
                if (result2 != -1)
                    {
                    SurveyPoint srvPt1 = points.get(result1);
                    SurveyPoint srvPt2 = points.get(result2);
                    double projDist2 = startPt.distance2_2D(srvPt1.getENZ());
                    double projDist3 = startPt.distance2_2D(srvPt2.getENZ());
                    // Ties go to the upward result.
                    return projDist2 < projDist3 ? result1 : result2;
                    }
                else
                    return result1;
                }
            else
                return result2;
            }

        return -1;
        }

    // Return elevation of the device at XY position, or NaN in case of failures
    public final double elevationAt(ElevationMode elevationMode, double north, double east)
        {
        // Absolute mode interpolates Z along the line. The relative modes return the height change
        // from the first elevation point, and NaN comes only from an empty list.
        double heightOnAB;
        int count = elevationPoints.size();
        if (count > 0)
            {
            // Compute height on AB or BA if we can, else use always heightOnAB
            if (elevationMode == ElevationMode.Absolute)
                {
                // Get absolute height of the first point
                final Point3D first = elevationPoints.get(0);
                // With a single point, or when the position cannot be projected, the first point's
                // height is returned.
                heightOnAB = first.getZ();

                // Compute aproximated height on multiple segments
                if (count > 1)
                    {
                    // Project the position on the alignment line
                    Point2D projPt = new Point2D();
                    if (!alignmentLine.ProjectPoint(north, east, projPt))
                        return heightOnAB;

                    // Convert the projected point to its delta on the line
                    final double xyAsProjDelta = alignmentLine.DeltaFromPtsOnLine(first, projPt);

                    // Search right segment where the point is included
                    Point3D srvPt0, srvPt1;
                    double pt0Dist, pt1Dist;

                    Point2D proj0 = new Point2D();
                    Point2D proj1 = new Point2D();
                    for (int index = 0; index + 1 < count; index++)
                        {
                        srvPt0 = elevationPoints.get(index);
                        srvPt1 = elevationPoints.get(index + 1);

                        alignmentLine.ProjectPoint(srvPt0, proj0);
                        alignmentLine.ProjectPoint(srvPt1, proj1);

                        pt0Dist = alignmentLine.DeltaFromPtsOnLine(first, proj0);
                        pt1Dist = alignmentLine.DeltaFromPtsOnLine(first, proj1);

                        if (xyAsProjDelta >= pt0Dist && xyAsProjDelta <= pt1Dist)
                            {
                            // Apply interpolation using the right segment
                            final double denominator = Math.abs(pt1Dist - pt0Dist);
                            // A zero-length segment is not interpolated; the loop goes on and
                            // takes its end height.
                            if (denominator > 0.0)
                                {
                                double pt0H = srvPt0.getZ();
                                // Example: pt0Dist 10 and pt1Dist 20 with heights 100 and 102; a
                                // position at 15 gives 5 * 2 / 10 + 100 = 101.
                                return (xyAsProjDelta - pt0Dist) * (srvPt1.getZ() - pt0H) / denominator + pt0H;
                                }
                            }

                        // Outside the segment: keep the height of its last point
                        heightOnAB = srvPt1.getZ();
                        }
                    }

                // When no segment contains the position, on either side of the span, this holds
                // the height of the last elevation point.
                return heightOnAB;
                }
            else
                {
                // Get the first and the last point
                Point3D first = elevationPoints.get(0);
                Point3D last = elevationPoints.get(count - 1);

                if (count > 1)
                    {
                    // Project the position on the alignment line
                    Point2D projPt = new Point2D();
                    // A position that cannot be projected gives a relative height of 0.
                    if (!alignmentLine.ProjectPoint(north, east, projPt))
                        return 0.0;

                    // Compute the real distance
                    double posDist;
                    double totalDist = alignmentLine.DeltaFromPtsOnLine(first, last);

                    // Search right segment where the point is included
                    Point3D srvPt0, srvPt1;
                    double pDist0, pDist1;

                    Point2D tempProj0 = new Point2D();
                    Point2D tempProj1 = new Point2D();
                    // The position is kept 0.0001 inside [0, totalDist], so positions before the
                    // start or past the end take the heights at the ends.
                    posDist = alignmentLine.DeltaFromPtsOnLine(first, projPt);

                    // Keep the position just inside the alignment
                    if (posDist < 0.0)
                        posDist = 0.0001;
                    else if (posDist > totalDist)
                        posDist = totalDist - 0.0001;

                    // Heights add up as differences from the first point, so the result is 0 at
                    // the start.
                    heightOnAB = 0.0;
                    for (int index = 0; index + 1 < count; index++)
                        {
                        double deltaH;
                        srvPt0 = elevationPoints.get(index);
                        alignmentLine.ProjectPoint(srvPt0, tempProj0);
                        pDist0 = alignmentLine.DeltaFromPtsOnLine(first, tempProj0);

                        // A segment starting beyond the position stops the loop with the sum so
                        // far.
                        if (posDist < pDist0)
                            break; // exit immediately
                        else
                            {
                            srvPt1 = elevationPoints.get(index + 1);
                            alignmentLine.ProjectPoint(srvPt1, tempProj1);
                            pDist1 = alignmentLine.DeltaFromPtsOnLine(first, tempProj1);
                            deltaH = srvPt1.getZ() - srvPt0.getZ();
                            }

                        // Check again
                        if (posDist >= pDist1)
                            {
                            // The whole segment lies before the position: add its full rise and go
                            // on.
                            heightOnAB += deltaH;
                            continue;
                            }

                        // Interpolate and exit
                        final double denominator = Math.abs(pDist1 - pDist0);
                        // A zero-length segment adds nothing and still ends the loop. Example:
                        // points at 0, 10, 20 with Z 100, 103, 101 and posDist 15; the first
                        // segment adds 3, then (15 - 10) * -2 / 10 + 3 gives 2.
                        if (denominator > 0.0)
                            heightOnAB = (posDist - pDist0) * deltaH / denominator + heightOnAB;

                        // Exit the for loop
                        break;
                        }

                    // From AB to BA
                    if (elevationMode == ElevationMode.Relative_BA)
                        heightOnAB -= totalDeltaHeight;

                    // For Relative_BA, totalDeltaHeight has already been subtracted here.
                    return heightOnAB;
                    }
                else
                    return 0.0;
                }
            }

        // Reached only when elevationPoints is empty; relative modes with a single point return 0.
        return Double.NaN;
        }

    /**
     * NaN marks an empty range, and the first value sets both ends. A NaN value leaves the range
     * unchanged once it has been set.
     */
    public final void updateDistanceRange(double d)
        {
        if (Double.isNaN(minPtDistFromA))
            minPtDistFromA = maxPtDistFromA = d;
        else if (d < minPtDistFromA)
            minPtDistFromA = d;
        else if (d > maxPtDistFromA)
            maxPtDistFromA = d;
        }


    /***************************************************************************
     * Types
     **************************************************************************/

    public enum ElevationMode
        {
        /**
         * Absolute gives interpolated Z; Relative_AB gives the change from the first elevation
         * point; Relative_BA gives the same minus totalDeltaHeight.
         */
        Absolute,
        Relative_AB,
        Relative_BA,
        }
    }
