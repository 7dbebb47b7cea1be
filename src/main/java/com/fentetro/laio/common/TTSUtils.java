package com.fentetro.laio.common;

import com.baidu.tts.client.SpeechSynthesizer;
import com.fentetro.laio.activity.BaseTeaActivity;

/**
 * Sets up the speech synthesizer that announces upgrades and new messages.
 */
public class TTSUtils {

    public static SpeechSynthesizer initialTts(SpeechSynthesizer synthesizer, BaseTeaActivity activity) {
        // A non-null synthesizer comes back as it is; null gets the shared instance.
        return synthesizer == null ? SpeechSynthesizer.getInstance() : synthesizer;
    }
}
