package core

/**
 * The three texts of a calendar tile on a spotlight card, as CalendarIcon and
 * StandardSpotlightImage take them.
 */
typealias CalendarData = Triple<String, String, String>
