// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (served by no
// reachable registry): show() lists the first level in a dialog (the preselected item checked);
// where a second level is set, picking opens the second level's list for that item. The listener
// gets the picked indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Holds the lists and preselected indexes until show() opens one single-choice dialog per level; a
 * tap picks at once and closes the dialog, with no submit step as in Android-PickerView's wheel
 * picker, and only two levels exist, so the third index is always 0.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String label1;
    private final String title;
    private List<T> options1;
    private List<List<T>> options2;
    private int option1;
    private int option2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String label1, String title) {
        this.title = title;
        this.context = context;
        this.listener = listener;
        this.label1 = label1;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
    }

    public void setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
    }

    public void show() {
        if (options1 == null || options1.isEmpty()) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(labels(options1, label1), option1, (dialog, which) -> {
                    dialog.dismiss();
                    if (options2 != null && which < options2.size() && options2.get(which) != null
                            && !options2.get(which).isEmpty()) {
                        List<T> second = options2.get(which);
                        int checked = which == option1 ? option2 : 0;
                        new AlertDialog.Builder(context)
                                .setSingleChoiceItems(labels(second, ""), checked, (d2, which2) -> {
                                    d2.dismiss();
                                    // The view argument is always null here, whereas
                                    // Android-PickerView passes the clicked view.
                                    listener.onOptionsSelect(which, which2, 0, null);
                                })
                                .show();
                    } else {
                        listener.onOptionsSelect(which, 0, 0, null);
                    }
                })
                .show();
    }

    private static CharSequence[] labels(List<?> items, String label) {
        CharSequence[] out = new CharSequence[items.size()];
        for (int i = 0; i < out.length; i++) out[i] = text(items.get(i)) + label;
        return out;
    }

    /** Items that carry a getPickerViewText() show that text, others their toString(). */
    private static String text(Object item) {
        if (item == null) return "";
        try {
            Method m = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(m.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }
}
