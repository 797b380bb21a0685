/*
 * Builds a full-screen overlay with a close button pinned near one corner and a centered loading
 * spinner that starts hidden. The constructor adds the button before the spinner, so the spinner
 * draws above the button wherever they overlap. Callers toggle the whole overlay with show and
 * hide, and toggle the spinner and the button separately. Showing the overlay does not reveal the
 * spinner; that takes showProgressBar. The spinner's image arrives later through an asynchronous
 * bitmap load, and a button click is passed on to the Runnable given at construction.
 */
package com.lorradex.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorradex.annotation.Metadata;
import com.lorradex.callback.ResultCallback;
import com.lorradex.drawable.RoundRectDrawable;
import com.lorradex.ohi.TTProgressBar;
import com.lorradex.utils.ImageLoader;
import com.lorradex.utils.ScreenUtils;

@Metadata(data = {0, 1, 323, 21})
public class LoadingOverlayView extends FrameLayout {
    // Runs when the close button is clicked. It may be null, in which case clicks do nothing.
    public final Runnable onCloseClick;
    public final View closeButton;

    // Kept as a field so hideProgressBar and showProgressBar can toggle the spinner after
    // construction.
    public final TTProgressBar progressBar;

    public LoadingOverlayView(Context context, Runnable onCloseClick) {
        super(context);
        this.onCloseClick = onCloseClick;
        // -1 for both dimensions is MATCH_PARENT, so the overlay fills whatever parent it is added
        // to.
        setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.closeButton = createCloseButton(context);
        addView(this.closeButton);
        this.progressBar = createProgressBar(context);
        addView(this.progressBar);
        // Starts the spinner hidden. This call dereferences progressBar, so it has to stay after
        // the spinner is created and assigned.
        hideProgressBar();
    }

    private TTProgressBar createProgressBar(Context context) {
        TTProgressBar progressBar = new TTProgressBar(context);
        // A 60dp square with 10dp padding on every side leaves a 40dp square for the spinner
        // drawable itself.
        int size = ScreenUtils.dpToPx(context, 60.0f);
        FrameLayout.LayoutParams prgLp = new FrameLayout.LayoutParams(size, size);
        prgLp.gravity = 17;
        progressBar.setLayoutParams(prgLp);
        int padding = ScreenUtils.dpToPx(context, 10.0f);
        progressBar.setPadding(padding, padding, padding, padding);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Alpha 0x77 is 119 of 255, so the box is about 47% opaque black and the content behind it
        // stays partly visible.
        gradientDrawable.setColor(Color.parseColor("#77000000"));
        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(context, 2.0f));
        progressBar.setBackground(gradientDrawable);
        progressBar.setIndeterminate(true);
        // The spinner image is loaded asynchronously and wrapped in a full-turn rotation.
        ImageLoader.loadBitmap(context, "tt_normalscreen_loading", new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap resource) {
                // Until this callback runs, the spinner keeps whatever indeterminate drawable it
                // already had. The rotated bitmap then replaces it in place.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), resource);
                RotateDrawable rotateDrawable = TTProgressBar.yb(context, bitmapDrawable, 0, 360, 0.5f, 0.5f);
                progressBar.setIndeterminateDrawable(rotateDrawable);
            }
        }, 320);
        return progressBar;
    }

    private Drawable createButtonBackground(Context context) {
        float cornerRadius = ScreenUtils.dpToPx(context, 2.0f);
        RoundRectDrawable pressedDrawable = new RoundRectDrawable(48);
        pressedDrawable.setFillColor(Color.parseColor("#484848"));
        pressedDrawable.setRadius(cornerRadius);
        RoundRectDrawable normalDrawable = new RoundRectDrawable(48);
        normalDrawable.setFillColor(Color.parseColor("#666666"));
        normalDrawable.setRadius(cornerRadius);
        // StateListDrawable uses the first entry whose state set matches. The entry with the empty
        // array matches every state, so it is added last; added first, it would always win over
        // the other entry.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        return stateListDrawable;
    }

    private View createCloseButton(Context context) {
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(-2, -2);
        int margin = ScreenUtils.dpToPx(context, 5.0f);
        buttonParams.gravity = 8388659;
        buttonParams.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(buttonParams);
        // Clickable and focusable, so the ImageView receives taps and can take focus, which the
        // click listener below relies on.
        imageView.setClickable(true);
        imageView.setFocusable(true);
        int padding = ScreenUtils.dpToPx(context, 5.0f);
        imageView.setPadding(padding, padding, padding, padding);
        // The state-dependent rounded rectangle is set as the image rather than the background, so
        // the 5dp padding insets it inside the view's bounds.
        imageView.setImageDrawable(this.createButtonBackground(context));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCloseClick is read when the click happens, and a null Runnable leaves the
                // button inert.
                if (onCloseClick != null) {
                    onCloseClick.run();
                }
            }
        });
        return imageView;
    }

    public void hide() {
        // 8 is View.GONE, so the overlay takes no layout space. Children keep their own
        // visibility, which they have again on the next show.
        this.setVisibility(8);
    }

    public void hideProgressBar() {
        this.progressBar.setVisibility(8);
    }

    public void show() {
        this.setVisibility(0);
    }

    // Affects only the spinner, which stays unseen while the overlay itself is hidden.
    public void showProgressBar() {
        this.progressBar.setVisibility(0);
    }

    public void setCloseButtonVisible(boolean visible) {
        // Uses GONE rather than hiding in place, so the button's area and its 5dp margins drop out
        // of layout.
        this.closeButton.setVisibility(visible ? 0 : 8);
    }
}
