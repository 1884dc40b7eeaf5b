/*
 * Exercises the free-text speaker screen: playing text at the bars' pitch and speed, copy, clear
 * and paste through the system clipboard, back and restart, and a failed speech engine. Speech
 * results are read from the last TextToSpeech instance Robolectric records, which is the one the
 * screen created when it opened.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8 and 9: the free-text speaker, opened from page 1's speaker card. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {

    private static Activity openSpeaker() throws Exception {
        return Views.open(Views.click(Views.page(1), "speakerCard"));
    }

    private static EditText field(Activity speaker) {
        return speaker.findViewById(R.id.MyEditText);
    }

    /** Plays with the bars at these positions; returns the spoken text, pitch and rate (x100). */
    private static String play(Activity speaker, int pitch, int speed) {
        ((SeekBar) speaker.findViewById(R.id.PitchSeekBar)).setProgress(pitch);
        ((SeekBar) speaker.findViewById(R.id.SpeedSeekBar)).setProgress(speed);
        Views.click(speaker, "PlayAudioCard");
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // TextToSpeech keeps pitch and rate as ints scaled by 100 in its private mParams bundle,
        // read here by reflection.
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        return shadowOf(tts).getLastSpokenText() + "|" + params.getInt("pitch") + "|" + params.getInt("rate");
    }

    @Test
    public void playSpeaksTheTextAtThePitchAndSpeedOfTheBars() throws Exception {
        Activity speaker = openSpeaker();
        field(speaker).setText("Buongiorno a tutti");
        // The expected values are the bar position divided by 50, times 100: pitch bar 25 gives
        // 0.5, so 50; speed bar 100 gives 2.0, so 200.
        assertEquals("Buongiorno a tutti|50|200", play(speaker, 25, 100));
    }

    @Test
    public void pitchAndSpeedNeverFallUnderOneTenth() throws Exception {
        Activity speaker = openSpeaker();
        field(speaker).setText("Ciao");
        // Bar 0 gives 0 and bar 4 gives 0.08, both under 0.1, yet both must be sent as 10, so each
        // value is raised to 0.1.
        assertEquals("Ciao|10|10", play(speaker, 0, 4));
    }

    @Test
    public void backOpensPageOneAndTheSpeakerIconRestartsTheScreen() throws Exception {
        Activity speaker = openSpeaker();
        assertEquals("ActivityMain", Views.opened(speaker, "backIcon"));
        Intent restart = Views.click(speaker, "speakerIcon");
        // The restart intent must equal the screen's own intent while the screen finishes, so the
        // icon reopens the screen fresh.
        assertEquals(speaker.getIntent(), restart);
        assertTrue(speaker.isFinishing());
    }

    @Test
    public void copyClearAndPasteBringTheTextBack() throws Exception {
        Activity speaker = openSpeaker();
        field(speaker).setText("Dov'è la stazione?");
        Views.click(speaker, "CopyCard");
        Views.click(speaker, "ClearCard");
        assertEquals("", field(speaker).getText().toString());
        // Paste must bring the copied text back into the cleared field.
        Views.click(speaker, "PastCard");
        assertEquals("Dov'è la stazione?", field(speaker).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) speaker.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy must reach the system clipboard, not only the field.
        assertEquals("Dov'è la stazione?", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Past", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pasteWithAnEmptyClipboardLeavesTheField() throws Exception {
        Activity speaker = openSpeaker();
        field(speaker).setText("Grazie");
        // Robolectric starts each test with an empty clipboard, so the paste has nothing to insert
        // and must leave the text as it was.
        Views.click(speaker, "PastCard");
        assertEquals("Grazie", field(speaker).getText().toString());
    }

    @Test
    public void aFailedSpeechEngineShowsTheToast() throws Exception {
        Activity speaker = openSpeaker();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The init callback is invoked by hand with ERROR, since the engine here does not report a
        // failure on its own.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertEquals(speaker.getString(R.string.txt_tts_initialization_failed) + "\n Initialization failed", ShadowToast.getTextOfLatestToast());
    }
}
