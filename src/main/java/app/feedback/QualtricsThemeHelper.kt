package app.feedback

import app.review.PromptConfig
import com.qualtrics.digital.QualtricsTheme

/**
 * The creative theme given to Qualtrics: the review prompt theme of PromptConfig.
 */
object QualtricsThemeHelper {
    fun currentTheme(): QualtricsTheme = PromptConfig.INSTANCE.qualtricsTheme
}
