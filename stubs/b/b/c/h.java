// Stand-in for the support library's base activity (short name kept as the app uses it):
// the real AppCompatActivity, with nothing added.
package b.b.c;

import androidx.appcompat.app.AppCompatActivity;

public class h extends AppCompatActivity {
}
