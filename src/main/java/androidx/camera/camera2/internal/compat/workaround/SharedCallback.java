package androidx.camera.camera2.internal.compat.workaround;

import android.content.ClipData;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import coil.EventListener;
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
import com.google.common.util.concurrent.ListenableFuture;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import okhttp3.Call;

/**
 * One class implements many single-method interfaces. Each instance is meant for the interface
 * that matches its kind, and target must have the type that interface's method casts it to.
 */
public final class SharedCallback implements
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
				((WaitForRepeatingRequestStart) target).mStartStreamingCompleter = completer;
				return "WaitForRepeatingRequestStart[" + target + "]";
			case 1:  // CameraRepository
				// deinit's resolver keeps the completer in a private field; deinit() is the public call
				// that completes it once the cameras are released.
				Futures.propagate(((CameraRepository) target).deinit(), completer);
				return "CameraRepository-deinit";
			case 2:  // LiveDataObservable
				// fetchData's resolver reads the private live data on the main thread, as fetchData() does.
				Futures.propagate(((LiveDataObservable) target).fetchData(), completer);
				return target + " [fetch@" + SystemClock.uptimeMillis() + "]";
			case 3:  // Futures
				// For kind 3, target must be a ListenableFuture, not a Futures instance.
				Futures.propagate((ListenableFuture) target, completer);
				return "nonCancellationPropagating[" + target + "]";
			default: // AudioSource
				// release's resolver runs the private release steps on the source's executor, as
				// release() does.
				Futures.propagate(((AudioSource) target).release(), completer);
				return "AudioSource-release";
		}
	}

	@Override
	public final float getInterpolation(float input) {
		// Here target is a String naming the easing curve that input is passed to. kind is ignored.
		return (float) Easing.getInterpolator((String) target).get(input);
	}

	@Override
	public final boolean onCommitContent(InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
		// Hands the committed content to the target view's receiver.
		Bundle extras = opts;
		if (Build.VERSION.SDK_INT >= 25 && (flags & InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
			try {
				inputContentInfo.requestPermission();
			} catch (Exception e) {
				return false;
			}
			extras = opts == null ? new Bundle() : new Bundle(opts);
			extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", (Parcelable) inputContentInfo.unwrap());
		}
		ClipData clip = new ClipData(inputContentInfo.getDescription(), new ClipData.Item(inputContentInfo.getContentUri()));
		return ViewCompat.performReceiveContent((View) target, new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD)
				.setLinkUri(inputContentInfo.getLinkUri()).setExtras(extras).build()) == null;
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
		return NavigationUI.onNavDestinationSelected(item, (NavController) target);
	}

	@Override
	public final void onVisibilityChanged(boolean isOpen) {
		ChatMessageFragment.onKeyboardVisibilityChanged((ChatMessageFragment) target, isOpen);
	}

	@Override
	public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
		// The expand/collapse step is private; performClick reaches it through the click's
		// accessibility event, sent while accessibility is on, as it is when this action is used.
		return ((BottomSheetDragHandleView) target).performClick();
	}

	@Override
	public final void run(Canvas canvas) {
		// Only kind 13 uses MaskableFrameLayout; any other kind is cast to NavigationView.
		// super.dispatchDraw is protected: draw() is the nearest public call (it also draws the
		// background and clips to the shape).
		switch (kind) {
			case 13:  // MaskableFrameLayout
				((MaskableFrameLayout) target).draw(canvas);
				return;
			default:  // NavigationView
				((NavigationView) target).draw(canvas);
		}
	}

	public SharedCallback(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	

	/* ── Coil EventListener.Factory ───────────────────────────────────────────── */
	@Override
	public final EventListener create(ImageRequest request) {
        // The two create overloads are told apart by parameter type, a Coil ImageRequest versus an
        // OkHttp Call. Both ignore kind.
        return (EventListener) target;
    }

    /* ── OkHttp EventListener.Factory ─────────────────────────────────────────── */
    @Override
    public final okhttp3.EventListener create(Call call) {
        return (okhttp3.EventListener) target;
    }

}
