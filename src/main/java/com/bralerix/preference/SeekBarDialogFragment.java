/*
 * Dialog that lets the user pick an integer setting with a seek bar; SeekBarPreference opens it.
 * Range and step arrive as fragment arguments read in onCreate. The bar's progress is the value
 * minus minValue, and every progress is mapped back through clamping and rounding down to the
 * step. Reading, formatting, previewing, saving and resetting the value all go through a
 * ValueProxy handed over by the preference, or fetched again from the target fragment's preference
 * when it is missing. OK saves the chosen value, the neutral button restores the default, and
 * cancel changes nothing.
 */
package com.bralerix.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.PreferenceDialogFragmentCompat;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralerix.layout.ExceptionLogger;
import com.bralerix.wa.keyboard.R;

public class SeekBarDialogFragment extends PreferenceDialogFragmentCompat implements SeekBar.OnSeekBarChangeListener {
    private int maxValue;
    private int minValue;
    private SeekBar seekBar;
    private int stepValue;
    private TextView valueView;
    private SeekBarPreference.ValueProxy valueProxy;

    /**
     * Progress counts from minValue; with min 10, a value of 25 gives progress 15.
     */
    private int valueToProgress(int value) {
        return value - this.minValue;
    }

    public static SeekBarDialogFragment newInstance(String key, int maxValue, int minValue, int stepValue) {
        SeekBarDialogFragment fragment = new SeekBarDialogFragment();
        Bundle bundle = new Bundle();
        // "key" is the argument PreferenceDialogFragmentCompat uses to find its preference, which
        // getPreference and getKey rely on.
        bundle.putString("key", key);
        bundle.putInt("max_value", maxValue);
        bundle.putInt("min_value", minValue);
        bundle.putInt("step_value", stepValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int progressToRawValue(int progress) {
        return this.minValue + progress;
    }

    /**
     * Clamps into [minValue, maxValue], then rounds down to a multiple of stepValue counted from
     * zero. With min 0, max 100 and step 5, raw 23 gives 20 and raw 130 gives 100. A step of 0 or
     * 1 skips the rounding.
     */
    private int clampToStep(int rawValue) {
        int value = Math.min(this.maxValue, Math.max(this.minValue, rawValue));
        if (this.stepValue > 1) {
            return value - (value % this.stepValue);
        }
        return value;
    }

    private int progressToValue(int progress) {
        return clampToStep(progressToRawValue(progress));
    }

    @Override
    protected View onCreateDialogView(Context context) {
        View root = super.onCreateDialogView(context);
        if (root != null) {
            this.seekBar = (SeekBar) root.findViewById(R.id.seek_bar_dialog_bar);
            // Bar range 0..max-min, so one progress unit equals one value unit before stepping.
            this.seekBar.setMax(this.maxValue - this.minValue);
            this.seekBar.setOnSeekBarChangeListener(this);
            this.valueView = (TextView) root.findViewById(R.id.seek_bar_dialog_value);
        }
        return root;
    }

    @Override
    protected void onPrepareDialogBuilder(android.support.v7.app.AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // All three buttons report to this fragment's onClick, which tells them apart by the
        // button id.
        builder.setPositiveButton(R.string.action_ok, this).setNegativeButton(R.string.cancel, this).setNeutralButton(R.string.button_default, this);
    }

    @Override
    protected void onBindDialogView(View view) {
        int value;
        Fragment targetFragment;
        StringBuilder detailInfo;
        super.onBindDialogView(view);
        // The proxy can be absent, for instance when the fragment is rebuilt from its arguments
        // alone. It is then fetched from the preference with this key in the target fragment,
        // which must be a SeekBarPreference.
        if (this.valueProxy == null) {
            targetFragment = getTargetFragment();
            if (targetFragment instanceof PreferenceFragmentCompat) {
                SeekBarPreference pref = (SeekBarPreference) ((PreferenceFragmentCompat) targetFragment).findPreference(getKey());
                if (pref != null) {
                    this.valueProxy = pref.getValueProxy();
                }
            }
            detailInfo = new StringBuilder();
            detailInfo.append("mValueProxy is null in SeekBarDialogFragment.onBindDialogView!");
            detailInfo.append(String.format("%nin fragment:%1$s, the key is %2$s%n", targetFragment != null ? targetFragment.getClass().getSimpleName() : "null", getKey()));
            if (this.valueProxy == null) {
                detailInfo.append("it is still null!");
            } else {
                detailInfo.append("it is not null now.");
            }
            // The missing proxy is logged whether or not the lookup found it.
            ExceptionLogger.log(new Exception(detailInfo.toString()));
        }
        if (this.valueProxy != null) {
            value = this.valueProxy.readValue(getKey());
            this.valueView.setText(this.valueProxy.formatValue(value));
            // The stored value is clamped and stepped before it places the thumb, so an
            // out-of-range value still lands inside the bar.
            this.seekBar.setProgress(valueToProgress(clampToStep(value)));
        }
    }

    public void setValueProxy(SeekBarPreference.ValueProxy valueProxy) {
        this.valueProxy = valueProxy;
    }

    public void setSummary(String summary) {
        getPreference().setSummary(summary);
    }

    /**
     * Values are saved in onClick instead, so closing needs no extra work.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {
    }

    public String getKey() {
        return getPreference().getKey();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Without a proxy there is no default to read and nowhere to save, so the click only
        // closes the dialog.
        if (this.valueProxy == null) {
            return;
        }
        String key = getKey();
        int value;
        // Neutral button restores the default value, positive button saves the chosen one.
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            value = this.valueProxy.getDefaultValue(key);
            setSummary(this.valueProxy.formatValue(value));
            this.valueProxy.resetValue(key);
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            // The same clamp-and-step mapping as the label, so the saved value matches what the
            // user saw.
            value = progressToValue(this.seekBar.getProgress());
            setSummary(this.valueProxy.formatValue(value));
            this.valueProxy.saveValue(value, key);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because the base dialog fragment reads the
        // preference's dialog layout in its onCreate.
        getPreference().setDialogLayoutResource(R.layout.seek_bar_dialog);
        super.onCreate(savedInstanceState);
        this.maxValue = getArguments().getInt("max_value");
        this.minValue = getArguments().getInt("min_value");
        this.stepValue = getArguments().getInt("step_value");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label always shows the stepped value; with step 5, a raw progress of 23 reads as 20.
        int value = progressToValue(progress);
        if (this.valueProxy != null) {
            this.valueView.setText(this.valueProxy.formatValue(value));
        }
        // Only changes made by code snap the thumb to the stepped position. User drags move
        // freely, and the stepped value is applied when the value is saved.
        if (!fromUser) {
            this.seekBar.setProgress(valueToProgress(value));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The proxy previews the value only when the drag ends, not on each progress change.
        if (this.valueProxy != null) {
            this.valueProxy.previewValue(progressToValue(seekBar.getProgress()));
        }
    }
}
