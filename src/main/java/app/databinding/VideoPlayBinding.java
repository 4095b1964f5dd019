/*
 * Abstract data-binding type for the video play layout that holds its three views as final fields.
 * The static inflate and bind go through the data-binding runtime with the default component,
 * which creates the concrete binding for the layout; both then cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.welvidor.natives.ivp.sdk.R;

/**
 * Data-binding base for R.layout.fragment_video_play: the player view, the toolbar shown when
 * VideoPlayActivity hosts the fragment, and the loading spinner.
 */
public abstract class VideoPlayBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final PlayerView videoView;

  /**
   * Subclasses pass in the views they have already found in the layout. _localFieldCount is the
   * number of observables the subclass tracks.
   */
  public VideoPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loadingView, Toolbar toolbar, PlayerView videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @NonNull
  public static VideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The cast holds only when the runtime maps fragment_video_play to a subclass of this type.
    return (VideoPlayBinding)inflateInternal(inflater, R.layout.fragment_video_play, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static VideoPlayBinding bind(@NonNull View view) {
    // Passes the layout id so that the runtime binds the view as this specific layout.
    return (VideoPlayBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_video_play);
  }
}
