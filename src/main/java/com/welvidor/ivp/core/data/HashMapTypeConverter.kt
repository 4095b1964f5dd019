package com.welvidor.ivp.core.data

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a string map in one TEXT column as JSON. A null or blank column reads back as an empty map.
 */
@ProvidedTypeConverter
class HashMapTypeConverter(private val gson: Gson = Gson()) {

    @TypeConverter
    fun mapToString(map: HashMap<String, String>?): String? =
        map?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToMap(value: String?): HashMap<String, String> {
        if (value.isNullOrBlank()) return HashMap()
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        return gson.fromJson(value, type) ?: HashMap()
    }
}
