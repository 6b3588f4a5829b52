package app.ui.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import com.airbnb.lottie.compose.LottieAnimatable;
import com.airbnb.lottie.compose.LottieAnimatableKt;

/**
 * Holds observable sheet flags, all starting false, and an alpha of 1.0F. Composables that read a
 * getter recompose when the matching setter changes the value.
 */
public final class BottomSheetState {
    private final LottieAnimatable scope = LottieAnimatableKt.LottieAnimatable();
    private final MutableState<Boolean> swipeEnabledState;
    private final MutableFloatState alpha;
    private final MutableState<Boolean> openState;
    private final MutableState<Boolean> draggingState;
    private final MutableState<Boolean> expandedState;
    
    public BottomSheetState() {
        Boolean initialValue = Boolean.FALSE;
        // Under structural equality, setting a value equal to the current one triggers no
        // recomposition.
        swipeEnabledState = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        alpha = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0F);
        openState = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        draggingState = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        expandedState = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
    }
    
    /**
     * This object is created once per state instance and the same one is returned on every call.
     */
    public final LottieAnimatable getScope() {
        return scope;
    }
    
    /**
     * Nothing in this class writes alpha, so this always returns 1.0F.
     */
    public final float getAlpha() {
        return alpha.getFloatValue();
    }
    
    public final boolean isSwipeEnabled() {
        return swipeEnabledState.getValue();
    }
    
    public final void setSwipeEnabled(boolean swipeEnabled) {
        swipeEnabledState.setValue(swipeEnabled);
    }
    
    public final boolean isOpen() {
        return openState.getValue();
    }
    
    public final void setOpen(boolean open) {
        openState.setValue(open);
    }
    
    public final boolean isDragging() {
        return draggingState.getValue();
    }
    
    public final void setDragging(boolean dragging) {
        draggingState.setValue(dragging);
    }
    
    public final boolean isExpanded() {
        return expandedState.getValue();
    }
    
    public final void setExpanded(boolean expanded) {
        expandedState.setValue(expanded);
    }
}
