// Stand-in for the support library's fragment transaction (obfuscated name n), on the
// framework's android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class n {
    final FragmentTransaction transaction;

    n(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public n b(k fragment) {
        transaction.remove(fragment);
        return this;
    }

    public int c() {
        return transaction.commit();
    }
}
