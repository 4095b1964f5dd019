/*
 * Looks up Hilt entry point interfaces from an Activity, Context, Fragment or View by handing off
 * to EntryPointAccessors. The Class-based methods are @JvmStatic so Java callers can reach them,
 * and each reified resolve function passes T::class.java to its matching Class-based method.
 */
package chat.entrypoint

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.Contexts

object EntryPoints {
    @JvmStatic
    fun <T : Any> getEntryPointFromActivity(activity: Activity, entryPoint: Class<T>): T {
        return EntryPointAccessors.fromActivity(activity, entryPoint)
    }

    /**
     * Any Context works here, not only an Application, because the lookup first goes through
     * applicationContext.
     */
    @JvmStatic
    fun <T : Any> getEntryPointFromContext(context: Context, entryPoint: Class<T>): T {
        // Resolve the component holder from the application context
        val appContext = Contexts.getApplication(context.applicationContext)
        return EntryPointAccessors.fromApplication(appContext, entryPoint)
    }

    @JvmStatic
    fun <T : Any> getEntryPointFromFragment(fragment: Fragment, entryPoint: Class<T>): T {
        return EntryPointAccessors.fromFragment(fragment, entryPoint)
    }

    @JvmStatic
    fun <T : Any> getEntryPointFromView(view: View, entryPoint: Class<T>): T {
        return EntryPointAccessors.fromView(view, entryPoint)
    }

    /**
     * These are inline and reified, so only Kotlin callers can use them; for example,
     * resolveFromView<Foo>(v) becomes getEntryPointFromView(v, Foo::class.java).
     */
    inline fun <reified T : Any> resolveFromActivity(activity: Activity): T {
        return getEntryPointFromActivity(activity, T::class.java)
    }

    inline fun <reified T : Any> resolveFromContext(context: Context): T {
        return getEntryPointFromContext(context, T::class.java)
    }

    inline fun <reified T : Any> resolveFromFragment(fragment: Fragment): T {
        return getEntryPointFromFragment(fragment, T::class.java)
    }

    inline fun <reified T : Any> resolveFromView(view: View): T {
        return getEntryPointFromView(view, T::class.java)
    }
}
