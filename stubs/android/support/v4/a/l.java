// Stand-in for the support library's activity (obfuscated name l), on android.app.Activity.
package android.support.v4.a;

import android.app.Activity;

public class l extends Activity {

    public m e() {
        return new m(getFragmentManager());
    }
}
