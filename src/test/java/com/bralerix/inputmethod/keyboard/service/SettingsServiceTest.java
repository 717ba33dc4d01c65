package com.bralerix.inputmethod.keyboard.service;

import static org.junit.Assert.assertEquals;

import com.bralerix.inputmethod.keyboard.emoji.EmojiUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsServiceTest {

    @Test
    public void recordedSkinToneIsFoundUnderTheEmojiHex() {
        SettingsService.recordEmojiUse(0x1F44D, EmojiUtils.SKIN_TONE_CODES[2]);
        assertEquals(EmojiUtils.SKIN_TONE_CODES[2], SettingsService.getStyleCodeFor(EmojiUtils.EMOJI_CODES[0]));
        assertEquals(EmojiUtils.SKIN_TONE_CODES[2], SettingsService.getStyleCodeFor("1f44d"));
        assertEquals(0, SettingsService.getStyleCodeFor(EmojiUtils.EMOJI_CODES[1]));
    }
}
