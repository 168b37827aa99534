package db;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The augmented reality overlay of the survey screen: a view drawn over the camera picture. The
 * application object set with setAppInterface (it holds the AR targets) draws into it.
 */
public class AugmentedView extends View {

    private Object mAppInterface;

    public AugmentedView(Context context) {
        super(context);
    }

    public AugmentedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AugmentedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The application object that owns the AR content, or null. */
    public Object getAppInterface() {
        return mAppInterface;
    }

    public void setAppInterface(Object appInterface) {
        mAppInterface = appInterface;
        postInvalidate();
    }
}
