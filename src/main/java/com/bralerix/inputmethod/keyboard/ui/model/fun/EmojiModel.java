/*
 * Supplies emoji categories and grid items to the fun panel and turns taps into keyboard input.
 * fetchCategories registers with EmojiService, whose onLoadFinish callback fills the per-category
 * key map, forwards the categories and picks up the keyboard view's action listener. Until then,
 * fetchItems finds no keys and input goes to the empty listener. fetchItems turns keys into items
 * wired to mEmojiClickListener, and for two category keys it puts a style tip row first while the
 * settings say to show it. A tap either sends the emoji with its stored style code or opens a
 * popup, whose choice returns through mOnClickListener; sending input turns the style tip setting
 * off.
 */
package com.bralerix.inputmethod.keyboard.ui.model.fun;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.inputmethod.latin.LatinIME;
import com.android.inputmethod.latin.utils.StringUtils;
import com.bralerix.IMEApplication;
import com.bralerix.analytics.Analytics;
import com.bralerix.inputmethod.keyboard.KeyboardActionListener;
import com.bralerix.inputmethod.keyboard.emoji.EmojiKey;
import com.bralerix.inputmethod.keyboard.emoji.EmojiRenderer;
import com.bralerix.inputmethod.keyboard.emoji.EmojiTag;
import com.bralerix.inputmethod.keyboard.emoji.EmojiUtils;
import com.bralerix.inputmethod.keyboard.key.Key;
import com.bralerix.inputmethod.keyboard.service.EmojiService;
import com.bralerix.inputmethod.keyboard.service.EmojiService.EmojiServiceListener;
import com.bralerix.inputmethod.keyboard.service.SettingsService;
import com.bralerix.inputmethod.keyboard.service.core.ServiceKeys;
import com.bralerix.inputmethod.keyboard.service.core.ServiceManager;
import com.bralerix.inputmethod.keyboard.ui.sender.EmojiEventSender;
import com.bralerix.inputmethod.keyboard.ui.sender.EventSender;
import com.bralerix.inputmethod.keyboard.ui.utils.EmojiDataLoader;
import com.bralerix.inputmethod.keyboard.ui.utils.FunctionUtils;
import com.bralerix.inputmethod.keyboard.ui.helper.FunEvent;
import com.bralerix.inputmethod.keyboard.ui.view.keyboard.KeyboardView;
import com.bralerix.layout.DeviceUtils;
import com.bralerix.model.app.ResultData;
import com.bralerix.model.keyboard.OnlineStickerObject;
import com.bralerix.wa.keyboard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class EmojiModel extends FunContentModel implements EmojiServiceListener {

    public static final int    DEFAULT_COLUMN_COUNT               = 8;
    /**
     * Categories whose grids carry the style tip row; refreshItems refetches them once the tip is
     * turned off.
     */
    private static final String STYLE_TIP_CATEGORY_KEY_1          = "1";
    private static final String STYLE_TIP_CATEGORY_KEY_2          = "9";
    private static final String WECHAT_PACKAGE_NAME               = "com.tencent.mm";
    /**
     * Shared by all instances and read when deciding whether to open the popup or redraw a tapped
     * view. Each constructor recomputes them.
     */
    public static boolean isUsingEmojiFont = false;
    public static boolean isFontStyleEmoji = false;

    private FunContentModel.OnFetchCategoriesFinishListener mListener;
    /**
     * Starts as the empty listener, so sends before onLoadFinish go to it rather than to a null
     * reference.
     */
    private KeyboardActionListener mKeyboardActionListener;
    private Call<ResultData<OnlineStickerObject.Stickers>>  mCall;
    private View mParentView;
    /**
     * Filled only by onLoadFinish. Before that it is empty, so fetchItems returns without calling
     * its listener.
     */
    private Map<String, List<EmojiKey>> mEmojiKeysMap;
    /**
     * The last item list given a style tip row, kept so that the row can later be removed from
     * that same list.
     */
    private List<FunItemModel> mStyleTipsContainerList;

    public EmojiModel() {
        mParentView = null;
        mEmojiKeysMap = new HashMap<>();
        mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;
        isUsingEmojiFont = false;
        // The emoji font is used only when the device has one, the OS is supported and the font is
        // enabled; otherwise the flag stays false from the line above.
        if (DeviceUtils.hasEmojiFont() && DeviceUtils.isSupportedOs()) {
            isUsingEmojiFont = DeviceUtils.isEmojiFontEnabled();
        }
        SettingsService service = (SettingsService) ServiceManager
                .getService(ServiceKeys.SERVICE_SETTING);
        // True only when the emoji style setting is exactly "System".
        isFontStyleEmoji = service.getEmojiStyle().equals("System");
        // The final field declared below is assigned here, once.
        mEmojiEventSender = new EmojiEventSender();
    }

    private final EmojiEventSender mEmojiEventSender;

    /**
     * Results arrive later through onLoadFinish. cancelFetchCategories has an empty body, so it
     * does not undo this registration.
     */
    @Override
    public void fetchCategories(FunContentModel.OnFetchCategoriesFinishListener listener) {
        this.mListener = listener;
        EmojiService service = (EmojiService) ServiceManager.getService(ServiceKeys.SERVICE_EMOJI);
        service.addListener(this);
    }

    @Override
    public void cancelFetchCategories() {
    }

    @Override
    public void onLoadFinish(List<FunCategoryModel> categoriesList,
                             Map<String, List<EmojiKey>> emojiKeysMap) {
        // The key map is replaced only when fetchCategories has set a listener; the action
        // listener is refreshed either way.
        if (mListener != null) {
            mEmojiKeysMap = emojiKeysMap;
            mListener.onFetchCategoryFinish(categoriesList);
        }
        prepareKeyboardActionListener();
    }

    @Override
    public void fetchItems(FunCategoryModel categoryModel, FunContentModel.OnItemFetchedListener itemFetchedListener) {
        if (RECENT_CATEGORY_KEY.equals(categoryModel.getKey())) {
            fetchRecentData(categoryModel, itemFetchedListener);
        } else {
            // A category key missing from the map ends the call without notifying the listener.
            List<EmojiKey> emojiKeys = mEmojiKeysMap.get(categoryModel.getKey());
            if (emojiKeys == null) {
                return;
            }
            List<FunItemModel> itemModelList = genFunItemModelList(categoryModel, emojiKeys);
            if (STYLE_TIP_CATEGORY_KEY_1.equals(categoryModel.getKey())
                    || STYLE_TIP_CATEGORY_KEY_2.equals(categoryModel.getKey())) {
                addEmojiStyleTip(categoryModel, itemModelList);
            }
            // The items are delivered first. Then, if the tip setting is off, a tip row left at
            // the head of an earlier list is removed.
            itemFetchedListener.onFetchFinish(itemModelList);
            removeStyleTipIfNecessary();
        }
    }

    @Override
    public void cancelFetchItems() {

    }

    @Override
    public void refreshItems(FunCategoryModel categoryModel, OnItemFetchedListener itemFetchedListener) {
        super.refreshItems(categoryModel, itemFetchedListener);
        SettingsService service = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        // Example: after an emoji is sent, the tip setting turns false, and refreshing category
        // "1" rebuilds its items, this time without the tip row.
        boolean showStyleTip = STYLE_TIP_CATEGORY_KEY_1.equals(categoryModel.getKey())
                || STYLE_TIP_CATEGORY_KEY_2.equals(categoryModel.getKey());
        if (showStyleTip && !service.shouldShowStyleTip()) {
            fetchItems(categoryModel, itemFetchedListener);
        }
    }

    @Override
    public void fetchRecentData(FunCategoryModel categoryModel, OnItemFetchedListener itemFetchedListener) {
        EmojiService service = (EmojiService) ServiceManager.getService(ServiceKeys.SERVICE_EMOJI);
        // Recent items get the same category model and click listener as any other category.
        List<EmojiKey> emojiKeys = service.getRecentEmojis();
        itemFetchedListener.onFetchFinish(genFunItemModelList(categoryModel, emojiKeys));
        removeStyleTipIfNecessary();
    }

    @Override
    public EventSender getEventSender() {
        return mEmojiEventSender;
    }

    private List<FunItemModel> genFunItemModelList(FunCategoryModel categoryModel, List<EmojiKey> emojiKeys) {
        List<FunItemModel> itemModelList = new ArrayList<>();
        // Called on every build, even when the category or keys are null; null inputs yield an
        // empty list.
        EmojiDataLoader.clean();
        if ((categoryModel != null) && (emojiKeys != null)) {
            int type;
            for (EmojiKey emojiKey : emojiKeys) {
                type = getType(emojiKey);
                FunItemModel itemModel = new FunItemModel(categoryModel, emojiKey, type);
                itemModel.setOnItemClickListener(mEmojiClickListener);
                itemModelList.add(itemModel);
            }
        }
        return itemModelList;
    }

    /**
     * Reports a tapped item with its position and category key. Long presses are not consumed.
     */
    private FunItemModel.OnItemClickListener mOnlineStickerClickListener = new FunItemModel.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, FunItemModel itemModel) {
            if (itemModel != null) {
                mEmojiEventSender.sendStickerClick(position, itemModel.categoryModel.getKey());
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position, FunItemModel itemModel) {
            return false;
        }
    };

    /**
     * Every path returns TYPE_EMOJI_TEXT; only the style tip row uses TYPE_HINT.
     */
    private int getType(EmojiKey emojiKey) {
        SettingsService service = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        if (service.getEmojiStyle().equals("Default")) {
            if (emojiKey.hasIcon()) {
                int index = emojiKey.getEmojiIndex();
                if ((index > -1) && index < EmojiUtils.EMOJI_CODES.length) {
                    return FunItemModel.TYPE_EMOJI_TEXT;
                }
            }
        }
        return FunItemModel.TYPE_EMOJI_TEXT;

    }

    private void onKeyClick(EmojiKey key, int styleCode) {
        EmojiService es = (EmojiService) ServiceManager.getService(ServiceKeys.SERVICE_EMOJI);
        // Usage is recorded before input on every path, including code -4.
        es.recordUsage(key);
        int code = key.getCode();
        // For code -4 the legacy text is sent when LatinIME.getInstance() is non-null and the package
        // matches, or on API 21 and above. Older versions let TextUtils.isEmpty choose per key.
        if (code == -4) {
            if ((LatinIME.getInstance() != null) && (Analytics.packageName.equals("com.whatsapp"))) {
                emojiInput(key.getLegacyText());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                emojiInput(key.getLegacyText());
            } else {
                if (TextUtils.isEmpty(key.getLegacyText())) {
                    emojiInput(key.getText());
                } else {
                    emojiInput(key.getLegacyText());
                }
            }
        } else {
            // A style code above PLAIN_TONE_CODE is added to the key text. Else the key goes out as
            // a key event, and only this path posts the recent-emoji update.
            if (styleCode > EmojiUtils.PLAIN_TONE_CODE) {
                String realText = key.getText() + StringUtils.newSingleCodePointString(styleCode);
                emojiInput(realText);
            } else {
                registerCode(key);
                EventBus.getDefault().post(new FunEvent(FunEvent.EventType.FUN_UPDATE_RECENT_EMOJI));
            }
        }
    }

    private void onKeyClickView(View view, EmojiKey key) {
        mParentView = view;
        // This needs both the emoji font in use and the System style setting.
        boolean emojiFont = isUsingEmojiFont && isFontStyleEmoji;
        SettingsService s = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        // An index above -1, together with a settings context, the emoji font or an icon, leads to
        // the stored style lookup. Anything else goes out with style code 0.
        if ((key.getEmojiIndex() > -1)
                && (s.getContext() != null
                || emojiFont || key.hasIcon())) {
            String code = EmojiUtils.EMOJI_CODES[key.getEmojiIndex()];
            // The key's index picks the code string whose stored style code is looked up. A stored
            // code of 0 opens the popup; any other code is sent with the key right away.
            int styleCode = SettingsService.getStyleCodeFor(code);
            if (styleCode == 0) {
                EmojiUtils.showPopup(IMEApplication.getInstance(), view, key, mOnClickListener, key.hasIcon());
            } else {
                onKeyClick(key, styleCode);
            }
        } else {
            onKeyClick(key, 0);
        }
    }

    /**
     * Keeps the current listener when there is no keyboard view or the view has no listener, so
     * mKeyboardActionListener is never set to null here.
     */
    private void prepareKeyboardActionListener() {
        KeyboardView keyboardView = FunctionUtils.getKeyboardView();
        if (keyboardView == null) {
            return;
        }
        KeyboardActionListener listener = keyboardView.getActionListener();
        if (listener == null) {
            return;
        }
        mKeyboardActionListener = listener;
    }

    /**
     * Every text sent from here also turns the style tip off.
     */
    private void emojiInput(String text) {
        mKeyboardActionListener.onTextInput(text);
        markDontNeedShowEmojiStyleTip();
    }

    private void addEmojiStyleTip(FunCategoryModel categoryModel, List<FunItemModel> itemModelList) {
        SettingsService service = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        // Nothing is added when the tip is off, the list is null, or the first item is already a
        // tip, so a list never gets a second tip row.
        if (!service.shouldShowStyleTip() || itemModelList == null) {
            return;
        }
        if (isStyleTip(itemModelList.get(0))) {
            return;
        }
        Resources res = service.getContext().getResources();
        // A placeholder key whose only content is the tip's string resource.
        EmojiKey k = new EmojiKey(null, "", null, R.string.emoji_style_tip, 0, "", 0, 0, 0, 0, 0, 0, res);
        // 4 marks the style tip item.
        k.kind = 4;
        FunItemModel it = new FunItemModel(categoryModel, k, FunItemModel.TYPE_HINT);
        // The tip row spans the category's column count and is placed at index 0. The list is
        // remembered for later removal.
        it.setSpan(categoryModel.getColumnCount());
        itemModelList.add(0, it);
        mStyleTipsContainerList = itemModelList;
        mEmojiEventSender.sendStyleTipShown();
    }

    private void removeStyleTipIfNecessary() {
        SettingsService service = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        if (service.shouldShowStyleTip()) {
            return;
        }
        if (mStyleTipsContainerList == null) {
            return;
        }
        int minLen = 1;
        // A list of one item is left alone, so a tip that is the only entry stays.
        if (mStyleTipsContainerList.size() <= minLen) {
            return;
        }
        if (isStyleTip(mStyleTipsContainerList.get(0))) {
            mStyleTipsContainerList.remove(0);
        }
    }

    private boolean isStyleTip(FunItemModel itemModel) {
        // Only EmojiKey data items can be tips.
        if (itemModel.dataItem instanceof EmojiKey) {
            EmojiKey k = (EmojiKey) itemModel.dataItem;
            return k.kind == 4;
        }

        return false;
    }

    private void registerCode(Key key) {
        // The key goes out as three calls in order: a key event, code input with -1 coordinates,
        // then key state with false. The tip is turned off afterwards.
        mKeyboardActionListener.onKeyEvent(key.getCode(), key, 0, true);
        mKeyboardActionListener.onCodeInput(key.getCode(), -1, -1, false);
        mKeyboardActionListener.onKeyState(key.getCode(), false);
        markDontNeedShowEmojiStyleTip();
    }

    private void markDontNeedShowEmojiStyleTip() {
        SettingsService service = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
        // Writes only while the setting is still true.
        if (service.shouldShowStyleTip()) {
            service.setShouldShowStyleTip(false);
        }
    }

    private FunItemModel.OnItemClickListener mEmojiClickListener
            = new FunItemModel.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position, FunItemModel itemModel) {
            // A tap goes to onKeyClickView, which decides between sending the emoji and opening
            // the popup.
            onKeyClickView(view, (EmojiKey) itemModel.dataItem);
        }

        @Override
        public boolean onItemLongClick(View view, int position, FunItemModel itemModel) {
            EmojiKey key = (EmojiKey) itemModel.dataItem;
            if (key == null) {
                return false;
            }
            // An index outside EMOJI_CODES consumes the long press without a popup. A valid index
            // always opens it, whatever style code is stored.
            int index = key.getEmojiIndex();
            if ((index <= -1) || index >= EmojiUtils.EMOJI_CODES.length) {
                return true;
            }
            EmojiUtils.showPopup(view.getContext(), view, key, mOnClickListener, key.hasIcon());
            return true;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without an EmojiTag are ignored.
            if ((v.getTag() == null) || !(v.getTag() instanceof EmojiTag)) {
                return;
            }

            EmojiTag tag = (EmojiTag) v.getTag();

            // code is the base key's code point, and styleCode is the code stored on the tag.
            int code = tag.key.getCode();
            int styleCode = tag.code;
            boolean forceShow = tag.forceShow;

            // Codes above PLAIN_TONE_CODE, up to the last skin tone, are sent as base text plus
            // modifier text. Anything else goes out as the plain key.
            if (styleCode > EmojiUtils.PLAIN_TONE_CODE
                    && styleCode <= EmojiUtils.SKIN_TONE_CODES[EmojiUtils.SKIN_TONE_CODES.length - 1]) {
                mKeyboardActionListener.onTextInput(StringUtils.newSingleCodePointString(code) + StringUtils.newSingleCodePointString(styleCode));
                markDontNeedShowEmojiStyleTip();
            } else {
                registerCode(tag.key);
            }
            // This range includes PLAIN_TONE_CODE, and the base code must have a skin tone entry.
            // The choice is recorded and the tapped grid view is redrawn with it.
            if ((IMEApplication.getInstance() != null)
                    && (styleCode >= EmojiUtils.PLAIN_TONE_CODE && styleCode <= EmojiUtils.SKIN_TONE_CODES[EmojiUtils.SKIN_TONE_CODES.length - 1]
                    && EmojiUtils.findSkinToneIndex(code) >= 0)) {
                // The tone is stored for the base code before the tapped view is redrawn.
                SettingsService.recordEmojiUse(code, styleCode);
                SettingsService s = (SettingsService) ServiceManager.getService(ServiceKeys.SERVICE_SETTING);
                // The tapped grid view is redrawn only while its weak reference still holds and a
                // settings context, the emoji font or the tag's forceShow allows it.
                if ((tag.viewRef != null) && (tag.viewRef.get() != null)
                        && ((s.getContext() != null)
                        || (isUsingEmojiFont && isFontStyleEmoji) || forceShow)) {
                    View view = tag.viewRef.get();
                    if (view instanceof ImageView) {
                        // An icon resource of 0 clears the image.
                        if (tag.iconResId != 0) {
                            ((ImageView) view).setImageDrawable(s.getContext().getResources().getDrawable(tag.iconResId));
                        } else {
                            ((ImageView) view).setImageDrawable(null);
                        }
                    } else if (view instanceof TextView) {
                        // A text view gets the base code point, plus the tone when it is above
                        // PLAIN_TONE_CODE. This is rendered at the emoji icon size with the view's
                        // current text size and color.
                        String text = StringUtils.newSingleCodePointString(code);
                        if (styleCode > EmojiUtils.PLAIN_TONE_CODE
                                && styleCode <= EmojiUtils.SKIN_TONE_CODES[EmojiUtils.SKIN_TONE_CODES.length - 1]) {
                            text = text + StringUtils.newSingleCodePointString(styleCode);
                        }
                        int size = view.getContext().getResources().getDimensionPixelOffset(R.dimen.emoji_icon_whatsapp_size);
                        ((TextView) view).setText(EmojiRenderer.getInstance().render(text, size, ((TextView) view).getTextSize(), ((TextView) view).getCurrentTextColor()));
                    }
                }
            }

            // dismiss popup.
            v.setTag(null);
            // The tag was cleared just above, so any later click on this view returns at the top
            // check. Then the popup closes.
            EmojiUtils.dismissPopup();
        }
    };

    /**
     * Always true for emoji.
     */
    @Override
    public boolean isShowingSearchIcon() {
        return true;
    }
}
