/*
 * Builds a screen with an image carousel and a seven-day calendar strip. finishCreateView runs
 * three steps in a fixed order. initBanners fills the banners list, initBannerAdapter wraps that
 * list in a BannerAdapter and attaches it to the Banner, and initCalendar writes the current year
 * and month plus day numbers and weekday letters around today. Tapping a carousel item launches
 * one of three feature activities chosen by its position. Each gets a permission listener that
 * requests permissions on the launched activity and either reports success or shows a toast.
 * getWeekLetter turns Calendar's weekday numbers into single letters for the strip.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.raldator.ex_name.ui.EXNameActivity;
import com.raldator.filter.ui.FilterActivity;
import com.raldator.watercamera.ui.WaterCameraActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.to.aboomy.pager2banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.StandardBanner;

import lib.sdk.filter.callback.FilterPermissionListener;
import lib.sdk.filter.callback.FilterPermissionCallback;
import lib.sdk.camera.callback.CameraPermissionListener;
import lib.sdk.camera.callback.CameraPermissionCallback;
import lib.sdk.name.callback.NamePermissionListener;
import lib.sdk.name.callback.NamePermissionCallback;
import lib.banner.view.effect.BannerEffect;
import lib.app.base.core.adapter.BannerAdapter;
import lib.app.base.core.util.ToastUtil;
import lib.app.base.core.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class TabTwoFragment extends BaseFragment {
    /**
     * All views are bound by ButterKnife from the fragment's layout, and an id missing from that
     * layout makes binding fail rather than leaving a null field.
     */
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_day_one)
    public TextView tv_day_one;
    @BindView(R.id.tv_day_two)
    public TextView tv_day_two;
    @BindView(R.id.tv_day_three)
    public TextView tv_day_three;
    @BindView(R.id.tv_day_four)
    public TextView tv_day_four;
    @BindView(R.id.tv_day_five)
    public TextView tv_day_five;
    @BindView(R.id.tv_day_six)
    public TextView tv_day_six;
    @BindView(R.id.tv_day_seven)
    public TextView tv_day_seven;

    @BindView(R.id.tv_week_one)
    public TextView tv_week_one;
    @BindView(R.id.tv_week_two)
    public TextView tv_week_two;
    @BindView(R.id.tv_week_three)
    public TextView tv_week_three;
    @BindView(R.id.tv_week_four)
    public TextView tv_week_four;
    @BindView(R.id.tv_week_five)
    public TextView tv_week_five;
    @BindView(R.id.tv_week_six)
    public TextView tv_week_six;
    @BindView(R.id.tv_week_seven)
    public TextView tv_week_seven;
    @BindView(R.id.banner2)
    public Banner banner2;


    // 创建一个ArrayList对象
    public ArrayList<StandardBanner> banners = new ArrayList<>();
    @BindView(R.id.tv_tab_name)
    public TextView tv_tab_name;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_two;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // initBanners must run before initBannerAdapter, since the adapter is built from the
        // banners list. initCalendar only touches the text views.
        initBanners();
        initBannerAdapter();
        initCalendar();
    }


    /**
     * Appends three entries to banners in a fixed order: position 0 holds picture_girl_name, 1
     * holds picture_movie and 2 holds picture_watermarking_camera. The click switch in
     * initBannerAdapter depends on this order. The list is never cleared here, so each call adds
     * three more entries.
     */
    public final void initBanners() {
        StandardBanner banner1 = new StandardBanner();
        StandardBanner banner2 = new StandardBanner();
        StandardBanner banner3 = new StandardBanner();



        // 设置每个StandardBanner对象的属性
        banner1.setSrc(R.mipmap.picture_girl_name);

        banner2.setSrc(R.mipmap.picture_movie);

        banner3.setSrc(R.mipmap.picture_watermarking_camera);


        // 将每个StandardBanner对象添加到ArrayList中
        banners.add(banner1);
        banners.add(banner2);
        banners.add(banner3);

    }
    public final void initBannerAdapter() {
        // The listener receives the tapped item's position in banners. Each of the three cases
        // launches a different activity, and any other position does nothing.
        BannerAdapter pagerAdapter = new BannerAdapter(requireContext(), banners, new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        Log.e("asdad","asdad");
                        // Unlike the other two cases, a refusal here always names only storage in
                        // the toast, whichever permission was actually refused.
                        EXNameActivity.startActivity(requireContext(), "YOUR_APP_TOKEN", new NamePermissionListener() {
                            @Override
                            public void onRequestPermission(BFYBaseActivity context, String title, String content, String[] permissions, NamePermissionCallback callback) {
                                // Runs the request on the activity handed in by the library.
                                // callback.onSuccess is the only path back to it, so after a
                                // refusal the launched activity gets no answer from this code.
                                PermissionUtil.requestPermissions(context, title, 1085, content, permissions, new PermissionUtil.ResultCallback() {
                                    @Override
                                    public void onResult(boolean allow) {
                                        if (allow) {
                                            callback.onSuccess();
                                        }else {
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    case 1:
                        FilterActivity.startActivity(requireActivity(), "YOUR_APP_TOKEN", new FilterPermissionListener() {
                            @Override
                            public void onRequestPermission(Activity context, String title, String content, String[] permissions, FilterPermissionCallback callback) {
                                PermissionUtil.requestPermissions(context, title, 1085, content, permissions, new PermissionUtil.ResultCallback() {
                                    @Override
                                    public void onResult(boolean allow) {
                                        if (allow) {
                                            callback.onSuccess();
                                        } else {
                                            // Lists missing permissions with storage before
                                            // camera: with both missing the toast names 存储相机, and
                                            // with neither it names none. requireContext throws if
                                            // the fragment has detached before the result comes
                                            // back.
                                            String s = "";
                                            if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                                s = s + "存储";
                                            }
                                            if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.CAMERA"})) {
                                                s = s + "相机";
                                            }
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + s + "权限");

                                        }
                                    }
                                });
                            }
                        });
                        break;
                    case 2:
                        // Same permission flow as case 1, using the camera library's listener and
                        // callback types.
                        WaterCameraActivity.startActivity(requireContext(), "YOUR_APP_TOKEN", new CameraPermissionListener() {
                            @Override
                            public void onRequestPermission(BFYBaseActivity context, String title, String content, String[] permissions, CameraPermissionCallback callback) {
                                PermissionUtil.requestPermissions(context, title, 1085, content, permissions, new PermissionUtil.ResultCallback() {
                                    @Override
                                    public void onResult(boolean allow) {
                                        if (allow) {
                                            callback.onSuccess();
                                        } else {
                                            String s = "";
                                            if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                                                s = s + "存储";
                                            }
                                            if (!PermissionUtil.hasPermissions(requireContext(), new String[]{"android.permission.CAMERA"})) {
                                                s = s + "相机";
                                            }
                                            ToastUtil.show(requireContext(), "请到设置-应用-权限管理中开启" + s + "权限");

                                        }
                                    }
                                });
                            }
                        });
                        break;

                }

            }
        });
        // 设置Banner的属性和效果
        banner2.a(SizeUtils.dp2px(20f),SizeUtils.dp2px(20f));
        // The call above receives 20dp converted to pixels by SizeUtils.dp2px for both arguments,
        // so those values scale with screen density.
        banner2.a(new BannerEffect());
        banner2.setAdapter(pagerAdapter);

    }

    public final void initCalendar() {

        // Calendar.getInstance already holds the current time. setTime(new Date()) sets it to now
        // again, and every later read and add works on this one instance.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added. The month is shown without zero padding,
        // so March appears as .3 after the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        tv_date.setText(year + "." + month);
        // Steps back two days, so the seven cells cover today minus two through today plus four,
        // with today in the third cell. Calendar.add rolls over month and year: if today is the
        // 2nd and the previous month has 31 days, the first cells read 31, 1, 2. tv_date still
        // shows today's month even when the strip crosses into another month.
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        int day1 = calendar.get(Calendar.DAY_OF_MONTH);
        int week1 = calendar.get(Calendar.DAY_OF_WEEK);
        // Each +1 moves the same instance forward a day before that day's number and weekday are
        // read, so these steps must stay in this order.
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        int day2 = calendar.get(Calendar.DAY_OF_MONTH);
        int week2 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        int day3 = calendar.get(Calendar.DAY_OF_MONTH);
        int week3 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        int day4 = calendar.get(Calendar.DAY_OF_MONTH);
        int week4 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        int day5 = calendar.get(Calendar.DAY_OF_MONTH);
        int week5 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        int day6 = calendar.get(Calendar.DAY_OF_MONTH);
        int week6 = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, +1);
        int day7 = calendar.get(Calendar.DAY_OF_MONTH);
        int week7 = calendar.get(Calendar.DAY_OF_WEEK);

        tv_day_one.setText(String.valueOf(day1));
        tv_day_two.setText(String.valueOf(day2));
        tv_day_three.setText(String.valueOf(day3));
        tv_day_four.setText(String.valueOf(day4));
        tv_day_five.setText(String.valueOf(day5));
        tv_day_six.setText(String.valueOf(day6));
        tv_day_seven.setText(String.valueOf(day7));

        tv_week_one.setText(getWeekLetter(week1));
        tv_week_two.setText(getWeekLetter(week2));
        tv_week_three.setText(getWeekLetter(week3));
        tv_week_four.setText(getWeekLetter(week4));
        tv_week_five.setText(getWeekLetter(week5));
        tv_week_six.setText(getWeekLetter(week6));
        tv_week_seven.setText(getWeekLetter(week7));
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is SUNDAY and 7 is SATURDAY, to an English initial.
     * Tuesday and Thursday both give T, Sunday and Saturday both give S, and any value outside 1
     * to 7 gives an empty string.
     */
    public static String getWeekLetter(int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return "S";
            case 2:
                return "M";
            case 3:
                return "T";
            case 4:
                return "W";
            case 5:
                return "T";
            case 6:
                return "F";
            case 7:
                return "S";
            default:
                return "";
        }
    }
}
