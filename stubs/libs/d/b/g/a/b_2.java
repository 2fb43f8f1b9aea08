// Hand-on to the support library under the name the app calls: ContextCompat.getColor.
package d.b.g.a;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class b_2 {
    public static int a(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
