/*
 * Turns a commonmark node tree into text in one shared SpannableBuilder, and leaves headings,
 * code, emphasis, links, list items and breaks to subclasses. Each visit method recurses through
 * visitChildren, so output is appended in document order. Block nodes wrap their children in
 * blockStart and blockEnd, which place newlines between sibling blocks. HTML, images, link
 * reference definitions and custom nodes are reported through logUnsupportedMarkdown, and only the
 * last three still have their children visited. The companion helpers handle span ranges, newlines
 * and list depth for subclasses.
 */
package com.dradalin.chatsdk.lib.markdown.base

import org.commonmark.node.BlockQuote
import org.commonmark.node.BulletList
import org.commonmark.node.Code
import org.commonmark.node.CustomBlock
import org.commonmark.node.CustomNode
import org.commonmark.node.Document
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Heading
import org.commonmark.node.HardLineBreak
import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.Image
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.LinkReferenceDefinition
import org.commonmark.node.Link
import org.commonmark.node.ListBlock
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.OrderedList
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text
import org.commonmark.node.ThematicBreak
import org.commonmark.node.Visitor

import com.dradalin.chatsdk.lib.markdown.core.MarkwonTheme
import com.dradalin.chatsdk.lib.markdown.core.SpannableBuilder

internal abstract class BaseNodeVisitor(
  val theme: MarkwonTheme,
  val logUnsupportedMarkdown: (String) -> Unit
) : Visitor {

  override fun visit(document: Document) {
    visitChildren(document)
  }

  abstract override fun visit(heading: Heading)

  abstract override fun visit(thematicBreak: ThematicBreak)

  abstract override fun visit(blockQuote: BlockQuote)

  abstract override fun visit(fencedCodeBlock: FencedCodeBlock)

  abstract override fun visit(indentedCodeBlock: IndentedCodeBlock)

  override fun visit(bulletList: BulletList) {
    Util.blockStart(builder)
    visitChildren(bulletList)
    Util.blockEnd(bulletList, builder)
  }

  override fun visit(orderedList: OrderedList) {
    Util.blockStart(builder)
    visitChildren(orderedList)
    Util.blockEnd(orderedList, builder)
  }

  abstract override fun visit(listItem: ListItem)

  abstract override fun visit(emphasis: Emphasis)

  abstract override fun visit(strongEmphasis: StrongEmphasis)

  override fun visit(hardLineBreak: HardLineBreak) {
    Util.ensureNewLine(builder)
  }

  override fun visit(htmlInline: HtmlInline) {
    logUnsupportedMarkdown("HtmlInline")
  }

  abstract override fun visit(link: Link)

  override fun visit(htmlBlock: HtmlBlock) {
    logUnsupportedMarkdown("HtmlBlock")
  }

  override fun visit(image: Image) {
    logUnsupportedMarkdown("Image")
  }

  abstract override fun visit(code: Code)

  /**
   * In a tight list the paragraph's parent is a ListItem and its grandparent is a ListBlock with
   * isTight set. Skipping the block newlines there keeps the items on consecutive lines with no
   * blank line between them.
   */
  override fun visit(paragraph: Paragraph) {
    val inTightList = Util.isInTightList(paragraph)

    if (!inTightList) {
      Util.blockStart(builder)
    }

    visitChildren(paragraph)

    if (!inTightList) {
      Util.blockEnd(paragraph, builder)
    }
  }

  /**
   * A soft break is rendered as a space, so source lines that were only wrapped join into one
   * line.
   */
  override fun visit(softLineBreak: SoftLineBreak) {
    builder.append(' ')
  }

  override fun visit(text: Text) {
    builder.append(text.literal)
  }

  override fun visit(linkReferenceDefinition: LinkReferenceDefinition) {
    logUnsupportedMarkdown("LinkReferenceDefinition")
    // Logging does not drop the node; any children it has are still rendered.
    visitChildren(linkReferenceDefinition)
  }

  override fun visit(customBlock: CustomBlock) {
    logUnsupportedMarkdown("CustomBlock")
    visitChildren(customBlock)
  }

  override fun visit(customNode: CustomNode) {
    logUnsupportedMarkdown("CustomNode")
    visitChildren(customNode)
  }

  fun visitChildren(parent: Node) {
    var node = parent.firstChild
    while (node != null) {
      // Get the next sibling first, since visiting may unlink the current node.
      val next = node.next
      node.accept(this)
      node = next
    }
  }

  /**
   * Every visit method appends to this single builder, so one visitor instance collects the output
   * of the whole tree it visits.
   */
  val builder = SpannableBuilder()

  internal companion object Util {

    // The span covers start up to the builder's current end, so start must be read before the
    // content is appended and this must be called afterwards.
    fun setSpans(builder: SpannableBuilder, start: Int, spans: Any) {
      SpannableBuilder.setSpans(builder, spans, start, builder.length)
    }

    fun blockStart(builder: SpannableBuilder) = ensureNewLine(builder)

    // Nothing is appended after the last sibling, so the output has no trailing newline. Otherwise
    // "abc" becomes "abc\n\n", which leaves a blank line before the next block.
    fun blockEnd(node: Node, builder: SpannableBuilder) {
      if (hasNext(node)) {
        ensureNewLine(builder)
        forceNewLine(builder)
      }
    }

    fun ensureNewLine(builder: SpannableBuilder) {
      // An empty builder gets no newline, so the first block does not start with a blank line.
      if (builder.length > 0 && '\n' != builder.lastChar) {
        forceNewLine(builder)
      }
    }

    fun isInTightList(paragraph: Paragraph): Boolean {
      // Returns false when the paragraph has no grandparent or when the grandparent is not a
      // ListBlock.
      return paragraph.parent
        ?.parent
        ?.let { it as? ListBlock }
        ?.isTight
        ?: false
    }

    // counts the list items among the ancestors; the node itself is not counted
    fun listLevel(node: Node): Int {
      // For a paragraph inside a nested bullet list, the chain Paragraph, ListItem, BulletList,
      // ListItem, BulletList, Document gives a level of 2.
      var level = 0
      var parent = node.parent
      while (parent != null) {
        if (parent is ListItem) {
          level++
        }
        parent = parent.parent
      }
      return level
    }

    fun hasNext(node: Node) = node.next != null

    fun length(builder: SpannableBuilder) = builder.length

    private fun forceNewLine(builder: SpannableBuilder) {
      builder.append('\n')
    }
  }
}
