/*
 * Holds two optional model types, storing each non-null assignment through putValue and rebuilding
 * the same keys in toMap.
 */
package app.vision.config

import settings.BaseSettings
import control.ControlBundle
import model.ModelType
import java.util.LinkedHashMap

class DetectionSettings(controlBundle:ControlBundle) : BaseSettings(controlBundle)
{
    var aiType:ModelType? = null
        set(value) { field = value; if (value != null) putValue("aitype", value.value()) }
    var landmarksType:ModelType? = null
        set(value) { field = value; if (value != null) putValue("landmarks_type", value.value()) }

    override fun toMap():LinkedHashMap<String, Any>
    {
        // A LinkedHashMap keeps aitype before landmarks_type; null fields add no entry, so an
        // empty map is possible.
        val result = LinkedHashMap<String, Any>()

        aiType?.let { result["aitype"] = it.value() }
        landmarksType?.let { result["landmarks_type"] = it.value() }

        return result
    }
}
