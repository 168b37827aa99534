package com.bratania.cubebasedefs.layer;

/**
 * A raster image placed in an imported drawing: its four corners (upper left, upper right,
 * bottom right, bottom left) and the path of the image file.
 */
public class ImageEntity extends LayerEntity {

    private String mPath = "";

    public ImageEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etImage;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path == null ? "" : path;
    }
}
