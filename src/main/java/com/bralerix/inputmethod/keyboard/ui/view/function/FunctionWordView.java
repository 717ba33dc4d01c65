/*
 * Shows suggestion candidates in a row of pooled TextViews, or a typed word with an
 * add-to-dictionary hint, and opens a larger more-suggestions panel on a long press or an upward
 * drag. setSuggestions stores the list and lays it out in one of two ways. Inline lists get up to
 * five equal-width words. Other lists get wordCount slots with a wider center slot. While the
 * panel is showing, dispatchTouchEvent redirects touches into it instead of the row. Word picks go
 * to the listener set through setWordListener. Panel and dictionary actions are announced as
 * FunEvent posts on the EventBus.
 */
package com.bralerix.inputmethod.keyboard.ui.view.function;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.inputmethod.latin.suggestions.MoreSuggestionsView;
import com.android.inputmethod.latin.utils.ResourceUtils;
import com.kikatech.inputmethod.SuggestedWords;
import com.bralerix.inputmethod.event.EventLogger;
import com.bralerix.inputmethod.keyboard.Keyboard;
import com.bralerix.inputmethod.keyboard.KeyboardPanel;
import com.bralerix.inputmethod.keyboard.KeyboardState;
import com.bralerix.inputmethod.keyboard.emoji.EmojiRenderer;
import com.bralerix.inputmethod.keyboard.gesture.SwipeDetector;
import com.bralerix.inputmethod.keyboard.input.OnWordSelectedListener;
import com.bralerix.inputmethod.keyboard.ui.module.core.EmailSuggestionController;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.utils.KeyboardPreferences;
import com.bralerix.inputmethod.keyboard.ui.util.ViewHelper;
import com.bralerix.inputmethod.keyboard.ui.util.WordPosition;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.helper.TextFitUtils;
import com.bralerix.inputmethod.keyboard.ui.helper.ViewFinder.DensityUtils;
import com.bralerix.wa.keyboard.R;
import com.bralerix.widget.MeasureSensitiveTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FunctionWordView extends RelativeLayout {

    // Distance from the long-press point within which touches still go to the
    // more-suggestions panel.
    private int mModalTolerance;

    private LinearLayout wordsContainer;
    private TextView typedWordView;
    private TextView leftHintView;
    private TextView rightHintView;

    // Styles
    private float centerWeight;
    /**
     * Sum of the left and right compound padding of one word view. It is read from the first
     * pooled view, and every word view has the same layout.
     */
    private int paddingWidth;

    // Params
    private int wordCount;
    /**
     * wordCount, textScale, rowCount, moreSuggestionsScale and displayMode come from the style
     * attributes in initView, with defaults of 3, 1.0, 2, 1.0 and 0. wordCount must not exceed the
     * 18 pooled views.
     */
    private float textScale;
    private int rowCount;
    private float moreSuggestionsScale;
    private int displayMode;

    /**
     * Set by each layout pass. It gates both the more-suggestions panel and the hint drawable on
     * the center slot.
     */
    private boolean hasMoreSuggestions;
    private Drawable moreHintDrawable;

    private MoreSuggestionsView moreSuggestionsView;
    private com.android.inputmethod.latin.suggestions.MoreSuggestions.Builder moreSuggestionsBuilder;
    private boolean moreSuggestionsTouched = false;
    private View moreSuggestionsContainer;

    /**
     * Pools of 18 word views and 18 dividers, built once in createWordViews. The pooled views are
     * detached and re-added to wordsContainer on every layout.
     */
    private List<TextView> wordViews = new ArrayList<>();
    private List<View> dividerViews = new ArrayList<>();
    private List<EmailSuggestionController> pendingDisposables = new ArrayList<>();

    /**
     * Starts as EMPTY, so the click handler's size check rejects taps that come before the first
     * setSuggestions.
     */
    private SuggestedWords suggestedWords = SuggestedWords.EMPTY;

    /* Touch */
    private GestureDetector gestureDetector;
    /**
     * touchDownX and touchDownY are rewritten on every event while the panel is hidden. savedX and
     * savedY copy them when the panel opens, so the opening touch can be recognised later.
     */
    private int touchDownX;
    private int touchDownY;
    private int savedX;
    private int savedY;

    private int emojiSize;
    private OnWordSelectedListener wordListener;
    /**
     * distanceY is positive when the finger moves up between events, and a negative deltaY means
     * it is above where the gesture began. Only a drag that is upward both ways tries to open the
     * panel. The scroll counts as handled only if the panel actually opened.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float deltaY = e2.getY() - e1.getY();
            return (distanceY > 0 && deltaY < 0) && showMoreSuggestions();
        }
    };

    private com.android.inputmethod.latin.suggestions.MoreSuggestionsView.MoreSuggestionsListener moreSuggestionsListener =
            new com.android.inputmethod.latin.suggestions.MoreSuggestionsView.MoreSuggestionsListener() {
        @Override
        public void onSuggestionSelected(int index, SuggestedWords.SuggestedWordInfo word) {
            if (wordListener != null) {
                wordListener.onWordSelected(index, word);
            }
            if (moreSuggestionsView != null) {
                moreSuggestionsView.releaseBuffer();
            }
        }

        @Override
        public void onCancelInput() {
            if (moreSuggestionsView != null) {
                moreSuggestionsView.releaseBuffer();
            }
        }
    };

    private KeyboardPanel.PanelListener panelListener = new KeyboardPanel.PanelListener() {
        @Override
        public void onPanelShown(KeyboardPanel panel) {
            // Panel visibility is announced on the EventBus so other views can react without
            // holding a reference to this one.
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_SHOW_PANEL, panel));
        }

        @Override
        public void onPanelDismissed(KeyboardPanel panel) {
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.KEYBOARD_HIDE_PANEL, panel));
        }

        @Override
        public void onPanelCancelled(KeyboardPanel panel) {
            if (moreSuggestionsView != null) {
                moreSuggestionsView.releaseBuffer();
            }
        }
    };

    private OnClickListener addToDictionaryClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The word comes from typedWordView's tag, so this listener only works once
            // showTypedWordWithHint has run.
            if (wordListener != null) {
                wordListener.onAddToDictionary(getAddToDictionaryWord());
            }

            EventLogger.logEventWithExtra(getContext(), "persondictionary_keyboard", "save", "item", "w", getAddToDictionaryWord());
            // After saving, the row is cleared, and the empty-switch event makes FunctionStripView
            // pick the number, email or menu panel for the current field.
            wordsContainer.removeAllViews();
            EventBus.getDefault().post(new FunEvent(FunEvent.EventType.FUNCTION_SWITCH_EMPTY));
        }
    };

    private OnClickListener wordClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Word views carry their suggestion index as an Integer tag. Any other tag, or an
            // index beyond the current list, is ignored.
            if (!(tag instanceof Integer)) {
                return;
            }
            int wordPos = (Integer) tag;
            if (wordPos >= suggestedWords.size()) {
                return;
            }
            SuggestedWords.SuggestedWordInfo wordInfo = suggestedWords.getInfo(wordPos);

            // Up to the first three words are logged as the visible candidates. With five
            // suggestions, the vector holds words 0 to 2.
            int candidateSize = suggestedWords.size();
            Vector<String> candidates = new Vector<>(candidateSize > 3 ? 3 : candidateSize);
            for (int i = 0; i < candidateSize && i < 3; i++) {
                candidates.add(suggestedWords.getWord(i));
            }
            com.android.inputmethod.latin.WordPickLogger.getInstance().logPick(wordPos, false, candidates, 2);

            if (wordListener != null) {
                // The candidate_position tag is the slot in the row. It can differ from wordPos in
                // strip mode, where fillWordViews places suggestion i at the slot
                // getPositionInStrip returns.
                int pos = (Integer) v.getTag(R.id.candidate_position);
                WordPosition.setPosition(pos);
                wordListener.onWordSelected(wordPos, wordInfo);
            }

        }
    };

    private OnLongClickListener wordLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            com.android.inputmethod.latin.FeedbackManager.getInstance().performFeedback(-1, FunctionWordView.this);
            return showMoreSuggestions();
        }
    };

    public FunctionWordView(Context context) {
        this(context, null);
    }

    public FunctionWordView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.suggestionStripViewStyle);
    }

    public FunctionWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    /**
     * The center slot, wordCount / 2, gets centerWeight, and the other slots share the rest
     * equally. With three slots and 0.4, slot 1 gets 0.4 and slots 0 and 2 get 0.3 each. The other
     * branch is only evaluated off-center, so one slot never divides by zero.
     */
    private float getWordWeight(int pos) {
        return pos == wordCount / 2 ? centerWeight : (1.0f - centerWeight) / (wordCount - 1);
    }

    /**
     * Width left after one padding per word and a divider between each pair, scaled by the slot's
     * weight. Take a parent of 1080, three slots, padding 20 and dividers measuring 2: 1080 - 60 -
     * 4 = 1016, and the center slot gets (int)(1016 * 0.4) = 406.
     */
    private int getWordWidth(int pos, int parentWidth) {
        int deltaWidth = parentWidth - wordCount * paddingWidth
                - dividerViews.get(0).getMeasuredWidth() * (wordCount - 1);
        return (int) (deltaWidth * getWordWeight(pos));
    }

    private void inflateHintViews() {
        // The typed-word view and both hint views are created together on first use and reused
        // afterwards. Both hint views come from the same layout.
        if (typedWordView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            typedWordView = (TextView) inflater.inflate(R.layout.suggestion_word, null);
            leftHintView = (TextView) inflater.inflate(R.layout.hint_add_to_dictionary, null);
            rightHintView = (TextView) inflater.inflate(R.layout.hint_add_to_dictionary, null);
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        ViewHelper.init();
        LayoutInflater.from(context).inflate(R.layout.function_word_view, this);

        wordsContainer = findViewById(R.id.words_container);
        TypedArray a = context.obtainStyledAttributes(
                attrs, com.common.res.R.styleable.SuggestionStripView, defStyle, R.style.SuggestionStripView);
        displayMode = a.getInt(com.common.res.R.styleable.SuggestionStripView_suggestionStripOptions, 0);
        rowCount = a.getInt(com.common.res.R.styleable.SuggestionStripView_maxMoreSuggestionsRow, 2);
        wordCount = a.getInt(com.common.res.R.styleable.SuggestionStripView_suggestionsCountInStrip, 3);
        textScale = ResourceUtils.getFraction(a, com.common.res.R.styleable.SuggestionStripView_suggestionTextScale, 1.0f);
        centerWeight = ResourceUtils.getFraction(a, com.common.res.R.styleable.SuggestionStripView_centerSuggestionPercentile, 0.4f);
        moreSuggestionsScale = ResourceUtils.getFraction(a, com.common.res.R.styleable.SuggestionStripView_minMoreSuggestionsWidth, 1.0f);
        a.recycle();
        // The pools are built here, before the divider measurement and padding read below, which
        // index the first pooled view of each kind.
        createWordViews();

        // Hint drawable shown on the center word when more suggestions exist
        int color = com.bralerix.theme.ThemeManager.getInstance().getColor("colorAutoCorrect", 0);
        float textSize = getResources().getDimension(R.dimen.more_suggestions_hint_text_size);
        moreHintDrawable = ViewHelper.getMoreSuggestionsHint(getResources(), textSize, color);

        // Measured once here because getWordWidth and showTypedWordWithHint read this divider's
        // measured width. Padding comes from the first word view, and every word view is inflated
        // from the same layout.
        dividerViews.get(0).measure(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        paddingWidth = wordViews.get(0).getCompoundPaddingLeft() +
                wordViews.get(0).getCompoundPaddingRight();

        gestureDetector = new GestureDetector(context, gestureListener);
        mModalTolerance = getResources().getDimensionPixelOffset(
                R.dimen.more_suggestions_modal_tolerance);
        emojiSize = getResources().getDimensionPixelOffset(R.dimen.function_menu_emoji_whatsapp_size);
    }

    private void showWordsInline(SuggestedWords suggestions) {
        // Inline mode shows at most five words, all with weight 1. A divider goes before every
        // word except the first, so dividers only sit between words.
        int size = Math.min(suggestions.size(), 5);
        int color = com.bralerix.theme.ThemeManager.getInstance().getColor("colorAutoCorrect", 0);
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                wordsContainer.addView(dividerViews.get(i));
            }
            TextView word = wordViews.get(i);
            word.setEnabled(true);
            word.setTextColor(color);
            word.setTag(i);
            word.setTag(R.id.candidate_position, i);
            word.setText(suggestions.getWord(i));
            // Pooled views may carry a hint drawable or text scaling from strip mode, so both are
            // reset.
            word.setTextScaleX(1);
            word.setCompoundDrawables(null, null, null, null);
            wordsContainer.addView(word);
            ViewHelper.setLayoutWeight(word, 1);
        }
        // With seven suggestions, five are shown and the rest are reachable through the panel.
        hasMoreSuggestions = suggestions.size() > size;
    }

    private void fillWordViews(SuggestedWords suggestions, int size) {
        // Every slot's text is cleared first, so slots beyond the list stay blank.
        for (int i = 0; i < wordCount; i++) {
            wordViews.get(i).setText(null);
        }

        size = Math.min(suggestions.size(), size);
        for (int i = 0; i < size; i++) {
            // Suggestion i may land in any slot, so the tag set next keeps the suggestion index
            // that the click handler needs.
            int position = ViewHelper.getPositionInStrip(i, suggestions, wordCount);
            TextView word = wordViews.get(position);
            word.setTag(i);
            if (KeyboardPreferences.useEmojiRenderer()) {
                CharSequence text = ViewHelper.getStyledWord(suggestions, i,
                        displayMode);
                // String.valueOf keeps only the characters of the styled word. The renderer then
                // rebuilds the text with emoji at emojiSize and the view's current size and color.
                CharSequence candidate = EmojiRenderer.getInstance()
                        .render(String.valueOf(text), emojiSize,
                                word.getTextSize(), word.getCurrentTextColor());
                word.setText(candidate);
            } else {
                word.setText(ViewHelper.getStyledWord(suggestions, i, displayMode));
            }
            ViewHelper.setWordStyle(word, position, suggestions, i == wordCount / 2, textScale);
        }
    }

    /* Hint View */
    private void showTypedWordWithHint(String word, int width, String hint) {
        inflateHintViews();
        // Width available for the hint row: the given width less one divider, two paddings and the
        // container's measured height. With width 1080, divider 2, padding 20 and height 120, size
        // is 918, and the typed word is ellipsized to (int)(918 * 0.4) = 367.
        int size = width - dividerViews.get(0).getMeasuredWidth()
                - paddingWidth * 2 - wordsContainer.getMeasuredHeight();
        int wordColor = com.bralerix.theme.ThemeManager.getInstance().getColor("colorTypedWord", 0);
        int color = com.bralerix.theme.ThemeManager.getInstance().getColor("colorAutoCorrect", 0);
        // Typed word
        typedWordView.setTextColor(wordColor);
        typedWordView.setText(word);
        int typedWordWidth = (int) (size * centerWeight);
        TextFitUtils.ellipsizeText(typedWordView, typedWordWidth, 0.6f);
        // The tag keeps the full word even when the text is ellipsized. getAddToDictionaryWord
        // reads the word back from this tag.
        typedWordView.setTag(word);

        wordsContainer.addView(typedWordView);
        ViewHelper.setLayoutWeight(typedWordView, centerWeight);

        wordsContainer.addView(dividerViews.get(0));
        // <-
        leftHintView.setTextColor(color);
        leftHintView.setText("    ←  ");
        wordsContainer.addView(leftHintView);

        // Hint text, left aligned and vertically centered
        rightHintView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        rightHintView.setTextColor(color);
        rightHintView.setText(hint);
        // The hint text is scaled horizontally to fit what remains after the typed word and the
        // arrow.
        int realHintWidth = size - typedWordWidth - leftHintView.getWidth();
        float textScale = TextFitUtils.fitTextScale(rightHintView, realHintWidth);
        rightHintView.setTextScaleX(textScale);

        wordsContainer.addView(rightHintView);
        ViewHelper.setLayoutWeight(rightHintView, 1 - centerWeight);

        // All three parts of the hint row trigger the same add-to-dictionary action.
        typedWordView.setOnClickListener(addToDictionaryClickListener);
        leftHintView.setOnClickListener(addToDictionaryClickListener);
        rightHintView.setOnClickListener(addToDictionaryClickListener);
    }

    private void createWordViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        Typeface font = Typeface.DEFAULT;
        // Eighteen word views and eighteen dividers are made in matching order. Each divider is 2
        // pixels wide and DensityUtils.toPixels(20) tall.
        for (int i = 0; i < 18; i++) {
            MeasureSensitiveTextView word = (MeasureSensitiveTextView) inflater.inflate(R.layout.suggestion_word, null);
            word.setTypeface(font);
            word.setOnClickListener(wordClickListener);
            word.setOnLongClickListener(wordLongClickListener);
            wordViews.add(word);

            ImageView divider = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2,
                    DensityUtils.toPixels(getContext(), 20));
            divider.setLayoutParams(params);
            ViewHelper.setDividerStyle(divider);
            dividerViews.add(divider);
        }
    }

    private void layoutWordRow(SuggestedWords suggestions, boolean typedWord) {
        // layoutWordRow clears the row itself, so it can also run alone.
        wordsContainer.removeAllViews();
        KeyboardState.suggestionsShown = true;
        // For a typed word only the first suggestion is filled. The other slots are still added
        // below, left blank.
        fillWordViews(suggestions, typedWord ? 1 : wordCount);

        int parentWidth = ViewHelper.getContainerWidth(wordsContainer);
        // A container that has not been measured yet reports 0, so the keyboard width is used
        // instead.
        if (parentWidth == 0) {
            parentWidth = FunctionUtils.getKeyboardWidth();
        }

        hasMoreSuggestions = suggestions.size() > wordCount;
        for (int i = 0; i < wordCount; i++) {
            int width = getWordWidth(i, parentWidth);
            TextView word = wordViews.get(i);
            // The more-suggestions hint drawable marks the center slot when the list is longer
            // than the row. Every other slot's drawable is cleared, which resets pooled views.
            if (i == wordCount / 2 && hasMoreSuggestions) {
                ViewHelper.setHintDrawable(wordViews.get(i), moreHintDrawable, width);
            } else {
                ViewHelper.setHintDrawable(wordViews.get(i), null, width);
            }

            word.setTag(R.id.candidate_position, i);
            wordsContainer.addView(word);

            // Dividers go between slots, so three slots use dividers 0 and 1.
            if (i != wordCount - 1) {
                wordsContainer.addView(dividerViews.get(i));
            }
            ViewHelper.setLayoutWeight(word, getWordWeight(i));
        }
    }

    private boolean showMoreSuggestions() {
        Keyboard parentKeyboard = FunctionUtils.getKeyboard();
        // There is nothing to open without a parent keyboard or without suggestions beyond the
        // row.
        if (parentKeyboard == null || !hasMoreSuggestions) {
            return false;
        }
        // The container, view and builder are built on first use and reused afterwards.
        if (moreSuggestionsContainer == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            moreSuggestionsContainer = inflater.inflate(R.layout.more_suggestions, null);
            moreSuggestionsView = moreSuggestionsContainer.findViewById(R.id.more_suggestions_view);
            moreSuggestionsBuilder = new com.android.inputmethod.latin.suggestions.MoreSuggestions.Builder(getContext(), moreSuggestionsView);
        }

        // The panel is laid out from the full stored list, at most as wide as this strip minus the
        // container padding. It is at least that width times moreSuggestionsScale, and rowCount
        // limits its rows.
        final int assumedMaxWidth = getWidth()
                - moreSuggestionsContainer.getPaddingLeft()
                - moreSuggestionsContainer.getPaddingRight();
        moreSuggestionsBuilder.layout(suggestedWords, wordCount, assumedMaxWidth,
                (int) (assumedMaxWidth * moreSuggestionsScale), rowCount, parentKeyboard);
        moreSuggestionsView.setKeyboard(moreSuggestionsBuilder.build());
        moreSuggestionsContainer.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        int centerX = getWidth() / 2;
        // The panel is centered horizontally, with its y offset set to the negated bottom-gap
        // dimension.
        int y = -getResources().getDimensionPixelOffset(R.dimen.more_suggestions_bottom_gap);
        moreSuggestionsView.showPanel(this, panelListener, centerX,
                y, moreSuggestionsListener);
        // The opening touch point is saved so dispatchTouchEvent can tell when the finger has left
        // it.
        moreSuggestionsTouched = false;
        savedX = touchDownX;
        savedY = touchDownY;

        // Clears the pressed state left on the word that was long-pressed or dragged.
        for (int i = 0; i < wordCount; i++) {
            TextView word = wordViews.get(i);
            word.setPressed(false);
        }
        return true;
    }

    public void setSuggestions(SuggestedWords suggestions, boolean typedWord) {
        // Any open panel's buffer is released before the stored list changes, so the panel does
        // not outlive the list it was built from.
        wordsContainer.removeAllViews();
        if (moreSuggestionsView != null) {
            moreSuggestionsView.releaseBuffer();
        }
        suggestedWords = suggestions;

        if (suggestions.isInline) {
            showWordsInline(suggestedWords);
        } else {
            layoutWordRow(suggestedWords, typedWord);
        }
    }

    public void showAddToDictionaryHint(String word) {
        wordsContainer.removeAllViews();
        if (moreSuggestionsView != null) {
            moreSuggestionsView.releaseBuffer();
        }
        String hint = getContext().getString(R.string.hint_add_to_dictionary);
        // The hint row takes its space from this view's current width.
        showTypedWordWithHint(word, this.getWidth(), hint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        // While the panel shows, every event is consumed here. Until moreSuggestionsTouched is
        // set, events are only examined: a lift that stays within mModalTolerance horizontally,
        // and not more than that above the opening point, switches the panel to modal mode. With
        // tolerance 30, a saved point of (500, 40) and a lift at (510, 20), both gaps are 10 and
        // 20, so modal mode starts. A touch outside that zone only sets the flag. Once the flag is
        // set, events are translated into the panel's coordinates and forwarded to it.
        if (moreSuggestionsView != null && moreSuggestionsView.isShowing()) {
            int x = (int) event.getX(event.getActionIndex());
            int y = (int) event.getY(event.getActionIndex());
            if (!moreSuggestionsTouched) {
                int action = event.getAction();
                if (Math.abs(x - savedX) < mModalTolerance && savedY - y < mModalTolerance) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                        moreSuggestionsTouched = true;
                        moreSuggestionsView.setModalMode();
                    }
                } else {
                    moreSuggestionsTouched = true;
                }
            } else {
                event.setLocation(moreSuggestionsView.toLocalX(x), moreSuggestionsView.toLocalY(y));
                moreSuggestionsView.onTouchEvent(event);
            }

        } else {
            touchDownX = (int) event.getX();
            touchDownY = (int) event.getY();

            // The gesture detector sees events first, and a scroll that opens the panel stops
            // dispatch to the word views. Otherwise a swipe handled by SwipeDetector also consumes
            // the event, and only then do the children receive it.
            if (!gestureDetector.onTouchEvent(event)) {
                SwipeDetector swipeDetector = SwipeDetector.getInstance();
                if (swipeDetector.isTracking()) {
                    swipeDetector.update();
                    if (swipeDetector.isSwipe()) {
                        swipeDetector.handleSwipe();
                        if (swipeDetector.isHandled()) {
                            return result;
                        }
                    }
                }
                result = super.dispatchTouchEvent(event);
            }
        }
        return result;
    }

    /**
     * typedWordView exists only after a hint has been shown, so this must not be called earlier.
     */
    public String getAddToDictionaryWord() {
        return (String) typedWordView.getTag();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any controllers collected in pendingDisposables are released when the view leaves the
        // window.
        for (EmailSuggestionController emailSuggestions : pendingDisposables) {
            emailSuggestions.release();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FunEvent event) {
        // Other views can close the panel by posting this event. Without a panel, the event is
        // ignored.
        if (event.type == FunEvent.EventType.FUNCTION_HIDE_MORE_SUGGESTION && moreSuggestionsView != null) {
            moreSuggestionsView.releaseBuffer();
        }
    }

    public void setWordListener(OnWordSelectedListener listener) {
        this.wordListener = listener;
    }
}
