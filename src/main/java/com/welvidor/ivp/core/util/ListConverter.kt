package com.welvidor.ivp.core.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.objectbox.converter.PropertyConverter

/**
 * Stores a list of strings in one String property as a JSON array. A null or blank value reads
 * back as an empty list.
 */
class ListConverter : PropertyConverter<List<String>, String> {

    override fun convertToEntityProperty(databaseValue: String?): List<String> {
        if (databaseValue.isNullOrBlank()) return ArrayList()
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson<ArrayList<String>>(databaseValue, type) ?: ArrayList()
    }

    override fun convertToDatabaseValue(entityProperty: List<String>?): String? =
        entityProperty?.let { Gson().toJson(it) }
}
