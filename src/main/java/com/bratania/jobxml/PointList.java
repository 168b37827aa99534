/*
 * Keeps survey points in the order they were added, in a growable list that allows duplicates, and
 * offers index access, a count and a case-insensitive lookup by name.
 */
package com.bratania.jobxml;

public final class PointList
{

    protected java.util.List<com.bratania.jobxml.SurveyPoint> mPoints;

    public PointList()
    {
        mPoints = new java.util.ArrayList<com.bratania.jobxml.SurveyPoint>(32);
    }




    public final void addPoint(final com.bratania.jobxml.SurveyPoint point)
    {
        if(this.mPoints.add(point))
        {
            final int nTest = this.mPoints.size();
        }
    }

    @androidx.annotation.Nullable
    public final com.bratania.jobxml.SurveyPoint getPoint(final int nPointIndex)
    {
        // This delegates to List.get, so an index below 0 or at least getPointCount() throws
        // IndexOutOfBoundsException rather than returning null.
        return this.mPoints.get(nPointIndex);
    }

    public final int getPointCount()
    {
        return this.mPoints.size();
    }




    @SuppressWarnings("SpellCheckingInspection")
    @androidx.annotation.Nullable
    public final com.bratania.jobxml.SurveyPoint findPointByName(@androidx.annotation.NonNull final String name)
    {
        // The scan starts at index 0 and stops at the first case-insensitive name match, so among
        // duplicate names the earliest added point wins; -1 means no match, and the method then
        // returns null.
        int index_found = -1;

        for(int i = 0; i < this.mPoints.size(); i++)
        {
            if(this.mPoints.get(i).name.equalsIgnoreCase(name))
            {
                index_found = i;
                break;
            }
        }

        com.bratania.jobxml.SurveyPoint result = null;
        if(index_found >= 0)
        {
            result = getPoint(index_found);
        }

        return result;
    }

}
