/*
 * A full-size vertical panel that shows an icon, a message and an optional retry button, used to
 * report empty content or a failed network load. The three children are built by overridable
 * factory methods during construction. The show methods fill the children from resource ids and
 * decide whether the button appears. Button clicks pass a rate limit kept in firstClickTime,
 * lastRetryTime and retryCount before the registered RetryListener is called.
 */
package com.bralerix.inputmethod.keyboard.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.helper.ViewFinder.DensityUtils;
import com.bralerix.layout.TintUtils;
import com.bralerix.wa.keyboard.R;

public class ErrorView extends LinearLayout implements View.OnClickListener {

    protected int color = Color.WHITE;

    private RetryListener retryListener;

    private ImageView errorImage;

    private TextView errorText;

    private Button errorButton;

    /**
     * Start of the current counting window in elapsedRealtime milliseconds; 0 means no click has
     * been seen yet, and onClick then opens the window at its own click time.
     */
    protected long firstClickTime = 0;

    /**
     * Starts at 0 while elapsedRealtime counts from boot, so the first retry passes the one-second
     * spacing test unless it comes within a second of boot.
     */
    protected long lastRetryTime = 0;

    /**
     * Retries passed to the listener in the current window; onClick stops forwarding once this
     * reaches 5.
     */
    protected int retryCount = 0;

    public ErrorView(Context context) {
        super(context);
        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor. The factory methods are overridable and run while this
     * superclass constructor is still executing, so an override must not depend on fields of its
     * own subclass. Children are added as image, text, button, which is their top-to-bottom order.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams errorLayoutParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        errorLayoutParam.gravity = Gravity.CENTER;
        setClickable(true);
        setLayoutParams(errorLayoutParam);
        errorImage = getErrorImage();
        errorText = getErrorTextView();
        errorButton = getErrorButton();

        addView(errorImage);
        addView(errorText);
        addView(errorButton);
    }

    /**
     * A null listener hides the button, leaving only icon and text; otherwise the button is shown,
     * wired to onClick and given a grey background drawn at alpha 25 out of 255.
     */
    private void setErrorButton(RetryListener retryListener) {
        this.retryListener = retryListener;
        if (this.retryListener == null) {
            errorButton.setVisibility(GONE);
        } else {
            errorButton.setVisibility(VISIBLE);
            errorButton.setOnClickListener(this);
            errorButton.setBackgroundResource(R.color.whats_app_grey_color);

            errorButton.getBackground()
                    .setAlpha(25);

        }
    }

    public void showEmptyContent() {
        showMessage(R.drawable.ic_keyboard_empty_content, R.string.error_empty_content, null);
    }

    /**
     * image and text are resource ids, and the icon is tinted with the same color as the message.
     * A null listener hides the retry button. The whole view is made visible last, so callers need
     * not show it themselves.
     */
    public void showMessage(int image, int text, RetryListener retryListener) {

        Drawable drawable = TintUtils
                .getTintedDrawable(getContext(), image, getResources().getColor(R.color.whats_app_text_color));

        errorImage.setImageDrawable(drawable);

        errorText.setText(text);
        errorText.setTextColor(getResources().getColor(R.color.whats_app_text_color));
        setErrorButton(retryListener);
        setVisibility(VISIBLE);
    }

    public void showNetworkError(RetryListener retryListener) {
        showMessage(R.drawable.ic_keyboard_error_image, R.string.error_internet, retryListener);
    }

    /**
     * Opens a new window at the current time with no retries used; lastRetryTime is kept, so the
     * one-second spacing still holds across a reset.
     */
    protected void resetClickWindow() {
        retryCount = 0;
        firstClickTime = SystemClock.elapsedRealtime();
    }

    protected Button getErrorButton() {
        AppCompatButton errorButton = new AppCompatButton(getContext());
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        errorButton.setLayoutParams(params);
        errorButton.setGravity(Gravity.CENTER);
        errorButton.setTextColor(ContextCompat.getColor(getContext(), R.color.whats_app_text_color));
        errorButton.setSupportAllCaps(true);
        int paddingLR = DensityUtils.toPixels(getContext(), 16);
        int paddingTB = DensityUtils.toPixels(getContext(), 8);
        errorButton.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
        // One StyleSpan from index 0 to the string's length bolds the whole label.
        SpannableStringBuilder str = new SpannableStringBuilder(
                getContext().getString(R.string.try_again));
        str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        errorButton.setText(str);
        return errorButton;
    }

    protected ImageView getErrorImage() {
        ImageView errorImage = new AppCompatImageView(getContext());
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        errorImage.setLayoutParams(params);
        errorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        return errorImage;
    }

    protected TextView getErrorTextView() {
        TextView errorText = new AppCompatTextView(getContext());
        LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int verticalMargin = DensityUtils.toPixels(getContext(), 16);
        params.setMargins(0, verticalMargin, 0, verticalMargin);
        errorText.setLayoutParams(params);
        // params is the same object already attached to the view, so setting gravity after
        // setLayoutParams still applies.
        params.gravity = Gravity.CENTER;
        errorText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
        return errorText;
    }

    // Allows at most five retries per day, and no more than one per second.
    @Override
    public void onClick(View v) {
        // Example: a first click at 5000 ms opens the window and, with retryCount 0 and 5000 − 0 >
        // 1000, calls onRetry and stores 5000. A click at 5600 fails the spacing test and shows
        // the toast without counting. After the fifth retry, clicks do nothing until more than
        // 86,400,000 ms have passed since firstClickTime, when the window resets.
        long clickTime = SystemClock.elapsedRealtime();
        if (firstClickTime == 0) {
            firstClickTime = clickTime;
        }
        long clickTimeDuration = clickTime - firstClickTime;
        if (clickTimeDuration > 86400 * 1000L) {
            resetClickWindow();
        }
        if (v.equals(errorButton) && retryListener != null && retryCount < 5) {
            if (clickTime - lastRetryTime > 1000L) {
                retryCount += 1;
                lastRetryTime = clickTime;
                retryListener.onRetry(this);
            } else {
                FunctionUtils.showToast(getContext().getResources().getString(R.string.retry_slow),
                        Toast.LENGTH_SHORT);
            }
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Receives the ErrorView whose retry button passed the rate limit.
     */
    public interface RetryListener {
        void onRetry(ErrorView view);
    }
}
