/*
 * Provides a fixed avatar catalogue as AvatarModel values built from hard-coded integers, with
 * nothing loaded or cached. getAvatars assembles the full 38-entry list: twelve fixed avatars with
 * ids 1 to 12, followed by one avatar per lowercase letter a to z with ids 13 to 38, each taken
 * from chooseLetterAvatar. getIconAvatar gets the first group by trimming that full list, and
 * getLetterAvatar passes a single Char straight to chooseLetterAvatar. Every call builds new
 * instances with isSelected false, so changing one returned list leaves later results untouched.
 * The JvmName annotation makes Java callers reach these top-level functions as static methods of
 * AvatarModelKt instead of a name derived from the file name.
 */
@file:JvmName("AvatarModelKt")

package com.zentano.cma.feature_myaccount.data.model.household

// After the avatar id, each AvatarModel takes six string resource ids and four drawable resource ids.
fun getAvatars(): MutableList<AvatarModel> {

    // A new list is built on every call, so callers may add, remove or replace entries freely;
    // position i holds the avatar with id i + 1, for example index 0 holds id 1 and index 12 holds
    // letter 'a' with id 13.
    val list = mutableListOf<AvatarModel>()

    // Arguments are positional and every field before isSelected is an Int, so reordering
    // AvatarModel's Int parameters would shift these values into the wrong fields without a
    // compile error; the order is avatarId, the three home fields, the three profile fields, then
    // imageGray, imageBlue, imageOnWhite, imageOffWhite and isSelected.
    list.add(
        AvatarModel(
            1,
            2131886097,
            2131886099,
            2131886098,
            2131886100,
            2131886101,
            2131886102,
            2131231076,
            2131231078,
            2131231079,
            2131231077,
            false
        )
    )

    // Every entry starts unselected, and because isSelected is a val, marking one as chosen means
    // replacing it with copy(isSelected = true) rather than changing it in place.
    list.add(
        AvatarModel(
            2,
            2131886103,
            2131886105,
            2131886104,
            2131886106,
            2131886107,
            2131886108,
            2131231082,
            2131231084,
            2131231085,
            2131231083,
            false
        )
    )

    list.add(
        AvatarModel(
            3,
            2131886111,
            2131886113,
            2131886112,
            2131886114,
            2131886109,
            2131886110,
            2131231311,
            2131231313,
            2131231314,
            2131231312,
            false
        )
    )

    list.add(
        AvatarModel(
            4,
            2131886123,
            2131886125,
            2131886124,
            2131886126,
            2131886127,
            2131886128,
            2131231101,
            2131231103,
            2131231104,
            2131231102,
            false
        )
    )

    list.add(
        AvatarModel(
            5,
            2131886137,
            2131886139,
            2131886138,
            2131886140,
            2131886141,
            2131886142,
            2131231116,
            2131231117,
            2131231118,
            2131231345,
            false
        )
    )

    list.add(
        AvatarModel(
            6,
            2131886143,
            2131886145,
            2131886144,
            2131886146,
            2131886147,
            2131886148,
            2131231129,
            2131231131,
            2131231132,
            2131231130,
            false
        )
    )

    list.add(
        AvatarModel(
            7,
            2131886149,
            2131886151,
            2131886150,
            2131886152,
            2131886153,
            2131886154,
            2131231144,
            2131231146,
            2131231147,
            2131231145,
            false
        )
    )

    list.add(
        AvatarModel(
            8,
            2131886165,
            2131886169,
            2131886167,
            2131886171,
            2131886172,
            2131886173,
            2131231160,
            2131231162,
            2131231163,
            2131231161,
            false
        )
    )

    list.add(
        AvatarModel(
            9,
            2131886198,
            2131886200,
            2131886199,
            2131886201,
            2131886202,
            2131886203,
            2131231194,
            2131231196,
            2131231197,
            2131231195,
            false
        )
    )

    list.add(
        AvatarModel(
            10,
            2131886215,
            2131886217,
            2131886216,
            2131886218,
            2131886219,
            2131886220,
            2131231208,
            2131231205,
            2131231206,
            2131231204,
            false
        )
    )

    list.add(
        AvatarModel(
            11,
            2131886283,
            2131886285,
            2131886284,
            2131886286,
            2131886287,
            2131886288,
            2131231256,
            2131231258,
            2131231259,
            2131231257,
            false
        )
    )

    // Id 12 is the last entry before the letter block; adding another fixed avatar here would push
    // letter 'a' from index 12 to 13, and getIconAvatar would still return only the first 12
    // entries unless its count changes too.
    list.add(
        AvatarModel(
            12,
            2131886313,
            2131886315,
            2131886314,
            2131886316,
            2131886317,
            2131886318,
            2131231303,
            2131231305,
            2131231306,
            2131231304,
            false
        )
    )

    // Letters are appended in alphabetical order so their ids, 13 to 38, follow the fixed ids
    // without a gap; each call builds a fresh AvatarModel, so these entries are equal to, but not
    // the same objects as, what getLetterAvatar returns for the same letter.
    list.add(chooseLetterAvatar('a'))
    list.add(chooseLetterAvatar('b'))
    list.add(chooseLetterAvatar('c'))
    list.add(chooseLetterAvatar('d'))
    list.add(chooseLetterAvatar('e'))
    list.add(chooseLetterAvatar('f'))
    list.add(chooseLetterAvatar('g'))
    list.add(chooseLetterAvatar('h'))
    list.add(chooseLetterAvatar('i'))
    list.add(chooseLetterAvatar('j'))
    list.add(chooseLetterAvatar('k'))
    list.add(chooseLetterAvatar('l'))
    list.add(chooseLetterAvatar('m'))
    list.add(chooseLetterAvatar('n'))
    list.add(chooseLetterAvatar('o'))
    list.add(chooseLetterAvatar('p'))
    list.add(chooseLetterAvatar('q'))
    list.add(chooseLetterAvatar('r'))
    list.add(chooseLetterAvatar('s'))
    list.add(chooseLetterAvatar('t'))
    list.add(chooseLetterAvatar('u'))
    list.add(chooseLetterAvatar('v'))
    list.add(chooseLetterAvatar('w'))
    list.add(chooseLetterAvatar('x'))
    list.add(chooseLetterAvatar('y'))
    // 'z' has no branch of its own in chooseLetterAvatar; it reaches the else branch, which yields
    // id 38.
    list.add(chooseLetterAvatar('z'))

    // The result holds 12 + 26 = 38 entries, all with isSelected false.
    return list
}

