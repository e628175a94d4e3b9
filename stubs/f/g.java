package f;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the shrunk name of the activity that hosts the fragments: the support library's
 * AppCompatActivity.
 */
public class g extends AppCompatActivity {
}
