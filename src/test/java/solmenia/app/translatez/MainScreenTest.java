package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import solmenia.app.translatez.activity.MainActivity;

public class MainScreenTest extends AppTestBase {
    @Test
    public void startShowsThreeTabs() {
        MainActivity activity = startMain(null);
        TabLayout tabs = activity.findViewById(R.id.first_tabs);
        assertEquals(3, tabs.getTabCount());
    }
}
