/*
 * Composes the body of a ConstraintLayout with three referenced children, in this order: a header
 * column pinned to the parent, a scrollable profile column placed between header and footer, and a
 * footer column holding an "Add a person" row and a close button. Each constraint lambda and click
 * lambda is kept in the composer through composer.h() and composer.O(), and is rebuilt only when
 * its inputs are reported changed or nothing usable is stored. boundsRef is shared state:
 * LayoutCoordinatesCapture writes the header position into it, and each ProfilePositionHandler
 * reads it when an item is tapped. The value of layoutScope.c() taken before emitting decides at
 * the end whether onDispose is handed to EffectsKt.i.
 */
package app.household

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.ui.components.CloseButton
import app.components.applyShadow
import app.theme.Typography
import app.theme.ColorPalette.accentColor
import com.zentano.cma.core.data.local.model.ProfileNode
import androidx.compose.material.TextKt as U2_2
import kotlin.jvm.internal.Ref

/**
 * Content of the household profiles ConstraintLayout: a header, the scrollable
 * profile list and a footer with the "Add a person" action and the close button.
 */
class HouseholdProfilesContent(
    private val hasComposed: MutableState<Unit>,
    private val layoutScope: ConstraintLayoutScope,
    private val onDispose: () -> Unit,
    private val boundsRef: Ref.LongRef,
    private val profileNodes: List<ProfileNode>,
    private val onNavigate: (String) -> Unit,
    private val screenName: String,
    private val viewModel: HouseholdProfilesViewModel,
    private val logEvent: (String, Any, Boolean) -> Unit,
    private val canClose: Boolean,
    private val backCallback: OnBackPressedDispatcher,
) : (Composer, Int) -> Unit {
    /**
     * Delegates to composeContent, so an instance can be passed wherever a (Composer, Int) -> Unit
     * content lambda is expected.
     */
    override fun invoke(composer: Composer, changed: Int) {
        composeContent(composer, changed)
    }

    /**
     * Emits header, list and footer in a fixed order. Each node block opens with composer.v() and
     * ends with composer.U(). The item loop is bracketed by composer.Y(1940052015) and
     * composer.N(), and the whole body by composer.Y(136098541) and the final composer.N(). Keep
     * these pairs matched when moving code.
     */
    fun composeContent(composer: Composer, changed: Int) {
        // Only the low two bits of changed are tested. For example, changed = 6 gives 6 and 3 = 2,
        // so the branch is taken when composer.w() is true. changed = 1 gives 1, so composition
        // continues.
        if ((changed and 3) == 2 && composer.w()) {
            composer.D()
            return
        }
        // The W call here and the V call at the end sit behind the same ComposerKt.N() check.
        if (ComposerKt.N()) {
            ComposerKt.W(
                1200550679,
                changed,
                -1,
                "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:459)"
            )
        }
        // The value stored is always Unit, so only the write itself has an effect.
        hasComposed.value = Unit
        // Must be read before any child is constrained. It is compared with layoutScope.c() after
        // all three children are emitted.
        val helpersHashCode = layoutScope.c()
        layoutScope.d()
        val scope = layoutScope
        composer.Y(136098541)
        // Destructured as a() header, b() list and c() footer. SiblingConstraints and
        // FooterConstraints receive these exact references, so swapping them changes the layout
        // chain.
        val refs = scope.g()
        val headerRef = refs.a()
        val listRef = refs.b()
        val footerRef = refs.c()
        val modifier = Modifier
        // ParentConstraints captures nothing, so no inputs are checked. The singleton is stored
        // once, when composer.h() returns the same object as Composer.Companion.a(), and is reused
        // afterwards.
        var parentConstraints = composer.h()
        val composerCompanion = Composer.Companion
        if (parentConstraints == composerCompanion.a()) {
            parentConstraints = ParentConstraints
            composer.O(parentConstraints)
        }
        // Constrains the header to the parent and attaches LayoutCoordinatesCapture. The position
        // it stores in boundsRef is what ProfilePositionHandler later puts into NavRoute.
        val headerModifier = OnGloballyPositionedModifierKt.a(
            scope.e(modifier, headerRef, parentConstraints as (ConstrainScope) -> Unit),
            LayoutCoordinatesCapture(boundsRef)
        )
        val arrangement = Arrangement
        val headerArrangement = arrangement.k()
        val alignment = Alignment.Companion
        val headerPolicy = ColumnKt.a(headerArrangement, alignment.k(), composer, 6)
        val headerKeyHash = java.lang.Long.hashCode(ComposablesKt.b(composer, 0))
        val headerLocals = composer.J()
        val headerMaterialized = ComposedModifierKt.e(composer, headerModifier)
        val node = ComposeUiNode.Companion
        val headerFactory = node.a()
        if (composer.y() == null) {
            ComposablesKt.d()
        }
        composer.v()
        if (composer.q()) {
            composer.Z(headerFactory)
        } else {
            composer.L()
        }
        val headerUpdater = Updater.b(composer)
        Updater.e(headerUpdater, headerPolicy, node.e())
        Updater.e(headerUpdater, headerLocals, node.g())
        val headerSetKeyHash = node.b()
        // The ComposablesKt.b hash is written through O and M only when q() is true or the stored
        // h() value differs. Otherwise the node keeps the hash it already has.
        if (headerUpdater.q() || headerUpdater.h() != headerKeyHash) {
            headerUpdater.O(headerKeyHash)
            headerUpdater.M(headerKeyHash, headerSetKeyHash)
        }
        Updater.e(headerUpdater, headerMaterialized, node.f())
        val headerScope = ColumnScopeInstance
        // A 30dp top gap comes before the title. Both texts get 18dp start and end padding.
        SpacerKt.a(SizeKt.h(modifier, Dp.k(30f)), composer, 6)
        U2_2.l(
            StringResources_androidKt.c(R.string.txt_who_watches_streaming_overview, composer, 6),
            PaddingKt.q(modifier, Dp.k(18f), Dp.k(0f), Dp.k(18f), Dp.k(0f)),
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            Typography.headline,
            composer,
            48,
            1572864,
            65532
        )
        // Padding is 18 start, 4 top, 18 end and 30 bottom, so the subtitle sits 4dp below the
        // title and 30dp above the list column.
        U2_2.l(
            StringResources_androidKt.c(R.string.txt_add_manage_and_more, composer, 6),
            PaddingKt.q(modifier, Dp.k(18f), Dp.k(4f), Dp.k(18f), Dp.k(30f)),
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            Typography.subtitle,
            composer,
            48,
            1572864,
            65532
        )
        // Closes the header column opened at composer.v() above, before the list block begins.
        composer.U()
        // applyShadow wraps the whole chain last. Inside it are SizeKt.b with 0.6f and ScrollKt.i
        // around the state from ScrollKt.d(0, ...).
        val listModifier = applyShadow(
            ScrollKt.i(SizeKt.b(modifier, 0.6f), ScrollKt.d(0, composer, 0, 1), false, null, false, 14, null)
        )
        // Boolean `or` does not short-circuit, so both composer.X checks run on every composition
        // even when the first returns true.
        val listConstraintsChanged = composer.X(headerRef) or composer.X(footerRef)
        var listConstraints = composer.h()
        if (listConstraintsChanged || listConstraints == composerCompanion.a()) {
            // Rebuilt whenever either reference is reported changed, because the instance captures
            // both references.
            listConstraints = SiblingConstraints(headerRef, footerRef)
            composer.O(listConstraints)
        }
        val listConstrained = scope.e(listModifier, listRef, listConstraints as (ConstrainScope) -> Unit)
        // Unlike the header and footer, the list column uses arrangement.d(). The alignment is
        // still alignment.k().
        val listPolicy = ColumnKt.a(arrangement.d(), alignment.k(), composer, 6)
        val listKeyHash = java.lang.Long.hashCode(ComposablesKt.b(composer, 0))
        val listLocals = composer.J()
        val listMaterialized = ComposedModifierKt.e(composer, listConstrained)
        val listFactory = node.a()
        if (composer.y() == null) {
            ComposablesKt.d()
        }
        composer.v()
        if (composer.q()) {
            composer.Z(listFactory)
        } else {
            composer.L()
        }
        val listUpdater = Updater.b(composer)
        Updater.e(listUpdater, listPolicy, node.e())
        Updater.e(listUpdater, listLocals, node.g())
        val listSetKeyHash = node.b()
        if (listUpdater.q() || listUpdater.h() != listKeyHash) {
            listUpdater.O(listKeyHash)
            listUpdater.M(listKeyHash, listSetKeyHash)
        }
        Updater.e(listUpdater, listMaterialized, node.f())
        composer.Y(1940052015)
        // index is the position in profileNodes, and ProfilePositionHandler uses it as the scroll
        // position and as a route segment. An empty list emits no rows, but the column is still
        // constrained.
        profileNodes.forEachIndexed { index, profileNode ->
            val profileItem = profileNode.profileItem
            // Both checks run because of `or`. A new ProfileUrlAction is stored when the node or
            // onNavigate is reported changed.
            val urlActionChanged = composer.n(profileNode) or composer.X(onNavigate)
            var urlAction = composer.h()
            if (urlActionChanged || urlAction == Composer.Companion.a()) {
                urlAction = ProfileUrlAction(profileNode, onNavigate)
                composer.O(urlAction)
            }
            // ProfilePositionHandler is built fresh on every composition and is not stored in the
            // composer, unlike urlAction.
            HouseholdProfilesScreen.householdProfileItem(
                profileItem,
                urlAction as () -> Unit,
                ProfilePositionHandler(
                    viewModel,
                    profileNode,
                    index,
                    logEvent,
                    boundsRef,
                    onNavigate
                ),
                screenName,
                viewModel,
                composer,
                196608
            )
        }
        composer.N()
        // Closes the list column. The group that the loop opened was closed just before this.
        composer.U()
        val footerBase = Modifier
        // The footer hangs only from the list reference, so only listRef is checked before
        // FooterConstraints is rebuilt.
        val footerConstraintsChanged = composer.X(listRef)
        var footerConstraints = composer.h()
        if (footerConstraintsChanged || footerConstraints == Composer.Companion.a()) {
            footerConstraints = FooterConstraints(listRef)
            composer.O(footerConstraints)
        }
        val footerConstrained = scope.e(footerBase, footerRef, footerConstraints as (ConstrainScope) -> Unit)
        val footerArrangement = Arrangement
        val footerColumnArrangement = footerArrangement.k()
        val footerAlignment = Alignment.Companion
        val footerPolicy = ColumnKt.a(footerColumnArrangement, footerAlignment.k(), composer, 0)
        val footerKeyHash = java.lang.Long.hashCode(ComposablesKt.b(composer, 0))
        val footerLocals = composer.J()
        val footerMaterialized = ComposedModifierKt.e(composer, footerConstrained)
        val footerNode = ComposeUiNode.Companion
        val footerFactory = footerNode.a()
        if (composer.y() == null) {
            ComposablesKt.d()
        }
        composer.v()
        if (composer.q()) {
            composer.Z(footerFactory)
        } else {
            composer.L()
        }
        val footerUpdater = Updater.b(composer)
        Updater.e(footerUpdater, footerPolicy, footerNode.e())
        Updater.e(footerUpdater, footerLocals, footerNode.g())
        val footerSetKeyHash = footerNode.b()
        if (footerUpdater.q() || footerUpdater.h() != footerKeyHash) {
            footerUpdater.O(footerKeyHash)
            footerUpdater.M(footerKeyHash, footerSetKeyHash)
        }
        Updater.e(footerUpdater, footerMaterialized, footerNode.f())
        val footerScope = ColumnScopeInstance
        // The row's base modifier is SizeKt.g on footerBase, extended by ComposedModifierKt.c with
        // a ScrollHelper built from screenName, viewModel and onNavigate.
        val addPersonModifier = ComposedModifierKt.c(
            SizeKt.g(footerBase, 0f, 1, null),
            null,
            ScrollHelper(screenName, viewModel, onNavigate),
            1,
            null
        )
        // Applies 20dp start and 30dp top padding to the row; the bottom is 0dp.
        val addPersonRowModifier = PaddingKt.r(addPersonModifier, Dp.k(20f), Dp.k(30f), 0f, Dp.k(0f), 4, null)
        // Unlike the three columns, this block is a row, arranged with j() and aligned with l().
        val rowPolicy = RowKt.b(footerArrangement.j(), footerAlignment.l(), composer, 0)
        val rowKeyHash = java.lang.Long.hashCode(ComposablesKt.b(composer, 0))
        val rowLocals = composer.J()
        val rowMaterialized = ComposedModifierKt.e(composer, addPersonRowModifier)
        val rowFactory = footerNode.a()
        if (composer.y() == null) {
            ComposablesKt.d()
        }
        composer.v()
        if (composer.q()) {
            composer.Z(rowFactory)
        } else {
            composer.L()
        }
        val rowUpdater = Updater.b(composer)
        Updater.e(rowUpdater, rowPolicy, footerNode.e())
        Updater.e(rowUpdater, rowLocals, footerNode.g())
        val rowSetKeyHash = footerNode.b()
        if (rowUpdater.q() || rowUpdater.h() != rowKeyHash) {
            rowUpdater.O(rowKeyHash)
            rowUpdater.M(rowKeyHash, rowSetKeyHash)
        }
        Updater.e(rowUpdater, rowMaterialized, footerNode.f())
        val rowScope = RowScopeInstance
        val addPersonIcon = PainterResources_androidKt.c(2131231042, composer, 6)
        ImageKt.c(
            addPersonIcon,
            "Add a person",
            PaddingKt.r(footerBase, Dp.k(20f), 0f, Dp.k(10f), 0f, 10, null),
            null,
            null,
            0f,
            null,
            composer,
            432,
            120
        )
        val addPersonStyle = Typography.actionLabel
        val addPersonColor = accentColor
        // The label uses accentColor and Typography.actionLabel, and has 10dp start padding after
        // the icon's 10dp end padding.
        U2_2.l(
            "Add a person",
            PaddingKt.r(footerBase, Dp.k(10f), 0f, 0f, 0f, 14, null),
            addPersonColor,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            addPersonStyle,
            composer,
            438,
            1572864,
            65528
        )
        // Closes the add-person row. The close button that follows is emitted into the footer
        // column beneath it.
        composer.U()
        val closeButtonSize = Dp.k(25f)
        // All three checks run because of `or`. CloseAction is rebuilt when canClose, onNavigate
        // or backCallback is reported changed.
        val closeActionChanged = composer.d(canClose) or composer.X(onNavigate) or composer.n(backCallback)
        var closeAction = composer.h()
        if (closeActionChanged || closeAction == Composer.Companion.a()) {
            closeAction = CloseAction(canClose, onNavigate, backCallback)
            composer.O(closeAction)
        }
        // The close button is 25dp.
        CloseButton(null, 0f, false, closeButtonSize, 0f, null, false, false, closeAction as () -> Unit, composer, 3072, 247)
        // Closes the footer column. The next composer.N() closes the group opened by
        // composer.Y(136098541).
        composer.U()
        composer.N()
        // onDispose reaches EffectsKt.i only when layoutScope.c() differs from the value read
        // before the children were emitted.
        if (layoutScope.c() != helpersHashCode) {
            EffectsKt.i(onDispose, composer, 6)
        }
        if (ComposerKt.N()) {
            ComposerKt.V()
        }
    }
}
