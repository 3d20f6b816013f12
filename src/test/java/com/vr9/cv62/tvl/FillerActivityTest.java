/*
 * Checks that two filler activities each show a single content view inflated from their own
 * layout; layoutOf starts the activity, requires exactly one child under android.R.id.content and
 * reads the layout resource that child came from.
 */
package com.vr9.cv62.tvl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.beltetor.screens.junk.batch19.Filler0Activity;
import com.beltetor.screens.junk.batch19.Filler11Activity;

import org.junit.Test;

public class FillerActivityTest extends AppTest {
    private int layoutOf(Class<? extends Activity> type) {
        ViewGroup content = start(type).findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        return content.getChildAt(0).getSourceLayoutResId();
    }

    @Test
    public void eachFillerOpensWithItsOwnLayout() {
        assertEquals(R.layout.junk_com_yymyy_pcnqw_sfjcl_ykyjtt19_activity_vpvkga0, layoutOf(Filler0Activity.class));
        assertEquals(R.layout.junk_com_yymyy_pcnqw_sfjcl_ykyjtt19_activity_pslhtl11, layoutOf(Filler11Activity.class));
    }
}
