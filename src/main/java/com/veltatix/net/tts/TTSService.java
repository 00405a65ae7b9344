/*
 * Synthesises each request into 16 kHz, 16-bit mono PCM: onSynthesizeText derives the syllable
 * length from the rate, the pitch from variant and voice name and the amplitude from preferences,
 * then fills one buffer per character and streams it through the SynthesisCallback in pieces the
 * callback accepts. The language callbacks only store and echo back the triple they are given.
 * Synthesis reads the preferences that onCreate opens, so it relies on onCreate having run.
 */
package com.veltatix.net.tts;

import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;

/**
 * The app's own speech engine, the one YOnePlayer binds by the app's package name. Its speech is a
 * stand-in: the voices (TtsActorManger's streaming voice ids, "BV001_streaming" and the like) are
 * those of a cloud speech synthesis service, which can't be had here, and tone syllables stand for
 * what that service would say. It speaks every letter or digit of the text as one tone syllable
 * and every other character as a pause of the same length: a syllable lasts 250 ms at the normal
 * rate (100) and shortens as the rate ("tts_default_rate" in the request, else the engine rate)
 * grows. The pitch follows the voice (variant "Female" higher than "Male", the voice name shifting
 * it a little), the loudness the "voice_volume" preference (0 to 100). Every language is available.
 */
public class TTSService extends TextToSpeechService {
    /**
     * Static and assigned in onCreate; onSynthesizeText reads voice_volume from it.
     */
    public static SharedPreferences preferences;

    private static final int SAMPLE_RATE = 16000;
    private static final int SYLLABLE_MILLIS = 250;
    private static final int NORMAL_RATE = 100;

    /**
     * Returned as is by onGetLanguage; this triple holds until onLoadLanguage stores a new one.
     */
    private String[] mLanguage = {"zho", "CHN", ""};

    @Override
    public void onCreate() {
        preferences = getSharedPreferences("tts_service", MODE_PRIVATE);
        super.onCreate();
    }

    @Override
    protected int onIsLanguageAvailable(String lang, String country, String variant) {
        // No language is ever refused: the answer only reflects how much of the triple was given.
        if (variant != null && !variant.isEmpty()) {
            return TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
        }
        return country != null && !country.isEmpty() ? TextToSpeech.LANG_COUNTRY_AVAILABLE : TextToSpeech.LANG_AVAILABLE;
    }

    @Override
    protected String[] onGetLanguage() {
        return mLanguage;
    }

    @Override
    protected int onLoadLanguage(String lang, String country, String variant) {
        // A null country or variant is stored as an empty string.
        mLanguage = new String[]{lang, country == null ? "" : country, variant == null ? "" : variant};
        return onIsLanguageAvailable(lang, country, variant);
    }

    @Override
    protected void onStop() {
        // A stopped request makes the callback refuse further audio, which ends onSynthesizeText.
    }

    @Override
    protected void onSynthesizeText(SynthesisRequest request, SynthesisCallback callback) {
        // The request's tts_default_rate param wins over the speech rate; it is at least 1, so the
        // division below never meets zero.
        int rate = Math.max(1, request.getParams().getInt("tts_default_rate", request.getSpeechRate()));
        // 4000 samples (250 ms) at rate 100; rate 200 gives 2000, rate 50 gives 8000.
        int samplesPerSyllable = SAMPLE_RATE * SYLLABLE_MILLIS / 1000 * NORMAL_RATE / rate;
        String voiceName = request.getVoiceName() == null ? "" : request.getVoiceName();
        // floorMod keeps the offset in 0 to 39 for negative hash codes too: a Female variant
        // sounds at 220 to 259 Hz, any other at 120 to 159 Hz.
        double pitch = ("Female".equals(request.getVariant()) ? 220 : 120) + Math.floorMod(voiceName.hashCode(), 40);
        // Peak amplitude: the default 50 gives 0.5 × 0.8 × 32767, about 13107; 100 reaches 80% of
        // full scale.
        double volume = preferences.getInt("voice_volume", 50) / 100.0 * 0.8 * Short.MAX_VALUE;
        // The format is declared before any audio: 16 kHz, 16-bit PCM, one channel. If it is
        // refused, nothing is sent and done is not called.
        if (callback.start(SAMPLE_RATE, AudioFormat.ENCODING_PCM_16BIT, 1) != TextToSpeech.SUCCESS) {
            return;
        }
        CharSequence text = request.getCharSequenceText();
        // Two bytes per sample; the buffer is refilled for every character.
        byte[] syllable = new byte[samplesPerSyllable * 2];
        for (int i = 0; i < text.length(); i++) {
            // Checked per UTF-16 unit, so each half of a surrogate pair counts as a non-letter and
            // gives a pause.
            boolean voiced = Character.isLetterOrDigit(text.charAt(i));
            for (int s = 0; s < samplesPerSyllable; s++) {
                // A sine under a half-sine envelope, so syllables do not click into each other.
                double envelope = Math.sin(Math.PI * s / samplesPerSyllable);
                short sample = voiced ? (short) (volume * envelope * Math.sin(2 * Math.PI * pitch * s / SAMPLE_RATE)) : 0;
                // Little-endian: low byte first, as 16-bit PCM expects.
                syllable[2 * s] = (byte) sample;
                syllable[2 * s + 1] = (byte) (sample >> 8);
            }
            // Sent in pieces no larger than the callback's buffer size, the last one possibly
            // shorter.
            for (int offset = 0; offset < syllable.length; offset += callback.getMaxBufferSize()) {
                int length = Math.min(callback.getMaxBufferSize(), syllable.length - offset);
                // Any refused piece returns at once, and done is then not called.
                if (callback.audioAvailable(syllable, offset, length) != TextToSpeech.SUCCESS) {
                    return;
                }
            }
        }
        // Reached only when every character was sent.
        callback.done();
    }
}
