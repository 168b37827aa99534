package com.bratania.project.data;

/** Told about changes of a point (see SurveyPoint.listener). */
public interface PointListener {

    enum EventType { PointENCoordsChanged, PointLLHCoordsChanged, PointNameChanged }

    void onPointEvent(EventType type, SurveyPoint point);
}
