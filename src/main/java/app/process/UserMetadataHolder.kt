/*
 * Wraps a UserMetadata instance, keeping it private with no accessors.
 */
package app.process

import analytics.event.UserMetadata

class UserMetadataHolder(private val userMetadata: UserMetadata)
