/*
 * Turns chat text into styled TextView content. appendMarkdownLinks wraps bare URLs in Markdown
 * link syntax. setMarkdown parses the Markdown with CommonMark and walks the tree with
 * NodeVisitor, which builds the spanned text.
 */
package com.dradalin.chatsdk.lib.markdown

import android.content.Context
import android.widget.TextView
import com.dradalin.chatsdk.lib.markdown.core.MarkwonTheme
import org.commonmark.parser.Parser

internal object Markdown {

    fun appendMarkdownLinks(richText: String): String {
        val markdownLinkPattern = Regex("(?<![(\\[])((https?|tel|http\\?)://\\S+|tel:\\S+)(?![)\\]])")
        val linkInParenthesesPattern = Regex("\\([^)]*\\)\\[[^]]*]")
        return markdownLinkPattern.replace(richText) { match ->
            val link = match.value
            if (linkInParenthesesPattern.containsMatchIn(link)) {
                link
            } else {
                "[$link]($link)"
            }
        }
    }

    fun setMarkdown(
        textView: TextView,
        context: Context,
        markdown: String,
        logUnsupportedMarkdown: (String) -> Unit,
        onWebLinkClick: (String) -> Unit,
    ) {
        // A fresh parser, theme and visitor are built on each call, so no state carries over
        // between messages.
        val document = Parser.Builder().build().parse(markdown)
        val theme: MarkwonTheme = MarkwonTheme.create(context = context)
        val renderer = NodeVisitor(
            theme = theme,
            logUnsupportedMarkdown = logUnsupportedMarkdown,
            onWebLinkClick = onWebLinkClick
        )
        // The visitor builds its text while it walks the tree, so the builder is read only after
        // accept returns.
        document.accept(renderer)
        textView.text = renderer.builder.text()
    }
}
