/*
 * String helpers for SHA-256 hashing, JSON parsing with Gson or Moshi, and URL-scheme checks. The
 * parsers return null on the exceptions they catch instead of throwing.
 */
package com.fenvevo.base.common.extensions

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.security.MessageDigest
import logging.Logger

fun String.getSHA256Digest(): String {
    val digest = MessageDigest
        .getInstance("SHA-256")
        .digest(toByteArray())

    // Each byte becomes two lowercase hex digits, so the result is always 64 characters; a byte of
    // -1 formats as ff.
    return digest.fold("") { str, it -> str + "%02x".format(it) }
}

inline fun <reified T : Any> String.parseJsonFromGson(gson: Gson): T? {
    return try {
        gson.fromJson(this, T::class.java)
    } catch (e: JsonSyntaxException) {
        Logger.e(e.message)
        null
    }
}

inline fun <reified T : Any> String.parseJsonFromMoshi(moshi: Moshi): T? {
    return try {
        val type = T::class::java
        moshi.newBuilder().build().adapter(type.get()).fromJson(this)
    } catch (e: IOException) {
        Logger.e(e.message)
        null
    }
}

/**
 * Parse a JSON as a list of [T].
 */
inline fun <reified T> String.parseJsonListFromMoshi(moshi: Moshi): List<T>? {
    return try {
        // Builds List<T> as a parameterized type so Moshi gets the element type for the list
        // adapter.
        val type =
            Types.newParameterizedType(MutableList::class.java, T::class.java)
        moshi.newBuilder().build().adapter<MutableList<T>>(type).fromJson(this)
    } catch (e: IOException) {
        null
    }
}

/**
 * The check is case-sensitive and anchored at the start; [s]* accepts any number of s characters
 * before ://.
 */
fun String.isHttpUrl() = "^http[s]*://".toRegex().containsMatchIn(this)

fun String.isMailtoUrl() = startsWith("mailto:", ignoreCase = true)

fun String.isSmsUrl() = startsWith("sms:", ignoreCase = true)

fun String.replaceNonBreakingSpaceForSpaceString() = replace("\u00A0", " ")
