package com.bratania.project;

public class ProjectCodeActivity extends com.bratania.base.GeoBaseActivityNoIMUPopups {
}
