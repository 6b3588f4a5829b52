package app.installation

/** Firebase installation id and its auth token. Either may be `null`. */
data class FirebaseInstallationId(
    val fid: String?,
    val authToken: String?
)
