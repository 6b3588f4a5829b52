/*
 * Profile reply, parsed from a top-level JSON array of ProfileItem entries.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

class GetProfileResponse : ArrayList<ProfileItem>()
