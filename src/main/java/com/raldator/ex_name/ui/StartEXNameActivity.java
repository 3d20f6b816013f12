/*
 * Form screen for surname, given name and a date. It restores values saved under preference keys
 * and limits what can be typed. It routes clicks from all five views to one shared
 * NameClickListener. The static listener is set by EXNameView.bindSecurity before this activity is
 * started.
 */
package com.raldator.ex_name.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldator.ex_name.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.lunar.picker.NameClickListener;
import app.lunar.picker.NameUtils;
import lib.sdk.name.callback.NamePermissionListener;

import java.util.Calendar;

public class StartEXNameActivity extends BFYBaseActivity {
    public static NamePermissionListener listener;
    /**
     * year, month and day hold today's date with a 1-based month; currentCalendar keeps the same
     * three values as an array, and birthCalendar starts as all zeros.
     */
    public int year;
    public int month;
    public int day;
    public int[] currentCalendar = new int[3];
    public int[] birthCalendar = {0, 0, 0};
    public ImageView  backButton;
    public EditText firstNameEdit;
    public EditText nameEdit;
    public TextView dateText;
    public ImageView resultButton;

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_start_ex_name;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        backButton = findViewById(R.id.iv_back);
        firstNameEdit = findViewById(R.id.et_fName);
        nameEdit = findViewById(R.id.et_name);
        dateText = findViewById(R.id.tv_date);
        resultButton = findViewById(R.id.iv_result);

        Calendar currentCal = Calendar.getInstance();
        year = currentCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March (2) is stored as 3.
        month = currentCal.get(Calendar.MONTH) + 1;
        day = currentCal.get(Calendar.DATE);

        currentCalendar[0] = currentCal.get(Calendar.YEAR);
        currentCalendar[1] = currentCal.get(Calendar.MONTH) + 1;
        currentCalendar[2] = currentCal.get(Calendar.DATE);

        //输入内容过滤
        InputFilter[] familyNameFilter = new InputFilter[2];
        familyNameFilter[0] = NameUtils.createInputFilter();
        // The surname accepts at most 2 chars and the given name (below) at most 1. LengthFilter
        // counts UTF-16 units, so a character outside the BMP uses two.
        familyNameFilter[1] = new InputFilter.LengthFilter(2);

        InputFilter[] nameFilter = new InputFilter[2];
        nameFilter[0] = NameUtils.createInputFilter();
        nameFilter[1] = new InputFilter.LengthFilter(1);

        firstNameEdit.setFilters(familyNameFilter);
        nameEdit.setFilters(nameFilter);

        // Values saved under "ex_FName", "ex_Birth" and "ex_Name" (NameClickListener) refill the form. Empty strings
        // leave the layout's defaults in place.
        String fName = PreferenceUtil.getString("ex_FName", "");
        String date = PreferenceUtil.getString("ex_Birth", "");
        String name = PreferenceUtil.getString("ex_Name", "");

        if (!TextUtils.isEmpty(fName)){
            firstNameEdit.setText(fName);
        }

        if (!TextUtils.isEmpty(name)){
            nameEdit.setText(name);
        }

        if (!TextUtils.isEmpty(date)){
            dateText.setText(date);
        }

        // One listener instance is shared by all five views, including the back button.
        NameClickListener nameClickListener = new NameClickListener(this);
        firstNameEdit.setOnClickListener(nameClickListener);
        nameEdit.setOnClickListener(nameClickListener);
        dateText.setOnClickListener(nameClickListener);
        resultButton.setOnClickListener(nameClickListener);
        backButton.setOnClickListener(nameClickListener);
    }

    @Override
    public void initAnylayerShow() {

    }

}
