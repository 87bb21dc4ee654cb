/*
 * Resolves the package's launcher intent, checks that it names MyCreation, then starts that
 * activity through Robolectric's full setup and checks that the back and gallery views exist, that
 * novideoimg is visible and that the lstList grid is gone in a fresh test environment.
 */
package galtetro.treecollage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import galtetro.treecollage.activities.MyCreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherIntentStartsMyCreationWithItsViews() throws Exception {
        // getLaunchIntentForPackage gives null when no launcher activity is declared, and the next
        // line would then throw instead of failing an assertion.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MyCreation.class.getName(), intent.getComponent().getClassName());
        // Starts the class named by the intent rather than MyCreation directly, so the check
        // covers what the launcher would open; setup() takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        assertNotNull(activity.findViewById(R.id.back));
        assertNotNull(activity.findViewById(R.id.ivGallery));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimg).getVisibility());
        assertEquals(View.GONE, ((GridView) activity.findViewById(R.id.lstList)).getVisibility());
    }
}
