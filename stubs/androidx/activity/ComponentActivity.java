// Stand-in for androidx.activity's ComponentActivity (Google's Maven can't be reached here): the
// platform's Activity.
package androidx.activity;

public class ComponentActivity extends android.app.Activity {
}
