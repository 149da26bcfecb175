package androidx.appcompat.app;

import android.app.Activity;

/** Stand-in for AndroidX AppCompat (served only as an AAR): a plain platform Activity. */
public class AppCompatActivity extends Activity {
}
