// Stand-in for the support library's fragment manager (obfuscated name m), on the framework's
// android.app.FragmentManager.
package android.support.v4.a;

import android.app.FragmentManager;

public class m {
    final FragmentManager manager;

    m(FragmentManager manager) {
        this.manager = manager;
    }

    public n a() {
        return new n(manager.beginTransaction());
    }
}
