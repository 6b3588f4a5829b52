package com.dradalin.chatsdk.service

import com.dradalin.chatsdk.models.RecursiveSearchRegex
import com.dradalin.chatsdk.models.RedactionRule
import com.dradalin.chatsdk.models.RedactionRuleType
import com.dradalin.chatsdk.models.SearchRegex
import com.dradalin.chatsdk.models.SingleSearchRegex
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.utils.DispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withContext

/**
 * RedactionRules are saved in the SDKSettings class, with a category, a type, replacementRegexes,
 * and searchRegex.
 *
 * Example Redaction Rule: '{
 *     "category": "CARD_CATEGORY",
 *     "type": "STRING_TRACK_2",
 *     "search": {'"'"value"'"' : '"'"[;%](\d{1,19})=\d{10,54}[?]"'"'},
 *     "replacements": [
 *          {
 *              "search": "(?<!^)\d",
 *              "replace": "*"
 *          }
 *     ]
 * }'
 *
 *
 * To scrub a string, call scrubString. A cleaned String will be returned.
 * scrubString ->
 *  for each rule:
 *      searchRegexRanges = getSearchRegexRange(input,rule.search,untaggedRanges)
 *      if there is more than one replacement:
 *          to avoid replace issues, replacement rules should be sorted in reverse
 *          in the order they appear in the string.
 *          Otherwise, replaces can occur on the same place in the String.
 *          Example: 1234(search), 1(replace) => 2345(replaceMatchRanges), 3(replace), => 245(final String)
 *  for each matchRange:
 *      input = input.replaceRange(matchRange,matchRange.replaceAll(search:replacement))
 *      The matchRange gets values removed, therefore we need to re-evaluate all the ranges
 *      for the next rule.
 *      (If there are no ranges of untagged values, that means that all the text is already scrubbed)
 * The String will be kept the same if no Rules match.
 */