/**
 * Returns the avatars with ids 1 to 12, the entries that getAvatars adds before the letter block.
 */
fun getIconAvatar(): List<AvatarModel> {
    // The full list is built first, including all 26 letter entries, and then trimmed.
    val list = getAvatars()

    // take copies the first 12 elements into a new list, so this count must match the number of
    // entries added before the letter block; with more fixed avatars some would be cut off, and
    // with fewer the letter avatars from 'a' onward would be included.
    return list.take(12)
}

/**
 * The Char is passed on unchanged, so callers must lowercase the initial themselves:
 * getLetterAvatar('A') returns id 38, not 13.
 */
fun getLetterAvatar(name: Char) : AvatarModel {
    // Returns whatever chooseLetterAvatar builds, so both functions give equal results for the
    // same Char.
    return chooseLetterAvatar(name)
}

/**
 * Maps a letter to its avatar with id equal to its position in the alphabet plus 13, for example
 * 'a' gives 13, 'c' gives 15 and 'y' gives 37; a new instance is built on every call.
 */
fun chooseLetterAvatar(name: Char): AvatarModel {
    // Matching is exact and case-sensitive over 'a' to 'y'; the else branch serves both 'z' and
    // any unmatched character, such as uppercase letters, digits or a space, so unexpected input
    // never throws but yields the 'z' avatar.
    return when (name) {
        'a' -> AvatarModel(
            13,
            2131886080,
            2131886082,
            2131886081,
            2131886083,
            2131886084,
            2131886085,
            2131231034,
            2131231033,
            2131231035,
            2131231035,
            false
        )
        'b' -> AvatarModel(
            14,
            2131886091,
            2131886093,
            2131886092,
            2131886094,
            2131886095,
            2131886096,
            2131231057,
            2131231055,
            2131231058,
            2131231058,
            false
        )
        'c' -> AvatarModel(
            15,
            2131886117,
            2131886119,
            2131886118,
            2131886120,
            2131886121,
            2131886122,
            2131231087,
            2131231086,
            2131231088,
            2131231088,
            false
        )
        'd' -> AvatarModel(
            16,
            2131886155,
            2131886157,
            2131886156,
            2131886158,
            2131886159,
            2131886159,
            2131231149,
            2131231148,
            2131231150,
            2131231150,
            false
        )
        'e' -> AvatarModel(
            17,
            2131886174,
            2131886176,
            2131886175,
            2131886177,
            2131886178,
            2131886179,
            2131231171,
            2131231170,
            2131231172,
            2131231172,
            false
        )
        'f' -> AvatarModel(
            18,
            2131886186,
            2131886188,
            2131886187,
            2131886189,
            2131886190,
            2131886191,
            2131231190,
            2131231189,
            2131231191,
            2131231191,
            false
        )
        'g' -> AvatarModel(
            19,
            2131886204,
            2131886206,
            2131886205,
            2131886207,
            2131886208,
            2131886209,
            2131231199,
            2131231198,
            2131231200,
            2131231200,
            false
        )
        'h' -> AvatarModel(
            20,
            2131886221,
            2131886223,
            2131886222,
            2131886224,
            2131886225,
            2131886226,
            2131231210,
            2131231209,
            2131231211,
            2131231211,
            false
        )
        'i' -> AvatarModel(
            21,
            2131886241,
            2131886243,
            2131886242,
            2131886244,
            2131886245,
            2131886246,
            2131231222,
            2131231221,
            2131231223,
            2131231223,
            false
        )
        'j' -> AvatarModel(
            22,
            2131886252,
            2131886254,
            2131886253,
            2131886255,
            2131886256,
            2131886257,
            2131231230,
            2131231229,
            2131231231,
            2131231231,
            false
        )
        'k' -> AvatarModel(
            23,
            2131886258,
            2131886260,
            2131886259,
            2131886261,
            2131886262,
            2131886263,
            2131231233,
            2131231232,
            2131231234,
            2131231234,
            false
        )
        'l' -> AvatarModel(
            24,
            2131886264,
            2131886266,
            2131886265,
            2131886267,
            2131886268,
            2131886269,
            2131231239,
            2131231238,
            2131231231,
            2131231231,
            false
        )
        'm' -> AvatarModel(
            25,
            2131886289,
            2131886291,
            2131886290,
            2131886292,
            2131886293,
            2131886294,
            2131231264,
            2131231263,
            2131231265,
            2131231265,
            false
        )
        'n' -> AvatarModel(
            26,
            2131886297,
            2131886299,
            2131886298,
            2131886300,
            2131886301,
            2131886302,
            2131231276,
            2131231275,
            2131231277,
            2131231277,
            false
        )
        'o' -> AvatarModel(
            27,
            2131886306,
            2131886308,
            2131886307,
            2131886309,
            2131886310,
            2131886311,
            2131231286,
            2131231285,
            2131231287,
            2131231287,
            false
        )
        'p' -> AvatarModel(
            28,
            2131886319,
            2131886321,
            2131886320,
            2131886322,
            2131886323,
            2131886324,
            2131231308,
            2131231307,
            2131231309,
            2131231309,
            false
        )
        'q' -> AvatarModel(
            29,
            2131886343,
            2131886345,
            2131886344,
            2131886346,
            2131886347,
            2131886348,
            2131231329,
            2131231328,
            2131231330,
            2131231330,
            false
        )
        'r' -> AvatarModel(
            30,
            2131886349,
            2131886351,
            2131886350,
            2131886352,
            2131886353,
            2131886354,
            2131231333,
            2131231332,
            2131231334,
            2131231334,
            false
        )
        's' -> AvatarModel(
            31,
            2131886355,
            2131886357,
            2131886356,
            2131886358,
            2131886359,
            2131886360,
            2131231347,
            2131231346,
            2131231348,
            2131231348,
            false
        )
        't' -> AvatarModel(
            32,
            2131886376,
            2131886378,
            2131886377,
            2131886379,
            2131886380,
            2131886381,
            2131231370,
            2131231369,
            2131231371,
            2131231371,
            false
        )
        'u' -> AvatarModel(
            33,
            2131886388,
            2131886390,
            2131886389,
            2131886391,
            2131886392,
            2131886393,
            2131231383,
            2131231382,
            2131231384,
            2131231384,
            false
        )
        'v' -> AvatarModel(
            34,
            2131886401,
            2131886403,
            2131886402,
            2131886404,
            2131886405,
            2131886406,
            2131231388,
            2131231387,
            2131231389,
            2131231389,
            false
        )
        'w' -> AvatarModel(
            35,
            2131886407,
            2131886409,
            2131886408,
            2131886410,
            2131886411,
            2131886412,
            2131231396,
            2131231395,
            2131231397,
            2131231397,
            false
        )
        'x' -> AvatarModel(
            36,
            2131886437,
            2131886439,
            2131886438,
            2131886440,
            2131886441,
            2131886442,
            2131231409,
            2131231408,
            2131231410,
            2131231410,
            false
        )
        'y' -> AvatarModel(
            37,
            2131886443,
            2131886445,
            2131886444,
            2131886446,
            2131886447,
            2131886448,
            2131231413,
            2131231412,
            2131231414,
            2131231414,
            false
        )
        else -> {
            //z
            AvatarModel(
                38,
                2131886449,
                2131886451,
                2131886450,
                2131886452,
                2131886453,
                2131886454,
                2131231417,
                2131231416,
                2131231418,
                2131231418,
                false
            )
        }
    }
}
