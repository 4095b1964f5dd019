package com.welvidor.natives.ivp.common.bean

/**
 * One file queued on app.download.FileDownloader: where it comes from (url), where it goes (path),
 * what kind it is (type) and how its download went (state, FileDownloader.STATE_*).
 */
class FileDownloadInfo {
    var url: String = ""
    var path: String = ""
    var type: Int = 0
    var state: Int = 0
}
