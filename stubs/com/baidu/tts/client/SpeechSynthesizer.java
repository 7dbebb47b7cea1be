// Stand-in for the Baidu speech SDK's SpeechSynthesizer: accepts the calls and speaks nothing.
package com.baidu.tts.client;

public class SpeechSynthesizer {
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void speak(String text) {
    }

    public void release() {
    }
}
