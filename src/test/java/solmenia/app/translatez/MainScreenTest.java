/*
 * Checks MainActivity's first screen: three tabs, the drawer, the header colour of each page, and
 * that a restart reopens the tab left last. The test opens the drawer through the toolbar and
 * switches to the voice tab with a real touch sequence. It then finishes and restarts the activity
 * in the same test, so the saved tab carries over.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import solmenia.app.translatez.activity.MainActivity;

public class MainScreenTest extends AppTestBase {
    /**
     * Throws ClassCastException unless headerView's background is a ColorDrawable.
     */
    private static int headerColor(MainActivity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.headerView).getBackground()).getColor();
    }

    @Test
    public void startShowsTabsDrawerHeaderColoursAndReopensTheLastTab() {
        MainActivity activity = startMain(null);
        TabLayout tabs = activity.findViewById(R.id.first_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Camera", tabs.getTabAt(2).getText());
        assertEquals(0, ((ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(activity.getColor(R.color.colorPrimary), headerColor(activity));

        // The toolbar's navigation button opens the drawer
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton in the toolbar; the navigation button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer is found as the navigation view's parent.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.navigationView).getParent();
        // Each round draws the window into a 1 by 1 bitmap; only the drawing matters, not the
        // bitmap's size.
        waitUntil("the drawer to open", () -> {
            // drawing runs the drawer's slide
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Closed so the drawer no longer covers the tabs.
        drawer.closeDrawer(GravityCompat.START);

        // A tap on the voice tab shows its page and its header colour
        View voiceTab = tabs.getTabAt(1).view;
        long now = SystemClock.uptimeMillis();
        // A down at (5, 5) inside the tab, then an up 50 ms later, dispatched as real touches
        // rather than through select().
        voiceTab.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        voiceTab.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Polled with waitUntil, so the main looper keeps running until the header takes the voice
        // colour.
        waitUntil("the voice header colour", () -> headerColor(activity) == activity.getColor(R.color.colorPrimarySkype));
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem());

        // A restart opens the last tab
        activity.finish();
        MainActivity again = startMain(null);
        assertEquals(1, ((ViewPager2) again.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, ((TabLayout) again.findViewById(R.id.first_tabs)).getSelectedTabPosition());
        assertEquals(again.getColor(R.color.colorPrimarySkype), headerColor(again));
    }
}
