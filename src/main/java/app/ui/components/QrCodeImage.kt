/*
 * Builds a Wi-Fi joining string from network details, encodes it as a QR bitmap with ZXing and
 * shows it centred at 192 dp. The config string is remembered per security, SSID and password, and
 * the bitmap per config string, so encoding reruns only when one of them changes. If encoding
 * fails, nothing is drawn.
 */
package app.ui.components

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

@Composable
fun GenerateQRCodeImage(
    modifier: Modifier = Modifier,
    ssid: String,
    password: String,
    security: String = "WPA"
) {
    // The security value is inserted as given, while SSID and password go through the escape
    // lambda; for example, a password a;b becomes a\;b.
    val wifiConfig = remember(security, ssid, password) {
        // \ ; , : and " are reserved in the Wi-Fi QR format, so each is escaped with a backslash.
        val escape = { value: String -> value.replace(Regex("""([\\;,:"])"""), """\\$1""") }
        "WIFI:T:$security;S:${escape(ssid)};P:${escape(password)};;"
    }

    val qrBitmap = remember(wifiConfig) { generateQrCode(wifiConfig) }

    if (qrBitmap != null) {
        Box(modifier = Modifier.fillMaxWidth()){
            Image(
                bitmap = qrBitmap.asImageBitmap(),
                contentDescription = "Wi-Fi QR Code",
                modifier = modifier
                    .align(Alignment.Center)
                    .size(192.dp)
            )
        }
    }
}

/**
 * Encodes content into a size-by-size black and white ARGB bitmap with a one-module margin, and
 * returns null if ZXing or bitmap creation throws.
 */
fun generateQrCode(content: String, size: Int = 1024): Bitmap? {
    return try {
        val matrix = QRCodeWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            size,
            size,
            mapOf(EncodeHintType.MARGIN to 1)
        )
        // The buffer is row-major, so pixel (x, y) sits at y * size + x; the default size of 1024
        // gives 1,048,576 entries.
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            val offset = y * size
            for (x in 0 until size) {
                pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
            }
        }
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
