package com.bratania.project;

/**
 * The project's coordinate system as one line of text (the GEOCOORDSYSTEM form of
 * CoordinateSystemSerializer), e.g. for a QR code that another device reads with
 * CoordinateTextParser.
 */
public final class CoordinateTextExporter {

    private final CoordinateConverter converter;

    public CoordinateTextExporter(CoordinateConverter converter) {
        this.converter = converter;
    }

    public String export() {
        return new CoordinateSystemSerializer(converter.manager()).buildCoordinateSystemString();
    }
}
