/*
 * Launches MainActivity against the in-process API server, waits for the body layout to show,
 * checks the bottom navigation and then draws the window into a PNG.
 */
package cc.fujixiang.www;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.chat.uikit.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the launcher shows the tab layout with the Discovery tab, against the API
 * stand-in started in-process. Also the README's start command, which leaves a picture of the first
 * screen at target/first-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void launcherShowsTabLayout() throws Exception {
        // Posted before the activity is built, so the charity config is already on the server when
        // the app makes its first requests.
        ApiStandIn.post("admin/charity/config", "{\"enabled\":true,\"title\":\"慈善公益\"}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The layout shows only after replies from OkHttp threads are handled on the main looper,
        // hence idling until it is visible.
        ApiStandIn.idleUntil(() -> activity.findViewById(ViewIds.body_layout) != null
                && activity.findViewById(ViewIds.body_layout).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.binding.bottomNav.getVisibility());
        assertEquals(R.id.tab_discovery, activity.binding.bottomNav.getSelectedItemId());
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.body_layout).getVisibility());

        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels; the decor view must already be laid
        // out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Resolved against the parent of the working directory; the target folder must exist or
        // FileOutputStream throws.
        File png = new File(System.getProperty("user.dir"), "../target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
