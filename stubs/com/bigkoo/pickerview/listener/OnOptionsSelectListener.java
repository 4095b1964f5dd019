// Stand-in for Android-PickerView's com.bigkoo.pickerview.listener.OnOptionsSelectListener (served
// by no reachable registry): called with the picked index of each level.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
