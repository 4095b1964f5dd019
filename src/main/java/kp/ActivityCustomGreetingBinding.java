package kp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.welvidor.natives.ivp.R;
import com.welvidor.natives.ivp.customgreeting.CustomGreetingAudioPlayView;

/**
 * View binding of activity_custom_greeting, written out because the layout has a view with the id
 * root_view, whose field name the generated form keeps for the layout's root.
 */
public final class ActivityCustomGreetingBinding implements ViewBinding {
    @NonNull private final FrameLayout root;
    @NonNull public final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final EditText contentInput;
    @NonNull public final CustomGreetingAudioPlayView audioPlayView;
    @NonNull public final Button recordButton;
    @NonNull public final FrameLayout photoContainer;
    @NonNull public final ImageView photo;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final Button imageButton;
    @NonNull public final Button submitButton;

    private ActivityCustomGreetingBinding(@NonNull FrameLayout root) {
        this.root = root;
        rootView = root.findViewById(R.id.root_view);
        toolbar = root.findViewById(R.id.toolbar);
        contentInput = root.findViewById(R.id.content_input);
        audioPlayView = root.findViewById(R.id.audio_play_view);
        recordButton = root.findViewById(R.id.record_button);
        photoContainer = root.findViewById(R.id.photo_container);
        photo = root.findViewById(R.id.photo);
        progressBar = root.findViewById(R.id.progress_bar);
        imageButton = root.findViewById(R.id.image_button);
        submitButton = root.findViewById(R.id.submit_button);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityCustomGreetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomGreetingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_custom_greeting, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityCustomGreetingBinding bind(@NonNull View view) {
        return new ActivityCustomGreetingBinding((FrameLayout) view);
    }
}
