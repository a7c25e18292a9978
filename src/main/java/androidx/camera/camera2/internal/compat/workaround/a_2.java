package androidx.camera.camera2.internal.compat.workaround;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import coil.EventListener;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.quatabex.tianshutong.ui.chat.fragment.apply.ApplyFragment;
import com.quatabex.tianshutong.ui.chat.fragment.chat.ChatFragment;
import com.quatabex.tianshutong.ui.message.fragment.ChatMessageFragment;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.canvas.CanvasCompat;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.util.concurrent.h;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.Call;
import okhttp3.internal.Util;

/**
 * One class implements many single-method interfaces. Each instance is meant for the interface
 * that matches its kind, and target must have the type that interface's method casts it to.
 */
public final class a_2 implements
		CallbackToFutureAdapter.Resolver,
		Interpolator,
		InputConnectionCompat.OnCommitContentListener,
		NavigationBarView.OnItemSelectedListener,
		EventListener.Factory,
		TabLayoutMediator.TabConfigurationStrategy,
		KeyboardVisibilityEventListener,
		AccessibilityViewCommand,
		CanvasCompat.CanvasOperation,
		okhttp3.EventListener.Factory {

	// Picks which callback a shared interface method forwards to.
	public final int kind;

	// Receiver handed to the selected callback.
	public final Object target;

	@Override
	public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
		// Kinds 0 to 3 pick their own receivers. Every other kind, including kinds meant for other
		// interfaces, is treated as an AudioSource.
		switch (kind) {
			case 0:  // WaitForRepeatingRequestStart
				return WaitForRepeatingRequestStart.b((WaitForRepeatingRequestStart) target, completer);
			case 1:  // CameraRepository
				return CameraRepository.b((CameraRepository) target, completer);
			case 2:  // LiveDataObservable
				return LiveDataObservable.a((LiveDataObservable) target, completer);
			case 3:  // Futures
				// For kind 3, target must be an h, not a Futures instance.
				return Futures.a((h) target, completer);
			default: // AudioSource
				return AudioSource.a((AudioSource) target, completer);
		}
	}

	@Override
	public final float getInterpolation(float input) {
		// Here target is a String, passed together with input to Transition.d. kind is ignored.
		return Transition.d((String) target, input);
	}

	@Override
	public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
		return InputConnectionCompat.a((View) target, inputContentInfo, flags, opts);
	}

	@Override
	public final void onConfigureTab(TabLayout.Tab tab, int position) {
		// Only kind 9 goes to ApplyFragment; any other kind is cast to ChatFragment.
		switch (kind) {
			case 9:  // ApplyFragment
				ApplyFragment.configureTab((ApplyFragment) target, tab, position);
				return;
			default: // ChatFragment
				ChatFragment.configureTab((ChatFragment) target, tab, position);
				return;
		}
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// Ignores kind, as the other methods without a switch do; target only has to be a
		// NavController.
		return NavigationUI.e((NavController) target, item);
	}

	@Override
	public final void onVisibilityChanged(boolean isOpen) {
		ChatMessageFragment.onKeyboardVisibilityChanged((ChatMessageFragment) target, isOpen);
	}

	@Override
	public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
		return BottomSheetDragHandleView.a((BottomSheetDragHandleView) target, view, arguments);
	}

	@Override
	public final void run(Canvas canvas) {
		// Only kind 13 uses MaskableFrameLayout; any other kind is cast to NavigationView.
		switch (kind) {
			case 13:  // MaskableFrameLayout
				MaskableFrameLayout.b((MaskableFrameLayout) target, canvas);
				return;
			default:  // NavigationView
				NavigationView.a((NavigationView) target, canvas);
		}
	}

	public a_2(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	

	/* ── Coil EventListener.Factory ───────────────────────────────────────────── */
	@Override
	public final EventListener create(ImageRequest request) {
        // The two create overloads are told apart by parameter type, a Coil ImageRequest versus an
        // OkHttp Call. Both ignore kind.
        return ImageLoader.Builder.a((EventListener) target, request);
    }

    /* ── OkHttp EventListener.Factory ─────────────────────────────────────────── */
    @Override
    public final okhttp3.EventListener create(Call call) {
        return Util.a((okhttp3.EventListener) target, call);
    }

}
