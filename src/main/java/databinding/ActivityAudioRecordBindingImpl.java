/*
 * Maps the audio-record layout's views into the base binding's fields and keeps a dirty flag for a
 * binding cycle that has nothing to bind. Construction fills a six-slot array, passes its views
 * up, tags the root and marks everything dirty.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welvidor.natives.ivp.sdk.R;

/** Binding of R.layout.activity_audio_record; the layout has no variables. */
public class ActivityAudioRecordBindingImpl extends ActivityAudioRecordBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id gets its slot in the bindings array; slot 0 is the root, so six slots are needed in
    // all.
    sViewsWithIds.put(R.id.seconds_text, 1);
    sViewsWithIds.put(R.id.record_button, 2);
    sViewsWithIds.put(R.id.action_text, 3);
    sViewsWithIds.put(R.id.stop_button, 4);
    sViewsWithIds.put(R.id.upload_button, 5);
  }

  @NonNull
  public final android.widget.LinearLayout mboundView0;

  public long mDirtyFlags = -1L;

  public ActivityAudioRecordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  public ActivityAudioRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots come from the table above: bindings[3] is action_text, bindings[2] record_button and
    // bindings[1] seconds_text, then stop and upload at 4 and 5.
    super(bindingComponent, root, 0,
        (android.widget.TextView) bindings[3],
        (android.widget.ImageView) bindings[2],
        (android.widget.TextView) bindings[1],
        (android.widget.Button) bindings[4],
        (android.widget.Button) bindings[5]);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // One bit is enough: it marks that a rebind pass is owed, and requestRebind schedules that
      // pass.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
