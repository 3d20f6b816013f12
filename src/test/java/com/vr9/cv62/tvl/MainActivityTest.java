/*
 * Exercises the main screen's four tabs and the screens they open. A tab is shown by clicking the
 * view whose id is main.tabs[index], after which the fragment at the same index in main.fragments
 * must be visible. Permission flows are driven by hand: the shadow application's grants are
 * changed, and onRequestPermissionsResult is called with chosen results to check the toast that
 * names what is still missing. Each opened screen is found by taking the next started intent from
 * main or from the screen that launched it.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.raldator.colourful_borders.ui.ColourfulBordersActivity;
import com.raldator.ex_name.ui.EXNameActivity;
import com.raldator.ex_name.ui.StartEXNameActivity;
import com.raldator.filter.ui.FilterActivity;
import com.raldator.watercamera.ui.WaterCameraActivity;
import com.vr9.cv62.tvl.copy.tab3fragment.FragmentC9;
import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

public class MainActivityTest extends AppTest {
    /**
     * Built by the first showTab call unless a test sets it itself, then reused by later calls in
     * the same test.
     */
    private MainActivity main;

    /**
     * Clicks the tab and checks that the matching fragment is visible before casting it; a wrong
     * type throws ClassCastException.
     */
    private <F extends Fragment> F showTab(int index, Class<F> type) {
        if (main == null) main = start(MainActivity.class);
        click(main.findViewById(main.tabs[index]));
        assertTrue(main.fragments[index].isVisible());
        return type.cast(main.fragments[index]);
    }

    @Test
    public void startsOnHomeAndEachTabShowsItsFragment() {
        main = start(MainActivity.class);
        assertTrue(main.fragments[0] instanceof HomeFragment && main.fragments[0].isVisible());
        // Only the home fragment exists at start; another tab's fragment is added when that tab is
        // first shown.
        assertFalse(main.fragments[1].isAdded());
        showTab(3, SettingFragment.class);
        // Switching hides the previous fragment instead of removing it.
        assertTrue(main.fragments[0].isHidden());
        assertTrue(main.findViewById(R.id.tab_setting).isSelected());
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        showTab(0, HomeFragment.class);
        assertTrue(main.fragments[3].isHidden());
    }

    /** Recreated (the phone turned), the main screen reuses the restored fragments: one page shows. */
    @Test
    public void recreatedMainScreenShowsOnePage() {
        // Built outside start so it can be recreated, and destroyed by hand at the end, since
        // tearDownApp only closes controllers made by start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().showTab(1);
        // Recreating saves state, destroys the activity and builds a new one; the two fragments
        // added before, home and tab two, come back, and only one of them may be visible.
        main = controller.recreate().get();
        idle();
        int visible = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            visible += fragment.isVisible() ? 1 : 0;
        }
        assertEquals(1, visible);
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        controller.pause().stop().destroy();
    }

    @Test
    public void homeOpensTheCameraFilterAndBorderScreens() {
        HomeFragment home = showTab(0, HomeFragment.class);
        click(home.iv_top);
        assertEquals(WaterCameraActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(home.iv_btn_two);
        assertEquals(ColourfulBordersActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(home.iv_btn_one);
        Intent filter = nextStarted(main);
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // With both permissions already granted, the filter screen shows its granted text as soon
        // as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FilterActivity screen = start(FilterActivity.class, filter);
        assertEquals("滤镜：已获得权限", screen.text.getText().toString());
    }

    /**
     * The denial toast names what is still missing after the prompt: storage first. The last case
     * is a prompt dismissed without an answer, which hands back nothing and grants nothing.
     */
    @Test
    public void deniedPromptToastsWhatIsStillMissing() {
        HomeFragment home = showTab(0, HomeFragment.class);
        // Each round pairs what is granted while the prompt is open with the names the toast must
        // list, storage before camera.
        String[][] granted = {{}, {Manifest.permission.WRITE_EXTERNAL_STORAGE}, {Manifest.permission.CAMERA}, {}};
        String[] missing = {"存储相机", "相机", "存储", "存储相机"};
        for (int i = 0; i < granted.length; i++) {
            // Both permissions are denied again before each round, so every round starts with
            // nothing granted.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            click(home.iv_btn_one);
            FilterActivity screen = start(FilterActivity.class, nextStarted(main));
            // The request the filter screen made while starting; it is answered by hand below.
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted[i]);
            // Rounds 0 to 2 answer every requested permission, with 0 (granted) for one granted in
            // that round and -1 (denied) otherwise; round 3 answers with empty arrays.
            String[] answered = i < 3 ? request.requestedPermissions : new String[0];
            int[] results = new int[answered.length];
            for (int p = 0; p < results.length; p++) {
                results[p] = java.util.Arrays.asList(granted[i]).contains(answered[p]) ? 0 : -1;
            }
            screen.onRequestPermissionsResult(request.requestCode, answered, results);
            idle();
            // For example, round 1 grants only storage, so the toast names only camera.
            assertEquals("请到设置-应用-权限管理中开启" + missing[i] + "权限", lastToast());
            assertEquals("滤镜：等待权限", screen.text.getText().toString());
        }
    }

    @Test
    public void tabTwoShowsTheWeekStripAndItsBannerOpensThreeScreens() {
        TabTwoFragment tab = showTab(1, TabTwoFragment.class);
        Calendar day = Calendar.getInstance();
        // The header is year.month with a 1-based month and no padding.
        assertEquals(day.get(Calendar.YEAR) + "." + (day.get(Calendar.MONTH) + 1), tab.tv_date.getText().toString());
        TextView[] days = {tab.tv_day_one, tab.tv_day_two, tab.tv_day_three, tab.tv_day_four, tab.tv_day_five, tab.tv_day_six, tab.tv_day_seven};
        TextView[] weeks = {tab.tv_week_one, tab.tv_week_two, tab.tv_week_three, tab.tv_week_four, tab.tv_week_five, tab.tv_week_six, tab.tv_week_seven};
        // The strip starts two days before today, so today sits in the third of seven slots.
        day.add(Calendar.DAY_OF_MONTH, -2);
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), days[i].getText().toString());
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so value - 1 indexes SMTWTFS; Wednesday is 4,
            // giving "W".
            assertEquals("SMTWTFS".substring(day.get(Calendar.DAY_OF_WEEK) - 1, day.get(Calendar.DAY_OF_WEEK)), weeks[i].getText().toString());
        }
        // The banner's first child is the ViewPager2, and its first child is the RecyclerView that
        // holds the pages.
        RecyclerView pages = (RecyclerView) ((ViewPager2) tab.banner2.getChildAt(0)).getChildAt(0);
        Class<?>[] opened = {EXNameActivity.class, FilterActivity.class, WaterCameraActivity.class};
        for (int position = 0; position < 3; position++) {
            ((ViewPager2) tab.banner2.getChildAt(0)).setCurrentItem(position, false);
            idle();
            click(pages.findViewHolderForAdapterPosition(position).itemView);
            assertEquals(opened[position].getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    /** The name test asks only for storage, so its denial names only storage. */
    @Test
    public void deniedNameTestPromptToastsStorage() {
        TabTwoFragment tab = showTab(1, TabTwoFragment.class);
        RecyclerView pages = (RecyclerView) ((ViewPager2) tab.banner2.getChildAt(0)).getChildAt(0);
        click(pages.findViewHolderForAdapterPosition(0).itemView);
        EXNameActivity entry = start(EXNameActivity.class, nextStarted(main));
        click(entry.contentView.startButton);
        StartEXNameActivity form = start(StartEXNameActivity.class, nextStarted(entry));
        // Name and date are filled in, so the result button goes on to the storage request.
        form.firstNameEdit.setText("王");
        form.nameEdit.setText("明");
        form.dateText.setText("2000.01.01");
        click(form.resultButton);
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        // Two -1 entries deny both permissions in the request, one result for each.
        form.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        idle();
        assertEquals("请到设置-应用-权限管理中开启存储权限", lastToast());
        // The only intent the form started is the permission request itself; the null after it
        // shows that the denial opened no other screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(form).getAction());
        assertEquals(null, nextStarted(form));
    }

    @Test
    public void weekLettersFollowCalendarDaysAndAnythingElseIsBlank() {
        // Calendar day numbers 1 to 7 give the letters in order, and 0 and 8 each give an empty
        // string.
        assertEquals("SMTWTFS", TabTwoFragment.getWeekLetter(1) + TabTwoFragment.getWeekLetter(2) + TabTwoFragment.getWeekLetter(3)
                + TabTwoFragment.getWeekLetter(4) + TabTwoFragment.getWeekLetter(5) + TabTwoFragment.getWeekLetter(6) + TabTwoFragment.getWeekLetter(7));
        assertEquals("", TabTwoFragment.getWeekLetter(0) + TabTwoFragment.getWeekLetter(8));
    }

    @Test
    public void tabThreeCardsOpenTheLongImageOrTheArticle() {
        TabThreeFragment tab = showTab(2, TabThreeFragment.class);
        click(tab.cl_function_one);
        Intent longImage = nextStarted(main);
        assertEquals(EveryDayLongActivity.class.getName(), longImage.getComponent().getClassName());
        assertEquals(1311, longImage.getIntExtra("height", 0));
        EveryDayLongActivity shown = start(EveryDayLongActivity.class, longImage);
        ImageView image = shown.findViewById(R.id.iv_long);
        // The image height scales the 1311 design height by screen width over 375: at 720 px wide,
        // 720 x 1311 / 375 = 2517 after integer division.
        assertEquals(shown.getResources().getDisplayMetrics().widthPixels * 1311 / 375, image.getHeight());
        click(tab.cl_function_five);
        Intent article = nextStarted(main);
        // The article is picked by the drawable id in "src", and the content screen's title and
        // text follow from it.
        assertEquals(R.mipmap.picture_desert, article.getIntExtra("src", 0));
        EveryDayImageContentActivity content = start(EveryDayImageContentActivity.class, article);
        assertEquals("塔克拉玛干沙漠", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(content.getString(R.string.desert), ((TextView) content.findViewById(R.id.tv_text)).getText().toString());
    }

    @Test
    public void settingsTabHandsItsAppInfoToTheSettingsView() {
        SettingFragment tab = showTab(3, SettingFragment.class);
        // The settings view receives the app token and shows the tab's text.
        assertEquals("YOUR_APP_TOKEN", tab.settingView.token);
        assertEquals("保活文案", tab.settingView.text.getText().toString());
    }

    @Test
    public void templateFragmentToastsItsTwoFunctions() {
        // The fragment is hosted on a bare FragmentActivity, and commitNow attaches it
        // synchronously so its views exist before they are clicked.
        FragmentActivity host = start(FragmentActivity.class);
        FragmentC9 fragment = new FragmentC9();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        click(fragment.cl_function_one);
        assertEquals("点击功能1", lastToast());
        click(fragment.cl_function_two);
        assertEquals("点击功能2", lastToast());
    }
}
