// Stand-in for the support library's colour helper (obfuscated name a), on Context.getColor.
package android.support.v4.b;

import android.content.Context;

public class a_2 {

    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
