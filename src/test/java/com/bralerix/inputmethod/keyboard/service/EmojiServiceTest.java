package com.bralerix.inputmethod.keyboard.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bralerix.inputmethod.keyboard.emoji.EmojiKey;
import com.bralerix.inputmethod.keyboard.ui.utils.EmojiDataLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmojiServiceTest {

    /** Recents: most recent first, no repeats, at most 32, sequences kept whole, all across a restart. */
    @Test
    public void recentEmojisSurviveRestart() {
        Context app = RuntimeEnvironment.getApplication();
        EmojiService service = new EmojiService(app);
        for (int code = 0x1F600; code <= 0x1F620; code++) {
            service.recordUsage(EmojiDataLoader.loadEmojiKey(app.getResources(), null,
                    Integer.toHexString(code).toUpperCase(), 0, 1));
        }
        service.recordUsage(EmojiDataLoader.loadEmojiKey(app.getResources(), null, "1F605", 0, 1));
        service.recordUsage(EmojiDataLoader.loadEmojiKey(app.getResources(), null, "1F1FA_1F1F8", 0, 1));

        List<EmojiKey> recents = new EmojiService(app).getRecentEmojis();
        assertEquals(32, recents.size());
        assertEquals("\uD83C\uDDFA\uD83C\uDDF8", recents.get(0).getLegacyText());
        assertEquals("1F605", recents.get(1).getHexCode());
        assertEquals("1F620", recents.get(2).getHexCode());
        assertEquals("1F602", recents.get(31).getHexCode());
    }
}
