/*
 * Completion listener that ignores every utterance TextToSpeech reports as finished.
 */
package net.lanneza.pt.services

import android.speech.tts.TextToSpeech

object NoOpUtteranceListener : TextToSpeech.OnUtteranceCompletedListener {
    override fun onUtteranceCompleted(utteranceId: String?) {
    }
}