@Singleton
internal class ScrubbingService @Inject constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val settingsManager: SettingsManager,
) {

    suspend fun scrubString(
        input: String,
        ruleFilter: (RedactionRuleType) -> Boolean,
    ): String =
        withContext(dispatcherProvider.default) {
            // When client redaction is off, the input is returned unchanged and no rules are read.
            if (!settingsManager.sdkSettings.isClientRedactionEnabled) {
                return@withContext input
            }

            scrubStringFromClient(input, ruleFilter)
        }

    private suspend fun scrubStringFromClient(
        input: String,
        ruleFilter: (RedactionRuleType) -> Boolean,
    ): String =
        withContext(dispatcherProvider.default) {
            var startString = input
            // Rules run in settings order, each on the previous rule's output.
            val scrubRulesByRedactionTypes =
                settingsManager.sdkSettings.redactionRules.filter { redactionRule ->
                    ruleFilter.invoke(redactionRule.type)
                }

            for (redactionRule in scrubRulesByRedactionTypes) {
                // Recomputed for every rule because the previous rule's replacements shift indexes
                // and may add tags.
                val untaggedRanges = getUntaggedRanges(startString)

                if (untaggedRanges.isEmpty()) {
                    // When there are no untaggedRanges means that all the text is already scrubbed.
                    break
                }

                val matchedRanges =
                    getSearchRegexRange(startString, redactionRule.search, untaggedRanges)
                startString = applyReplacements(startString, matchedRanges, redactionRule)
            }
            startString
        }

    internal fun applyReplacements(
        originalInput: String,
        matchRanges: List<IntRange>,
        rule: RedactionRule,
    ): String {
        var startString = originalInput

        // Replace from the end so earlier ranges keep their indexes.
        matchRanges.reversed().forEach { matchRange ->
            val replacement =
                scrubMatch(
                    originalInput.substring(matchRange),
                    rule,
                )
            // Indexes come from originalInput. They stay valid in startString because, going in
            // reverse, only text after this range has been changed so far. That holds only while
            // matchRanges are ascending and do not overlap.
            startString = startString.replaceRange(matchRange, replacement)
        }
        return startString
    }

    private fun scrubMatch(
        originalMatchedString: String,
        rule: RedactionRule,
    ): String {
        var startString = originalMatchedString
        rule.replacements?.forEach {
            if (it.search != null && it.replace != null) {
                // Compiled without IGNORE_CASE, unlike the search regexes. Each replacement runs
                // on the previous one's output, and entries missing search or replace are skipped.
                val replacementRegex = Regex(it.search)
                startString = replacementRegex.replace(startString, it.replace)
            }
        }
        // Only a changed match is wrapped as {category:...}. An unchanged one stays plain text, so
        // a rule whose replacements do nothing leaves the string as it was.
        return if (originalMatchedString == startString) {
            startString
        } else {
            "{${rule.category}:$startString}"
        }
    }

    /**
     * When we scrub a String with a rule, if any of the match values were scrubbed by an
     * earlier rule, then we pretend we didn't see that part. For example:
     * We have a number to scrub and we have a String 4558183811
     * After the scrub would be {PAYMENTS:456*******} but when passing the string to the next
     * rule, we pretend that we only got "568*******} without {PAYMENTS:4
     */

    internal fun getUntaggedRanges(input: String): List<IntRange> {
        // Returns the gaps between tags in ascending order. Example: "ab{X:1}cd" has a tag at
        // 2..6, giving [0..1, 7..8]. Adjacent tags produce an empty gap such as 7..6.
        val untaggedRegex =
            UNTAGGED_REGEX.findAll(input).map {
                it.range
            }.toList()
        // With no tags the whole input is one range. For an empty input that is 0..-1, an empty
        // range rather than an empty list, so the caller does not stop.
        if (untaggedRegex.isEmpty()) return listOf(0..input.lastIndex)
        val regexList = mutableListOf<IntRange>()
        // Text before the first tag, if any.
        if (untaggedRegex[0].first > 0)
            regexList.add(
                0..(untaggedRegex[0].first - 1),
            )
        // A tag ending at the last index leaves no trailing gap. The last tag's gap runs to the
        // end of the input; every other gap stops just before the next tag.
        untaggedRegex.forEachIndexed { index, matchRange ->
            if (matchRange.last != input.lastIndex)
                regexList.add(
                    (matchRange.last + 1)..
                        if (index == untaggedRegex.size - 1) {
                            input.lastIndex
                        } else {
                            (
                                untaggedRegex[index + 1].first - 1
                            )
                        },
                )
        }
        return regexList
    }

    /**
     * Find all the ranges that match a regex rule.
     */
    private fun findAllRanges(
        pattern: Regex,
        input: String,
        range: IntRange,
    ): Sequence<IntRange> {
        val inputString = input.substring(range)
        val offset = range.first
        // Matching runs on the substring, so ^, $, \b and lookbehinds see the range edges rather
        // than the full input. The offset maps results back: a match at 0..1 inside range 7..8
        // becomes 7..8.
        return pattern.findAll(inputString, 0).map {
            (it.range.first + offset)..(it.range.last + offset)
        }
    }

    /**
     * The SearchRegex can be a single searchRegex or a RecursiveSearchRegex.
     * For example take the following scrub rule for SSN:
     * {
     *     "category": "PERSONAL_IDENTIFICATION_INFORMATION",
     *     "type": "STRING_SOCIAL_SECURITY_NUMBER",
     *     "search": {
     *       "value": "\\d{3}-\\d{2}-\\d{4}"
     *     },
     *     "replacements": [
     *       {
     *         "search": "\\d{3}-\\d{2}",
     *         "replace": "***-**"
     *       }
     *     ]
     * }
     * In order to find exactly the word InputText and not inputText or other permutation, we need to
     * apply the regex `\\b(?i)inputText\\b` depending on the regex string , the word's place
     * to be matched in the string may vary. For example for that string:
     *   "SSN: 123-45-6789 in the format is of 123-45-6789" the regexp call returns:
     *   inputTextRegex = `\\b(?i)inputText\\b` -> [11..21, 58..68]
     *   ssnRegex = `\\d{3}-\\d{2}-\\d{4}` -> [5..15, 53..63]
     * Recursive Rules: I must filter the first ssn regex and then match to it to match the real
     * word inputText
     *  That means that, in order to match the ssn regex, I must match firstly
     *  inputTextRegex and the filter the ssnRegex.
     *  Finally what I get back are the indexes for all the ssn and leftover inputText regex matches
     *  [5..15, 53..63, 11..21, 58..68] -> [5..15, 53..63]
     *  Core concepts: If I have multiple regexes, I need to filter all regexes by the first regex,
     *  and then filter again all regexes by the second regex etc...
     *  Getting the SearchRegexRange.
     *  If we have nested rules for one type, we must filter all the ranges using the nested rules.
     *  Example: InputText which matches the key value for PersonalInformation
     *  So it's not enough just to look for the `inputText Email + text` we have to firstly
     *  filter `inputText + text` and then Email.
     *  In order to do that,
     *  we get all the `untagged` ranges from some input text.
     */
    internal fun getSearchRegexRange(
        input: String,
        searchRegex: SearchRegex?,
        untaggedRanges: List<IntRange>,
    ): List<IntRange> {
        // A rule without a search regex matches nothing, so applyReplacements leaves the string
        // unchanged.
        if (searchRegex == null) return emptyList()
        return when (searchRegex) {
            is SingleSearchRegex ->
                getSingleSearchRegexMatch(
                    input,
                    searchRegex,
                    untaggedRanges,
                )
            is RecursiveSearchRegex ->
                getRecursiveSearchRegexMatch(
                    input,
                    searchRegex,
                    untaggedRanges,
                )
        }
    }

    private fun getSingleSearchRegexMatch(
        input: String,
        singleSearchRegex: SingleSearchRegex,
        untaggedRanges: List<IntRange>,
    ): List<IntRange> {
        val indexRangeList = mutableListOf<IntRange>()
        untaggedRanges.forEach { range ->
            singleSearchRegex.value?.let {
                // A null value yields no ranges. The pattern is compiled once per untagged range
                // and matched ignoring case.
                val regexRanges =
                    findAllRanges(
                        Regex(it, RegexOption.IGNORE_CASE),
                        input,
                        range,
                    )
                indexRangeList.addAll(regexRanges.toList())
            }
        }
        return indexRangeList
    }

    private fun getRecursiveSearchRegexMatch(
        input: String,
        recursiveSearchRegex: RecursiveSearchRegex,
        untaggedRanges: List<IntRange>,
    ): List<IntRange> {
        // Example String: InputString password:1234 key:1234
        // Example Regex List: [key: `\\b(?i)key\\b\\s*:\\s*` ,value:`\\b(?i)([-a-zA-Z+=]\\d*){64}\\b`]
        // Key value: It's necessary to match the key to the value.
        // The first key match password:1234 contains 1234 which will also be matched to the value,
        // resulting in a false positive.
        // Filter the key matches ranges with the untagged ranges
        // to get the original index of the
        //   `key :1234` match.
        // Then filter the input string with the new ranges to find the value match
        var searchRegexRanges = untaggedRanges
        // Each nested regex searches only inside the ranges found by the one before, so the result
        // holds the last regex's matches. With an empty list, the untagged ranges themselves are
        // returned.
        recursiveSearchRegex.value.forEach { nestedSingleSearchRegex ->
            searchRegexRanges =
                getSearchRegexRange(
                    input,
                    nestedSingleSearchRegex,
                    searchRegexRanges,
                )
            // An empty result at any level means no match for the whole rule.
            if (searchRegexRanges.isEmpty()) {
                // If we are at any level of deep and we don't find
                // anything we must return.
                return emptyList()
            }
        }
        return searchRegexRanges
    }

    companion object {
        // \{[0-9a-z_]+:[^}]+\} -> Regex for locating scrub tags.
        private val UNTAGGED_REGEX = Regex("\\{[0-9a-z_]+:[^}]+\\}", RegexOption.IGNORE_CASE)
    }
}
