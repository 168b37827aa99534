package com.bratania.survey;

/**
 * What a survey map shows in one work mode.
 */
public class ModeVisibility {
    /** Points of the project's point library. */
    public boolean bPointLibrary = false;
    /** External drawings (DXF, SHP and other layers). */
    public boolean bExternalDrawings = false;
    /** Entities of the mini CAD. */
    public boolean bMiniCADEntities = false;
    /** TIN triangles of the mini CAD. */
    public boolean bMiniCADTINs = false;
    /** The movement pointer of the instrument position. */
    public boolean bMovementPointer = false;
    /** The background map (Google, Bing, OpenStreetMap). */
    public boolean bBackgroundMap = false;
    /** The stakeout target. */
    public boolean bStakeoutTarget = false;
}
