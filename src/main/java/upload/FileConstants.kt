package upload

import android.os.Environment
import java.io.File

/** Where the app keeps the pictures it takes and crops: a folder of the external storage, made on first use. */
object FileConstants {
    /** The folder's path, ending with a separator. */
    @JvmField
    val PATH: String = (Environment.getExternalStorageDirectory().absolutePath + File.separator + "ivp" + File.separator).also { File(it).mkdirs() }
}
