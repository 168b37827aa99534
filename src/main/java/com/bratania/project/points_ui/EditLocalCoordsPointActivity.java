package com.bratania.project.points_ui;

public class EditLocalCoordsPointActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
