// Stand-in for LoopingViewPager's com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator
// (served by no reachable registry): the app only holds it as a view in a binding, so it is a plain
// View here.
package com.asksira.loopingviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CustomShapePagerIndicator extends View {
    public CustomShapePagerIndicator(Context context) {
        super(context);
    }

    public CustomShapePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
