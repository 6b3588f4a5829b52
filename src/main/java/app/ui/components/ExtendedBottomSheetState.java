package app.ui.components;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotStateKt;
import com.airbnb.lottie.compose.LottieAnimatable;
import com.airbnb.lottie.compose.LottieAnimatableKt;

/**
 * Same flags as BottomSheetState plus isLoading, all starting false, with alpha at 1.0F. Reading a
 * getter in composition subscribes to that flag.
 */
public final class ExtendedBottomSheetState {
    private final LottieAnimatable scope = LottieAnimatableKt.LottieAnimatable();
    private final MutableState<Boolean> swipeEnabledState;
    private final MutableFloatState alpha;
    private final MutableState<Boolean> loadingState;
    private final MutableState<Boolean> openState;
    private final MutableState<Boolean> draggingState;
    private final MutableState<Boolean> expandedState;
    
    public ExtendedBottomSheetState() {
        Boolean initialValue = Boolean.FALSE;
        // Under structural equality, writing a value equal to the current one triggers no
        // recomposition.
        swipeEnabledState = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        alpha = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0F);
        // isLoading is independent of open, dragging and expanded; no setter here changes another
        // flag.
        loadingState = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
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
    
    /**
     * The play speed of the finish and failure clips of ButtonHalfWidth: the alpha value.
     */
    public final float getSpeed() {
        return getAlpha();
    }
    
    /**
     * Stops (false) or starts (true) the looping clip: the expanded flag under ButtonHalfWidth's name.
     */
    public final void setAnimating(boolean animating) {
        setExpanded(animating);
    }
    
    public final boolean isSwipeEnabled() {
        return swipeEnabledState.getValue();
    }
    
    public final void setSwipeEnabled(boolean swipeEnabled) {
        swipeEnabledState.setValue(swipeEnabled);
    }
    
    public final boolean isLoading() {
        return loadingState.getValue();
    }
    
    public final void setLoading(boolean loading) {
        loadingState.setValue(loading);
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
