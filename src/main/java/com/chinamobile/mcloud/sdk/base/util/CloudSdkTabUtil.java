/*
 * Builds tab title views and underline indicators for pager navigators in two styles, level 1 and
 * level 2, and returns them to the caller to attach. The title factories set the text, the normal
 * and selected text sizes and colors, and the caller's click listener. The indicator factories set
 * a line height, wrap-content mode and a color list with one entry.
 */
package com.chinamobile.mcloud.sdk.base.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.sdk.base.navigator.ColorTransitionPagerTitleView;
import com.chinamobile.mcloud.sdk.base.navigator.IPagerIndicator;
import com.chinamobile.mcloud.sdk.base.navigator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CloudSdkTabUtil {
    /**
     * Level-1 title grows from size 15 to 16 when selected. A null or empty title becomes an empty
     * string, so setText never receives null.
     */
    public static ColorTransitionPagerTitleView createTitleLevel1(Context context, String title, View.OnClickListener listener) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        simplePagerTitleView.setDefaultTextSize(15);
        simplePagerTitleView.setSelectedTextSize(16);
        simplePagerTitleView.setNormalColor(Color.parseColor("#AEAEAE"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#3E3E3E"));
        simplePagerTitleView.setOnClickListener(listener);
        return simplePagerTitleView;
    }

    /**
     * Level-2 title has the same shape as level 1 but starts at size 14. Its normal color is ARGB
     * with alpha byte 80, so it is partly transparent, and its selected color matches the level-2
     * indicator line.
     */
    public static ColorTransitionPagerTitleView createTitleLevel2(Context context, String title, View.OnClickListener listener) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setText(TextUtils.isEmpty(title) ? "" : title);
        simplePagerTitleView.setDefaultTextSize(14);
        simplePagerTitleView.setSelectedTextSize(16);
        simplePagerTitleView.setNormalColor(Color.parseColor("#80001026"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#0060E6"));
        simplePagerTitleView.setOnClickListener(listener);
        return simplePagerTitleView;
    }

    /**
     * Uses one fully transparent color (alpha 00) and passes 0 to dip2px for the height, so this
     * style draws no visible underline but still supplies an indicator object.
     */
    public static IPagerIndicator createIndicatorLevel1(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineHeight(SystemUtil.dip2px(context, 0));
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#00000000"));
        indicator.setColorList(colors);
        return indicator;
    }

    /**
     * Same setup as level 1 except for a 2 dip line in one opaque color, the same value as the
     * level-2 selected title color.
     */
    public static IPagerIndicator createIndicatorLevel2(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineHeight(SystemUtil.dip2px(context, 2));
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#0060E6"));
        indicator.setColorList(colors);
        return indicator;
    }
}
