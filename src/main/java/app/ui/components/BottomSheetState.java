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
    private final MutableState<Boolean> swipeEnabled$delegate;
    private final MutableFloatState alpha;
    private final MutableState<Boolean> open$delegate;
    private final MutableState<Boolean> dragging$delegate;
    private final MutableState<Boolean> expanded$delegate;
    
    public BottomSheetState() {
        Boolean initialValue = Boolean.FALSE;
        // Under structural equality, setting a value equal to the current one triggers no
        // recomposition.
        swipeEnabled$delegate = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        alpha = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0F);
        open$delegate = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        dragging$delegate = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        expanded$delegate = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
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
        return swipeEnabled$delegate.getValue();
    }
    
    public final void setSwipeEnabled(boolean swipeEnabled) {
        swipeEnabled$delegate.setValue(swipeEnabled);
    }
    
    public final boolean isOpen() {
        return open$delegate.getValue();
    }
    
    public final void setOpen(boolean open) {
        open$delegate.setValue(open);
    }
    
    public final boolean isDragging() {
        return dragging$delegate.getValue();
    }
    
    public final void setDragging(boolean dragging) {
        dragging$delegate.setValue(dragging);
    }
    
    public final boolean isExpanded() {
        return expanded$delegate.getValue();
    }
    
    public final void setExpanded(boolean expanded) {
        expanded$delegate.setValue(expanded);
    }
}
