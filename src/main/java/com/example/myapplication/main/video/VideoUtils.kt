/*
 * Top-level helpers for video items: a CRC32 checksum over a file's bytes, Gson parsing of the
 * JSON held in two stored entity types into VideoContentBean, and two display formatters, one
 * turning an epoch-millisecond time into a relative-time string through the shared dateFormat and
 * DateUtils.formatTimeAgo, the other turning a millisecond length into a clock string.
 */
@file:JvmName("VideoUtils")

package com.example.myapplication.main.video

import com.example.myapplication.base.util.DateUtils
import com.example.myapplication.bean.VideoContentBean
import com.example.myapplication.main.video.bean.VideoContentEntity
import com.example.myapplication.main.video.bean.VideoInvisibleContentEntity
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.CRC32
import java.util.zip.CheckedInputStream

/**
 * The pattern keeps minute precision, so seconds are dropped before formatTimeAgo sees the time.
 */
private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

/**
 * 计算文件的 CRC32, 读取失败时返回 -1
 */
fun fileCrc32(file: File): Long {
    val crc32 = CRC32()
    var cis: CheckedInputStream? = null
    var crc = -1L
    try {
        // Every read through the checked stream feeds its bytes into crc32; any exception here
        // leaves crc at -1.
        cis = CheckedInputStream(FileInputStream(file), crc32)
        val buf = ByteArray(128)
        // 读完整个文件, 校验值随读取更新
        while (cis.read(buf) >= 0) {
        }
        crc = crc32.value
    } catch (e: Exception) {
    } finally {
        if (cis != null) {
            try {
                cis.close()
            } catch (e: IOException) {
            }
        }
    }
    return crc
}

fun VideoContentEntity?.toContentBean(): VideoContentBean? {
    if (this == null) return null
    // Parses the entity's bean JSON string with a new Gson on each call.
    return Gson().fromJson(bean, VideoContentBean::class.java)
}

fun VideoInvisibleContentEntity?.toContentBean(): VideoContentBean? {
    if (this == null) return null
    return Gson().fromJson(bean, VideoContentBean::class.java)
}

fun formatDateTime(createdTime: Long): String {
    // Zero or negative times give an empty string instead of a date.
    if (createdTime <= 0) return ""
    return DateUtils.formatTimeAgo(dateFormat.format(Date(createdTime)))
}

/**
 * 把毫秒时长格式化为 [h:]mm:ss
 */
fun formatDuration(timePlay: Long): String {
    // The sub-second remainder is dropped: 3725000 ms gives ts 3725, h 1, m 62 (reduced below to
    // 2) and s 5, so the result is "1:02:05".
    val ts = timePlay / 1000
    val h = ts / 60 / 60
    var m = ts / 60
    val s = ts % 60
    val timeBr = StringBuilder()
    if (h > 0) {
        timeBr.append(h.toString()).append(":")
    }
    if (m > 0) {
        m %= 60
    }
    if (m <= 0 || m == 0L) {
        timeBr.append("00:")
    } else {
        if (m < 10) {
            timeBr.append('0')
        }
        timeBr.append(m).append(':')
    }
    if (ts > 0) {
        if (s == 0L) {
            timeBr.append("00")
        } else {
            if (s < 10) {
                timeBr.append('0').append(s)
            } else {
                timeBr.append(s)
            }
        }
    } else {
        // Here ts is 0, so 500 ms shows as "00:01" and never reads as zero, while 0 ms or less
        // gives "00:00".
        if (timePlay <= 0) {
            timeBr.append("00")
        } else {
            timeBr.append("01")
        }
    }
    return timeBr.toString()
}
