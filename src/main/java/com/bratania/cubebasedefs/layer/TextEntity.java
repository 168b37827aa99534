package com.bratania.cubebasedefs.layer;

/**
 * A text of an imported drawing: one anchor vertex, the text and its height in drawing units.
 */
public class TextEntity extends LayerEntity {

    private String mText = "";
    private float mHeight = 1.0f;

    public TextEntity(Object owner, int id) {
        super(owner, id);
    }

    @Override
    public EntityType getType() {
        return EntityType.etText;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }

    /** Text height in drawing units. */
    public float getTextHeight() {
        return mHeight;
    }

    public float getHeight() {
        return mHeight;
    }

    public void setHeight(float height) {
        mHeight = height;
    }
}
