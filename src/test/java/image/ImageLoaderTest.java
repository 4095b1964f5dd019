/*
 * Calls ImageLoader.loadAvatar with a null URL on a bare ImageView and checks that the drawable
 * set on the view was created from the placeholder resource passed in.
 */
package image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.ImageView;

import com.welvidor.natives.ivp.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** An avatar without a URL shows the placeholder that the caller names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Test
    public void aMissingAvatarUrlShowsThePlaceholder() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        ImageLoader.loadAvatar(view.getContext(), view, null, R.drawable.ivp_common_default_avatar_80);

        assertNotNull(view.getDrawable());
        // Robolectric's drawable shadow remembers the resource id a drawable came from, which ties
        // the shown drawable to the placeholder argument.
        assertEquals(R.drawable.ivp_common_default_avatar_80,
                Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
