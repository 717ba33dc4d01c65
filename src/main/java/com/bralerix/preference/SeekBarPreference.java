/*
 * Preference whose integer range and step come from XML attributes and which opens its own
 * SeekBarDialogFragment. A ValueProxy set from outside does the reading, formatting and saving.
 * The preference hands that proxy to each dialog it opens and uses it to show the current value as
 * its summary.
 */
package com.bralerix.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

import com.bralerix.wa.keyboard.R;

public class SeekBarPreference extends DialogPreference {
    private final int maxValue;
    private final int minValue;
    private ValueProxy valueProxy;
    private final int stepValue;

    public SeekBarPreference(Context context, AttributeSet attr) {
        super(context, attr);
        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.SeekBarPreference, 0, 0);
        // Max, min and step each default to 0 when the attribute is absent.
        this.maxValue = typedArray.getInt(R.styleable.SeekBarPreference_maxValue, 0);
        this.minValue = typedArray.getInt(R.styleable.SeekBarPreference_minValue, 0);
        this.stepValue = typedArray.getInt(R.styleable.SeekBarPreference_stepValue, 0);
        typedArray.recycle();
    }

    /**
     * The host fragment calls this to show the dialog. The dialog targets that fragment so it can
     * find this preference by key, and it uses the tag PreferenceFragmentCompat gives its own
     * dialogs.
     */
    public void openDialog(Fragment targetFragment) {
        SeekBarDialogFragment seekBarDialogFragment = SeekBarDialogFragment.newInstance(getKey(), this.maxValue, this.minValue, this.stepValue);
        seekBarDialogFragment.setTargetFragment(targetFragment, 0);
        // Without a proxy the dialog tries to fetch one itself when it binds its view.
        if (this.valueProxy != null) {
            seekBarDialogFragment.setValueProxy(this.valueProxy);
        }
        seekBarDialogFragment.show(targetFragment.getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
    }

    public void setValueProxy(ValueProxy valueProxy) {
        this.valueProxy = valueProxy;
        // The proxy must be non-null here: it is used at once to turn the stored value for this
        // key into the summary text.
        setSummary(this.valueProxy.formatValue(this.valueProxy.readValue(getKey())));
    }

    public ValueProxy getValueProxy() {
        return this.valueProxy;
    }

    /**
     * Backing store used by the dialog. formatValue builds labels and summaries, readValue sets
     * the starting position, previewValue runs when a drag ends, saveValue runs on OK, and
     * getDefaultValue with resetValue run on the neutral button.
     */
    public interface ValueProxy {
        String formatValue(int value);

        int getDefaultValue(String key);

        void previewValue(int value);

        int readValue(String key);

        void resetValue(String key);

        void saveValue(int value, String key);
    }
}
