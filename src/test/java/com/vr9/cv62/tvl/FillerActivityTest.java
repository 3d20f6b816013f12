package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.beltetor.screens.junk.batch19.Filler0Activity;
import com.beltetor.screens.junk.batch19.Filler11Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FillerActivityTest {
    private static int layoutOf(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        return content.getChildAt(0).getSourceLayoutResId();
    }

    @Test
    public void eachFillerOpensWithItsOwnLayout() {
        assertEquals(R.layout.junk_com_yymyy_pcnqw_sfjcl_ykyjtt19_activity_vpvkga0, layoutOf(Filler0Activity.class));
        assertEquals(R.layout.junk_com_yymyy_pcnqw_sfjcl_ykyjtt19_activity_pslhtl11, layoutOf(Filler11Activity.class));
    }
}
