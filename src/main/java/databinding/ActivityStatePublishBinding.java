/*
 * Holds typed references to the state publish screen's thirteen views, each found by id once in
 * the constructor. They cover the text box and its counter, the media grid, the recorded voice
 * block with its delete button, and the recording block with its timer, button and tip. Showing,
 * hiding and filling these views is left to the screen's code, since this binding has no variables
 * and empty hooks.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welvidor.natives.ivp.R;
import com.welvidor.natives.ivp.widget.StateAudioPlayView;

/**
 * Data binding of activity_state_publish: the text, the media grid, the voice recorder and the
 * recorded voice of the state publish screen.
 */
public class ActivityStatePublishBinding extends ViewDataBinding {
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final Toolbar toolbar;
    @NonNull public final Button publishButton;
    @NonNull public final EditText publishText;
    @NonNull public final TextView textCount;
    @NonNull public final RecyclerView mediaRecyclerView;
    @NonNull public final LinearLayout voiceLayout;
    /**
     * voicePlayLayout is typed as the app's StateAudioPlayView, so callers reach that class's
     * methods directly rather than those of a plain layout.
     */
    @NonNull public final StateAudioPlayView voicePlayLayout;
    @NonNull public final ImageView deleteVoice;
    @NonNull public final LinearLayout recordLayout;
    @NonNull public final TextView recordTime;
    @NonNull public final Button recordButton;
    @NonNull public final TextView recordTip;

    public ActivityStatePublishBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        rootLayout = root.findViewById(R.id.root_layout);
        toolbar = root.findViewById(R.id.toolbar);
        publishButton = root.findViewById(R.id.publish_button);
        publishText = root.findViewById(R.id.publish_text);
        textCount = root.findViewById(R.id.text_count);
        mediaRecyclerView = root.findViewById(R.id.media_recycler_view);
        voiceLayout = root.findViewById(R.id.voice_layout);
        voicePlayLayout = root.findViewById(R.id.voice_play_layout);
        deleteVoice = root.findViewById(R.id.delete_voice);
        recordLayout = root.findViewById(R.id.record_layout);
        recordTime = root.findViewById(R.id.record_time);
        recordButton = root.findViewById(R.id.record_button);
        recordTip = root.findViewById(R.id.record_tip);
        // setRootTag comes last, once every field is assigned, and lets the library map the root
        // view back to this binding.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
