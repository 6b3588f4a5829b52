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
    private final MutableState<Boolean> swipeEnabled$delegate;
    private final MutableFloatState alpha;
    private final MutableState<Boolean> isLoading$delegate;
    private final MutableState<Boolean> open$delegate;
    private final MutableState<Boolean> dragging$delegate;
    private final MutableState<Boolean> expanded$delegate;
    
    public ExtendedBottomSheetState() {
        Boolean initialValue = Boolean.FALSE;
        // Under structural equality, writing a value equal to the current one triggers no
        // recomposition.
        swipeEnabled$delegate = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
        alpha = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0F);
        // isLoading is independent of open, dragging and expanded; no setter here changes another
        // flag.
        isLoading$delegate = SnapshotStateKt.mutableStateOf(initialValue, SnapshotStateKt.structuralEqualityPolicy());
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
        return swipeEnabled$delegate.getValue();
    }
    
    public final void setSwipeEnabled(boolean swipeEnabled) {
        swipeEnabled$delegate.setValue(swipeEnabled);
    }
    
    public final boolean isLoading() {
        return isLoading$delegate.getValue();
    }
    
    public final void setLoading(boolean loading) {
        isLoading$delegate.setValue(loading);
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
