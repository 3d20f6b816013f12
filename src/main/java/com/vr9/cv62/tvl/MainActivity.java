/*
 * Hosts four tab fragments in one container and switches between them with show and hide, so each
 * fragment keeps its state while another tab is visible. onCreate reuses any fragment the
 * FragmentManager restored under the tag "tab" plus its index, wires each bottom-bar button to
 * showTab, and then opens tab 0.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.vr9.cv62.tvl.fragment.HomeFragment;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.fragment.TabThreeFragment;
import com.vr9.cv62.tvl.fragment.TabTwoFragment;

/**
 * The launcher: four tabs in a bottom bar, each showing its fragment; Home is shown at start.
 * When the activity is recreated, the fragments that the FragmentManager restored are reused.
 */
public class MainActivity extends FragmentActivity {
    /**
     * Indexes line up with tabs: fragment i belongs to the button tabs[i].
     */
    public final Fragment[] fragments = {new HomeFragment(), new TabTwoFragment(), new TabThreeFragment(), new SettingFragment()};
    public final int[] tabs = {R.id.tab_home, R.id.tab_two, R.id.tab_three, R.id.tab_setting};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // Without this swap, after recreation showTab would add a second, new fragment with
            // the same tag beside the restored one.
            if (getSupportFragmentManager().findFragmentByTag("tab" + i) != null) {
                fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            }
            findViewById(tabs[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    public void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            findViewById(tabs[i]).setSelected(i == index);
            if (i == index && !fragments[i].isAdded()) {
                transaction.add(R.id.fl_content, fragments[i], "tab" + i);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the change at once, so isAdded already reflects it on the next showTab
        // call.
        transaction.commitNow();
    }
}
