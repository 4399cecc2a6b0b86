// Stand-in (stubs/): androidx.fragment's FragmentActivity (served only as an AAR); the platform Activity does its work.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
