/*
 * ObjectBox entity storing a user's card profile: target ID, age, location, photos, signature and
 * occupation.
 */
package com.welvidor.ivp.core.data

import com.welvidor.ivp.core.util.ListConverter
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * The photo list is saved as one String column through ListConverter.
 */
@Entity
data class UserCard(
    @Id var id: Long = 0,
    var targetId: String = "",
    var age: Int = 25, // 年龄
    var location: String = "", // 居住地点
    @Convert(converter = ListConverter::class, dbType = String::class)
    var photoList: List<String> = ArrayList(), // 照片列表
    var signature: String = "", // 个人签名（个人简介）
    val occupation: String? = ""
)
