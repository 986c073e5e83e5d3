package android.databinding;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Replacement for the DynamicUtil of later data binding library versions, which are not served:
 * the generated binding classes resolve drawables and colours of the view's context through it.
 */
public class DynamicUtil {

    public static Drawable getDrawableFromResource(View view, int resourceId) {
        return ContextCompat.getDrawable(view.getContext(), resourceId);
    }

    public static int getColorFromResource(View view, int resourceId) {
        return ContextCompat.getColor(view.getContext(), resourceId);
    }
}
