/*
 * Shows one fixed layout resource on creation, after the base onCreate runs, and defines no other
 * behaviour or state.
 */
package com.beltetor.screens.junk.batch19;

import android.app.Activity;
import android.os.Bundle;

import com.vr9.cv62.tvl.R;

public class Filler6Activity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.junk_com_yymyy_pcnqw_sfjcl_ykyjtt19_activity_sbcrtg6);
  }
}
