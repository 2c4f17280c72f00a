// Stand-in for androidx.fragment (Google's Maven can't be reached here): the platform's Fragment.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
