package app.common

fun ensureHttps(url: String?): String {
    if (url.isNullOrEmpty()) {
        return ""
    }
    return if (url.startsWith("http") || url.startsWith("https")) {
        url
    } else {
        "https:$url"
    }
}
