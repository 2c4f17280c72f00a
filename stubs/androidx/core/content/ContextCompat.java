// Stand-in for androidx.core's ContextCompat (Google's Maven can't be reached here): the platform's Context calls.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
