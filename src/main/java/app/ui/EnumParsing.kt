package app.ui

import java.util.Locale

// Function to parse a string into enum
fun String.parseEnum(): DeviceScreens {
    // Locale.ROOT keeps the uppercasing locale-independent; unknown names throw
    // IllegalArgumentException.
    return DeviceScreens.valueOf(this.uppercase(Locale.ROOT))
}
