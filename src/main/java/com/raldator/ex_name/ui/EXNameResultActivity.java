/*
 * Result screen for a name. It reads a NameData ("mz") and a CharEntry list ("fns") from the
 * intent, then fills two name views and a score line. For each entry in result.items it builds an
 * explanation, an idiom and a structure line, stores them in the three lists and adds one TextView
 * per line to its section. It closes with a tone summary sentence. Each row is read back from its
 * list by the loop index, so the lists and the rows stay aligned one-to-one.
 */
package com.raldator.ex_name.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.raldator.ex_name.R;
import com.raldator.ex_name.view.EXPWHTextView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.lunar.picker.CharEntry;
import app.lunar.picker.NameData;
import app.lunar.picker.NameUtils;
import app.lunar.picker.ScrollToggleListener;
import app.lunar.picker.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class EXNameResultActivity extends BFYBaseActivity {

    public boolean isOpened = true;
    public RelativeLayout topLayout;
    public RelativeLayout headLayout;
    public LinearLayout analysisLayout;
    public LinearLayout noteLayout;
    public LinearLayout meaningLayout;
    public LinearLayout idiomLayout;
    public TextView itemText;
    public EXPWHTextView nameView;
    public EXPWHTextView secondNameView;
    public TextView luckText;
    public ImageView backButton;
    public NestedScrollView scrollView;
    public NameData result;
    public List<CharEntry> charList;
    public List<String> explanationList = new ArrayList<>();
    public List<String> meaningList = new ArrayList<>();
    public List<String> analysisList = new ArrayList<>();

    /**
     * Built in initBaseView from the characters of charList, then "_" and result.label.
     */
    public String charsJoined = "";
    
    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_exname_result;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        scrollView = findViewById(R.id.scroll_main);
        topLayout = findViewById(R.id.rl_top);
        headLayout = findViewById(R.id.rl_head);
        analysisLayout = findViewById(R.id.ll_mzjx);
        noteLayout = findViewById(R.id.ll_mzzx);
        meaningLayout = findViewById(R.id.ll_mzyl);
        idiomLayout = findViewById(R.id.ll_cymj);
        itemText = findViewById(R.id.tv_item);
        nameView = findViewById(R.id.pwhtv_name);
        secondNameView = findViewById(R.id.pwhtv_name2);
        luckText = findViewById(R.id.tv_jixiong);
        backButton = findViewById(R.id.iv_detail_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scrollView.setOnScrollChangeListener(new ScrollToggleListener(this));

        Intent intent = getIntent();
        result = (NameData) intent.getSerializableExtra("mz");
        // Unchecked cast: the extra must really be a serializable list of CharEntry.
        charList = (List<CharEntry>) intent.getSerializableExtra("fns");
        // Without either extra there is nothing to read, and no rows are built.
        if (result == null || charList == null) return;

        // tone names of the characters, separated by "、"
        String tones = "";
        for (CharEntry charEntry: charList) {
            charsJoined = charsJoined + charEntry.character;
            tones = StringUtils.appendTwo(StringUtils.newBuilder(tones), NameUtils.toneNames[charEntry.getToneIndex()], "、");
        }
        // Example: entries "A" and "B" with label "L" give "AB_L".
        charsJoined = charsJoined + "_" + result.label;

        // Rows are built only when result.items is also present.
        if (result != null && charList != null && result.items != null) {

            nameView.setSegments(charList, result);
            secondNameView.setSegments(charList, result);

            int count = result.count;
            String countText;
            if (count > 80) {
                countText = StringUtils.concatNumberText(count,"分");
            }else if(count > 75){
                countText = StringUtils.concatNumberText(count,"分");
            }else if(count > 70){
                countText = StringUtils.concatNumberText(count,"分");
            }else if(count >= 65){
                countText = StringUtils.concatNumberText(count,"分");
            }else{
                countText = StringUtils.concatNumberText(count,"分");
            }

            luckText.setText(countText);

            // replace removes every underscore, so the label is kept in the text: "AB_L" becomes
            // "ABL" followed by "声调为" and the tones.
            String summary = charsJoined.replace("_","") + "声调为" + tones;


            // The template TextView's layout params object is reused, not copied, for every row
            // added below.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemText.getLayoutParams();
            for (int i=0;i<result.items.size();i++) {
                CharEntry entry = result.items.get(i);

                explanationList.add(StringUtils.newBuilder("【").append(entry.character).append("】 ").append(entry.explanation).toString());

                meaningList.add(StringUtils.newBuilder("【").append(entry.character).append("】 ").append(entry.idiom).toString());

                // structure must be non-empty; an empty string makes the substring below throw.
                String note = entry.structure;
                String lastChar = note.substring(note.length() - 1);
                // A structure ending in "结" gets "构" appended, so "左右结" becomes "左右结构".
                if (lastChar.equals("结")) {
                    note = StringUtils.concat(note, "构");
                }
                String noteFull;
                // A note that already starts with "笔画" gets the radical put in front of it. Any
                // other note is followed by the radical and by the stroke count from strokeCount.
                if (note.startsWith("笔画")) {
                    noteFull = StringUtils.newBuilder("部首“").append(entry.getRadical()).append("”,").append(note).toString();
                } else {
                    noteFull = note + ",部首“" + entry.getRadical() + "”,笔画" + entry.strokeCount + "画";
                }

                analysisList.add(StringUtils.newBuilder("【").append(entry.character).append("】 ").append(noteFull).toString());

                // summary gains one more tone name per item, on top of the tones already added
                // from charList.
                summary = StringUtils.appendTwo(new StringBuilder().append(summary), NameUtils.toneNames[entry.getToneIndex()], "、");

                TextView itemText01 = new TextView(this);
                TextView itemText02 = new TextView(this);
                TextView itemText03 = new TextView(this);

                itemText01.setLayoutParams(params);
                itemText01.setTextSize(13);
                itemText01.setTextColor(itemText.getTextColors());

                itemText02.setLayoutParams(params);
                itemText02.setTextSize(13);
                itemText02.setTextColor(itemText.getTextColors());

                itemText03.setLayoutParams(params);
                itemText03.setTextSize(13);
                itemText03.setTextColor(itemText.getTextColors());

                // Html.fromHtml parses the text as HTML, so "<" or "&" inside entry text is
                // treated as markup, not shown as-is.
                itemText01.setText(Html.fromHtml(explanationList.get(i)));
                analysisLayout.addView(itemText01);

                itemText02.setText(Html.fromHtml(meaningList.get(i)));
                idiomLayout.addView(itemText02);

                itemText03.setText(Html.fromHtml(analysisList.get(i)));
                noteLayout.addView(itemText03);
            }

            // The last character of summary is dropped. summary always contains "声调为", so it is
            // never empty here and the substring cannot fail.
            String meaning = StringUtils.concat(summary.substring(0, summary.length() - 1), "，声律优美，朗朗上口。");
            TextView textView = new TextView(this);
            textView.setLayoutParams(params);
            textView.setTextSize(13);
            textView.setTextColor(itemText.getTextColors());
            textView.setText(meaning);
            meaningLayout.addView(textView);
        }
    }

    @Override
    public void initAnylayerShow() {

    }

}
