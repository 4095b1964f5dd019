/*
 * Opens a GifInfoHandle from one of several kinds of input. Each nested subclass stores its input
 * in the constructor and implements c() to open a handle from it. b(config) calls c() and then
 * passes config.a and config.b to the new handle's K method. a(...) uses b(config) to build a new
 * b_2 from that handle together with the given b_2, executor and flag. Inputs are only read when
 * c() runs, so an IOException from a missing or unreadable source surfaces from a() or b(), not
 * from a constructor.
 */
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class f_2 {
    public abstract GifInfoHandle c() throws IOException;

    /**
     * The handle is opened before the b_2 constructor runs, so if opening throws, no b_2 is
     * created.
     */
    public final pl.droidsonroids.gif.b_2 a(pl.droidsonroids.gif.b_2 gifDrawable, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor, boolean flag, s30.f_2 config) throws IOException {
        return new pl.droidsonroids.gif.b_2(b(config), gifDrawable, scheduledThreadPoolExecutor, flag);
    }

    public final GifInfoHandle b(@NonNull s30.f_2 config) throws IOException {
        GifInfoHandle openHandle = c();
        // K is applied to the freshly opened handle before it is returned, so every handle from
        // b() has had the config's a and b values passed to it.
        openHandle.K(config.a, config.b);
        return openHandle;
    }

    public static class b_2 extends f_2 {
        /**
         * This descriptor is handed to every c() call as is, whereas c_2 and i_2 open a new
         * descriptor on each call.
         */
        public final AssetFileDescriptor a;

        public b_2(@NonNull AssetFileDescriptor assetFileDescriptor) {
            this.a = assetFileDescriptor;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws IOException {
            return new GifInfoHandle(this.a);
        }
    }

    public static final class c_2 extends f_2 {
        public final AssetManager a;
        public final String b;

        public c_2(@NonNull AssetManager assetManager, @NonNull String assetName) {
            this.a = assetManager;
            this.b = assetName;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws IOException {
            // openFd runs on each c(), reopening the asset per handle; it throws an IOException
            // when the asset cannot be opened as a file descriptor, such as when it is stored
            // compressed.
            return new GifInfoHandle(this.a.openFd(this.b));
        }
    }

    public static final class d_2 extends f_2 {
        public final byte[] a;

        public d_2(@NonNull byte[] bytes) {
            // Keeps the caller's array reference, not a copy, so changes made to the array before
            // c() runs are what the handle reads.
            this.a = bytes;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws GifIOException {
            return new GifInfoHandle(this.a);
        }
    }

    public static final class e_2 extends f_2 {
        public final ByteBuffer a;

        public e_2(@NonNull ByteBuffer byteBuffer) {
            this.a = byteBuffer;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws GifIOException {
            return new GifInfoHandle(this.a);
        }
    }

    public static final class j_2 extends f_2 {
        public final ContentResolver a;
        public final Uri b;

        /**
         * The resolver may be null; it is passed unchanged to GifInfoHandle.y together with the
         * Uri.
         */
        public j_2(@Nullable ContentResolver contentResolver, @NonNull Uri uri) {
            this.a = contentResolver;
            this.b = uri;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws IOException {
            return GifInfoHandle.y(this.a, this.b);
        }
    }

    public static final class f_3 extends f_2 {
        public final FileDescriptor a;

        public f_3(@NonNull FileDescriptor fileDescriptor) {
            this.a = fileDescriptor;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws IOException {
            return new GifInfoHandle(this.a);
        }
    }

    public static final class g_2 extends f_2 {
        public final String a;

        public g_2(@NonNull File file) {
            // Only the path string is kept, so the file is opened by path only when c() runs.
            this.a = file.getPath();
        }

        public g_2(@NonNull String path) {
            this.a = path;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws GifIOException {
            return new GifInfoHandle(this.a);
        }
    }

    public static final class h_2 extends f_2 {
        public final InputStream a;

        public h_2(@NonNull InputStream inputStream) {
            this.a = inputStream;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws IOException {
            return new GifInfoHandle(this.a);
        }
    }

    public static class i_2 extends f_2 {
        public final int b;
        public final Resources a;

        public i_2(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
            this.a = resources;
            this.b = resId;
        }

        @Override // pl.droidsonroids.gif.f_2
        public GifInfoHandle c() throws IOException {
            // openRawResourceFd opens the resource on every c() call and throws
            // Resources.NotFoundException for an unknown id.
            return new GifInfoHandle(this.a.openRawResourceFd(this.b));
        }
    }
}
