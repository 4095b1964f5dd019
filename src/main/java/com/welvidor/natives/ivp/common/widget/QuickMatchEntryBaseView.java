package com.welvidor.natives.ivp.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of QuickMatchEntryView: it injects the view through the screen's view component in
 * its constructor, so the fields are set before the view's own initialisers run.
 */
public abstract class QuickMatchEntryBaseView extends ConstraintLayout {
    public QuickMatchEntryBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ((QuickMatchEntryViewEntryPoint) new ViewComponentManager(this, false).generatedComponent())
                .inject((QuickMatchEntryView) UnsafeCasts.unsafeCast(this));
    }
}
