package com.zentano.cma.core.util

import android.content.Context
import java.io.File

/** Where a PDF to show comes from: here only the Base64 text of the file fetched from the backend. */
sealed class ResourceType {
    data class Base64(val file: String) : ResourceType()
}

/** Decodes the Base64 text into a PDF file in the app's cache directory and returns that file. */
fun base64ToPdf(context: Context, base64: String): File {
    val file = File(context.cacheDir, "bill_${System.currentTimeMillis()}.pdf")
    file.writeBytes(java.util.Base64.getDecoder().decode(base64))
    return file
}
