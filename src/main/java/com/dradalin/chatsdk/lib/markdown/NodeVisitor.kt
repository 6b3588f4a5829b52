/*
 * Renders a CommonMark node tree into styled text. Each visit records the builder's current length
 * and then emits the node's content, either by recursing with visitChildren or by appending
 * literals. It then applies a matching span from the recorded length. Block nodes are wrapped by
 * Util.blockStart and Util.blockEnd. The builder, the theme and the unsupported-markdown logging
 * come from BaseNodeVisitor. This class adds the link click callback.
 */
package com.dradalin.chatsdk.lib.markdown

import com.dradalin.chatsdk.lib.markdown.base.BaseNodeVisitor
import com.dradalin.chatsdk.lib.markdown.core.MarkwonTheme
import com.dradalin.chatsdk.lib.markdown.spans.BlockQuoteSpan
import com.dradalin.chatsdk.lib.markdown.spans.BulletListItemSpan
import com.dradalin.chatsdk.lib.markdown.spans.CodeBlockSpan
import com.dradalin.chatsdk.lib.markdown.spans.CodeSpan
import com.dradalin.chatsdk.lib.markdown.spans.EmphasisSpan
import com.dradalin.chatsdk.lib.markdown.spans.HeadingSpan
import com.dradalin.chatsdk.lib.markdown.spans.LinkSpan
import com.dradalin.chatsdk.lib.markdown.spans.OrderedListItemSpan
import com.dradalin.chatsdk.lib.markdown.spans.StrongEmphasisSpan
import com.dradalin.chatsdk.lib.markdown.spans.ThematicBreakSpan
import org.commonmark.node.BlockQuote
import org.commonmark.node.Code
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.ThematicBreak

internal class NodeVisitor(
    theme: MarkwonTheme,
    logUnsupportedMarkdown: (String) -> Unit,
    private val onWebLinkClick: (String) -> Unit,
) : BaseNodeVisitor(theme, logUnsupportedMarkdown) {

    override fun visit(blockQuote: BlockQuote) {
        Util.blockStart(builder)
        // Length is read after blockStart, so the quote span starts where the children's text
        // begins.
        val length = Util.length(builder)
        visitChildren(blockQuote)
        Util.setSpans(builder, length, BlockQuoteSpan(theme))
        Util.blockEnd(blockQuote, builder)
    }

    override fun visit(code: Code) {
        val length = Util.length(builder)
        // Non-breaking spaces pad the literal on both sides, so the code "x" gives a
        // three-character span: NBSP, x, NBSP.
        builder.append('\u00A0').append(code.literal).append('\u00A0')
        Util.setSpans(builder, length, CodeSpan(theme))
    }

    override fun visit(emphasis: Emphasis) {
        val length = Util.length(builder)
        // Children are visited before this span is set, so nested styles such as bold inside
        // italic each get their own span and stack.
        visitChildren(emphasis)
        Util.setSpans(builder, length, EmphasisSpan())
    }

    override fun visit(node: FencedCodeBlock) {
        Util.blockStart(builder)
        val length = Util.length(builder)
        // The leading NBSP and newline put the literal on its own line inside the span. The
        // trailing NBSP after ensureNewLine adds one more spanned line below it.
        builder.append('\u00A0').append('\n').append(node.literal)
        Util.ensureNewLine(builder)
        builder.append('\u00A0')
        Util.setSpans(builder, length, CodeBlockSpan(theme))
        Util.blockEnd(node, builder)
    }

    override fun visit(heading: Heading) {
        Util.blockStart(builder)
        val length = Util.length(builder)
        visitChildren(heading)
        // heading.level is the CommonMark heading depth, 1 to 6, which HeadingSpan receives for
        // its styling.
        Util.setSpans(builder, length, HeadingSpan(theme, heading.level))
        Util.blockEnd(heading, builder)
    }

    override fun visit(thematicBreak: ThematicBreak) {
        Util.blockStart(builder)
        val length = Util.length(builder)
        // A thematic break has no text, so a single NBSP gives ThematicBreakSpan a character to
        // attach to.
        builder.append('\u00A0')
        Util.setSpans(builder, length, ThematicBreakSpan(theme))
        Util.blockEnd(thematicBreak, builder)
    }

    override fun visit(node: IndentedCodeBlock) {
        Util.blockStart(builder)
        val length = Util.length(builder)
        // Uses the same layout as FencedCodeBlock, so both blocks render alike. Keep the two in
        // step when changing either one.
        builder.append('\u00A0').append('\n').append(node.literal)
        Util.ensureNewLine(builder)
        builder.append('\u00A0')
        Util.setSpans(builder, length, CodeBlockSpan(theme))
        Util.blockEnd(node, builder)
    }

    override fun visit(link: Link) {
        val length = Util.length(builder)
        visitChildren(link)
        // The visible text comes from the children, while the span carries the destination and the
        // click callback, so the shown text can differ from the target.
        Util.setSpans(builder, length, LinkSpan(theme, link.destination, onWebLinkClick))
    }

    override fun visit(listItem: ListItem) {
        val length = Util.length(builder)
        visitChildren(listItem)
        val parent: Node = listItem.parent
        if (parent is OrderedList) {
            // <ol>
            val start = parent.startNumber
            // Raising startNumber on the parent numbers items one after another. A list starting
            // at 3 gets the labels "3. ", "4. " and so on. This changes the parsed tree, so
            // visiting the same document again would continue the numbering.
            parent.startNumber += 1
            Util.setSpans(builder, length, OrderedListItemSpan(theme, "$start. "))
        } else {
            // <ul>
            Util.setSpans(builder, length, BulletListItemSpan(theme, Util.listLevel(listItem)))
        }
        // A newline is ensured only between items, so the last item of a list adds none here.
        if (Util.hasNext(listItem)) {
            Util.ensureNewLine(builder)
        }
    }

    override fun visit(strongEmphasis: StrongEmphasis) {
        val length = Util.length(builder)
        visitChildren(strongEmphasis)
        Util.setSpans(builder, length, StrongEmphasisSpan())
    }
}
