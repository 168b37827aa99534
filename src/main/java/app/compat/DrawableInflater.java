/*
 * Static pass-throughs to the framework's theme-aware drawable inflation and to a TypedArray's
 * changing-configuration mask. Each method hands its arguments straight to the platform call.
 */
package app.compat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DrawableInflater {

  /**
   * Builds a drawable from the parser's current element and applies the theme. IO and XML parsing
   * errors propagate to the caller.
   */
  public static Drawable createFromXmlInner(final Resources resources, final XmlPullParser parser, final AttributeSet attrs, final Resources.Theme theme) throws IOException, XmlPullParserException {
    return Drawable.createFromXmlInner(resources, parser, attrs, theme);
  }

  /**
   * Inflates an existing drawable in place from the given XML and theme.
   */
  public static void inflate(final Drawable drawable, final Resources resources, final XmlPullParser parser, final AttributeSet attrs, final Resources.Theme theme) throws IOException, XmlPullParserException {
    drawable.inflate(resources, parser, attrs, theme);
  }

  public static int getChangingConfigurations(final TypedArray typedArray) {
    return typedArray.getChangingConfigurations();
  }

}
