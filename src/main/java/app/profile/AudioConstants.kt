package app.profile

/** 临时录音 key */
const val audioTempVoiceKey: String = "audio_temp_voice"

/** 语音最大时长 */
const val maxVoiceDuration: Int = 30

/** 快播链接 key */
const val fastUrlKey: String = "fast_url"

/** 访问链接 key */
const val accessUrlKey: String = "access_url"

/** 语音时长 key */
const val audioTimeKey: String = "audio_time"
