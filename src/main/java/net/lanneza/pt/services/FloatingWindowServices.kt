/*
 * Runs a draggable overlay window over other apps that looks up words that are typed, spoken,
 * copied or passed in the start intent, and shows their meanings. onCreate registers the clipboard
 * listener. Each onStartCommand inflates the layout and then runs bindViews, setupViews,
 * setClickListeners and setupWindow in that order, because each step uses views or managers set by
 * the step before it. Typing calls performSearch, whose SearchTask result fills the suggestion
 * list. Choosing a word calls searchCurrentWord, which then calls showResult to load a
 * MeaningLoadTask result into the result panel. Boolean fields shared by the listeners and
 * animation callbacks decide which layer to show or hide next.
 */
package net.lanneza.pt.services

import android.Manifest
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min
import net.lanneza.pt.App
import net.lanneza.pt.R
import net.lanneza.pt.WordState
import net.lanneza.pt.activities.MainActivity
import net.lanneza.pt.activities.SettingActivity
import net.lanneza.pt.models.MeaningModel
import net.lanneza.pt.models.SearchedWord
import net.lanneza.pt.views.ServiceRecyclerView
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.LanguageSettings
import unnamed.MeaningLoadTask
import unnamed.OtherMeanListAdapter
import unnamed.SearchTask
import unnamed.Logger
import unnamed.FloatingWordListAdapter

/**
 * The service is also the init listener for both TextToSpeech engines, so onInit runs once for
 * each engine that finishes starting.
 */
class FloatingWindowServices : Service(), TextToSpeech.OnInitListener {


    private var floatingView: View? = null
    private var windowManager: WindowManager? = null
    private var inputMethodManager: InputMethodManager? = null
    private var rootLayout: ConstraintLayout? = null
    private var closeView: View? = null
    private var expandedView: LinearLayout? = null
    private var resultLayout: ConstraintLayout? = null
    private var meanText: TextView? = null
    private var definitionText: TextView? = null
    private var usText: TextView? = null
    private var ukText: TextView? = null
    private var usLayout: LinearLayout? = null
    private var ukLayout: LinearLayout? = null
    private var searchBox: EditText? = null
    private var moreButton: ImageButton? = null
    private var pastButton: TextView? = null
    private var settingButton: ImageButton? = null
    private var pastHolder: CardView? = null
    private var ukTts: TextToSpeech? = null
    private var usTts: TextToSpeech? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var searchWord: String? = null
    private var searchButton: ImageView? = null
    private var clearButton: ImageView? = null
    private var micButton: ImageView? = null
    /**
     * Used only to place the window at first, one ninth of the screen height down from the top.
     */
    private var screenHeight: Int = 0
    private var meanRecyclerView: RecyclerView? = null
    private var resultExpandAnim: Animation? = null
    private var resultCollapseAnim: Animation? = null

    private var wordList: ServiceRecyclerView? = null
    private var wordAdapter: FloatingWordListAdapter? = null
    private var wordListShowAnim: Animation? = null
    private var wordListHideAnim: Animation? = null


    /**
     * Tracks which flag set the window has now, so restoreWindowFocus and suppressWindowFocus call
     * updateViewLayout only when the state really changes.
     */
    private var touchable = true
    private var speechIntent: Intent? = null
    /**
     * One-shot flag. It is set just before the service writes into the search box, and the next
     * onTextChanged clears it and skips the search.
     */
    private var searching: Boolean = false


    /**
     * True while the suggestion list holds entries. hideWordList resets it, so the next
     * showWordList plays the show animation again.
     */
    private var wordListShown: Boolean = false

    /**
     * True while the expanded panel is open. The close button and the tap handler use it to choose
     * between collapsing and opening.
     */
    private var expandedVisible: Boolean = false
    /**
     * True while the word list hide animation runs. Callers skip starting it again so its end
     * handler runs only once.
     */
    private var animating: Boolean = false


    /**
     * Last copied text, already trimmed, or the text passed in the start intent. It is searched
     * when the copy is handled.
     */
    private var clipboardText: String? = null
    private var clipboardManager: ClipboardManager? = null

    private var translateHintLayout: LinearLayout? = null
    private var otherMeanHolder: LinearLayout? = null
    private var openIdicButton: Button? = null

    private var speakerAnim: Animation? = null


    private var animatedBg: ImageView? = null

    private var bgAnim: Animation? = null
    private var context: Context? = null

    /**
     * True during the five-second pulse after a copy. If the user opens the panel in that time,
     * showExpandedView searches the copied text.
     */
    private var bgAnimating: Boolean = false

    private var prefs: AppPreferences? = null

    // Ends the "copied text" pulse; a new copy drops the end that an earlier copy scheduled.
    private val pulseHandler = Handler()

    // Language change views
    private var languageDirectionHolder: LinearLayout? = null
    private var sourceLang: TextView? = null
    private var destinationLang: TextView? = null
    private var directionArrow: ImageView? = null

    // Language change vars
    private var sourceLangEnglish = true


    /**
     * Shared by the close, paste, clear, mic, search box and search buttons. Every tap first hides
     * the paste holder.
     */
    private val buttonClickListener = object: View.OnClickListener{
        override fun onClick(view: View) {
            pastHolder!!.visibility = View.GONE
            when (view.id) {
                R.id.close_service_view -> {
                    // With the panel open, a close tap peels off one layer through toggleWindow.
                    // Otherwise it only hides the root layout, and the window stays attached.
                    if (expandedVisible) {
                        toggleWindow()
                    } else {
                        rootLayout!!.visibility = View.GONE
                    }
                }
                // Pasting goes through the text watcher like typed text, so it starts a suggestion
                // search unless searching is still set.
                R.id.past_btn -> searchBox!!.setText(getClipboardText())
                R.id.service_clear_button -> {
                    showMicOnly()
                    // The flag makes the watcher ignore the clearing. That is why showMicOnly is
                    // called here instead of in the watcher.
                    searching = true
                    searchBox!!.setText(null)
                    // The hide animation's end handler empties the list, so the animation is
                    // started only if it is not already running.
                    if (!animating) wordList!!.startAnimation(wordListHideAnim)
                    translateHintLayout!!.visibility = View.GONE
                    if (searchBox!!.requestFocus()) inputMethodManager!!.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT)
                }

                R.id.service_mic_button -> startSpeechRecognition()
                // A tap on the search box moves focus to it and asks the keyboard to appear, since
                // the window may be non-focusable.
                R.id.service_searchBox -> {
                    AppUtils.focusSearchBox(context, searchBox)
                    if (inputMethodManager != null) {
                        inputMethodManager!!.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT)
                    }
                }

                // The box text becomes the current word. The keyboard is hidden after the search
                // starts.
                R.id.service_search_button -> {
                    searchWord = searchBox!!.text.toString()
                    searchCurrentWord()
                    inputMethodManager!!.hideSoftInputFromWindow(searchBox!!.windowToken, 0)
                }
            }
        }
    }


    /**
     * Plays the pronunciation of the current word. Both accent rows pulse with speakerAnim when
     * tapped.
     */
    private val accentClickListener = object: View.OnClickListener{
        override fun onClick(view: View) {
            view.startAnimation(speakerAnim)
            pastHolder!!.visibility = View.GONE
            when (view.id) {
                // When AppUtils.isEnglishSelected is true, the UK row fetches web audio with the
                // language code "en". Otherwise it speaks through the device engine set to
                // Locale.UK and also shows a toast.
                R.id.service_uk_layout -> if (AppUtils.isEnglishSelected(context)) {
                    playTtsAudio(searchWord, "en")
                } else {
                    ukTts!!.speak(searchWord, TextToSpeech.QUEUE_FLUSH, null)
                    Toast.makeText(context, R.string.tts_toast, Toast.LENGTH_SHORT)
                            .show()
                }
                // The US row uses "en-us" for web audio, or the engine set to Locale.US, and shows
                // no toast.
                R.id.service_us_layout -> if (AppUtils.isEnglishSelected(context)) {
                    playTtsAudio(searchWord, "en-us")
                } else {
                    usTts!!.speak(searchWord, TextToSpeech.QUEUE_FLUSH, null)
                }
            }
        }
    }

    private val menuClickListener = object: View.OnClickListener{
        override fun onClick(view: View) {
            pastHolder!!.visibility = View.GONE
            when (view.id) {
                // Opens the main screen with the current word under "search_word_bundle_key".
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service context.
                // The overlay is then hidden.
                R.id.service_more_btn -> {
                    Log.i("tag","selected word: $searchWord")
                    val intent = Intent(context, MainActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("search_word_bundle_key", searchWord)
                    context!!.startActivity(intent)
                    pastHolder!!.visibility = View.GONE
                    rootLayout!!.visibility = View.GONE
                }
                // Opens the settings screen and hides the overlay and the paste holder.
                R.id.service_setting_btn -> {
                    val intent = Intent(context, SettingActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context!!.startActivity(intent)
                    rootLayout!!.visibility = View.GONE
                    pastHolder!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Called by the suggestion adapter. The chosen word is searched the same way as a tap on the
     * search button.
     */
    private val wordSelectedListener = object: FloatingWordListAdapter.OnWordSelectedListener {
        override fun onWordSelected(word: String?) {
            searchWord = word
            searchCurrentWord()
            inputMethodManager!!.hideSoftInputFromWindow(searchBox!!.windowToken, 0)
        }
    }

    /**
     * Swaps the source and destination labels and reruns the suggestion search on the current box
     * text. For example, if the source showed englishLanguageName, after the call it shows
     * otherLanguageName.
     */
    private fun changeLangDirection() {
        Log.i("tag", "changeLangDirectionClick => isSourceLangEnglish: $sourceLangEnglish")
        val sourceLangName = LanguageSettings.instance.englishLanguageName()
        val destinationLangName = LanguageSettings.instance.otherLanguageName()
        sourceLangEnglish = !sourceLangEnglish
        sourceLang?.text = if (sourceLangEnglish) sourceLangName else destinationLangName
        destinationLang?.text = if (sourceLangEnglish) destinationLangName else sourceLangName

        val searchText = searchBox?.text?.toString() ?: "null"
        performSearch(searchText)
    }

    /**
     * Each call collapses one layer: first the word list, then the result panel, and only after
     * that the whole expanded view, which also clears the box.
     */
    private fun toggleWindow() {

        if (wordListShown) {
            if (!animating)
                wordList!!.startAnimation(wordListHideAnim)
        } else {
            if (resultLayout!!.visibility == View.VISIBLE) {
                // The collapse animation's end listener sets the panel to GONE, so the expanded
                // view stays open until the next close tap.
                resultLayout!!.startAnimation(resultCollapseAnim)
            } else {
                expandedView!!.visibility = View.GONE
                expandedVisible = false
                searchBox!!.setText(null)
                showMicOnly()
            }
        }
    }

    /**
     * If a copy pulse is running, opening the panel ends the pulse at once and searches the copied
     * text.
     */
    private fun showExpandedView() {
        expandedView!!.visibility = View.VISIBLE
        expandedVisible = true
        if (bgAnimating) {
            animatedBg!!.clearAnimation()
            animatedBg!!.visibility = View.GONE
            searchWord = clipboardText
            searchCurrentWord()
        }
    }

    /**
     * A new adapter is built for every result set. The show animation plays only when the list was
     * not already shown.
     */
    private fun showWordList(adapterList: List<SearchedWord>, isSourceLangEnglish: Boolean) {

        wordAdapter = FloatingWordListAdapter(adapterList, isSourceLangEnglish, wordSelectedListener)
        wordList!!.adapter = wordAdapter


        if (!wordListShown) {
            wordList!!.startAnimation(wordListShowAnim)
            wordListShown = true
        }
    }

    /**
     * Writes the word into the box and shows its meaning. The suggestion list is hidden unless its
     * hide animation is already running.
     */
    private fun searchCurrentWord() {
        Log.i("tag", "searchWord => isSourceLangEnglish: $sourceLangEnglish")
        // Set before setText so the watcher does not treat the service's own write as typing and
        // start another suggestion search.
        searching = true
        searchBox!!.setText(searchWord)
        // Puts the caret after the last character so further typing appends.
        searchBox!!.setSelection(searchBox!!.text.length)
        if (!animating) wordList!!.startAnimation(wordListHideAnim)
        showResult()
    }

    /**
     * Resets the panel and picks the lookup direction. With a selectable direction,
     * sourceLangEnglish decides. Otherwise AppUtils.isEnglishWord decides for the word itself.
     */
    private fun showResult() {
        translateHintLayout!!.visibility = View.GONE
        otherMeanHolder!!.visibility = View.VISIBLE
        meanRecyclerView!!.visibility = View.VISIBLE
        // Drops the earlier word's extra meanings before the async load. Without it, stale rows
        // could show if the new model has no other meanings.
        meanRecyclerView!!.adapter = null
        if (LanguageSettings.instance.isDirectionSelectable()) {
            if (sourceLangEnglish) showMeaning() else showEnglishMeaning()
        } else {
            if (AppUtils.isEnglishWord(searchWord)) {
                showMeaning()
            } else {
                showEnglishMeaning()
            }
        }
    }

    /**
     * English-to-other lookup. Passes true to MeaningLoadTask and shows the phonetic rows.
     */
    private fun showMeaning() {
        usLayout!!.visibility = View.VISIBLE
        ukLayout!!.visibility = View.VISIBLE
        MeaningLoadTask(searchWord, true, object: MeaningLoadTask.MeaningLoadListener{
           override fun onMeaningLoaded(meaningModel: MeaningModel?) {
               // A null model returns before the panel is touched, so it keeps whatever visibility
               // it had.
               if (meaningModel == null) return


               val meaning = meaningModel.mean
               if (meaning == null || meaning.isEmpty()) meanText!!.text = "" else meanText!!.text = meaning

               val ukPhonetic = meaningModel.ukPhonetic
               val usPhonetic = meaningModel.usPhonetic
               // A phonetic value "abc" is shown as "/abc/". A null or empty value clears the
               // label.
               if (ukPhonetic != null && ukPhonetic.isNotEmpty()) ukText!!.text = String.format("/%s/", ukPhonetic) else ukText!!.text = ""
               if (usPhonetic != null && usPhonetic.isNotEmpty()) usText!!.text = String.format("/%s/", usPhonetic) else usText!!.text = ""


               // The extra meanings list is set only when present. Otherwise the adapter stays
               // null from showResult.
               if (meaningModel.otherMeanList != null) {
                   meanRecyclerView!!.layoutManager = LinearLayoutManager(context)
                   meanRecyclerView!!.adapter = OtherMeanListAdapter(meaningModel.otherMeanList, true, true)
               }
               resultLayout!!.visibility = View.VISIBLE
               resultLayout!!.startAnimation(resultExpandAnim)
           }
        }).execute()
    }

    /**
     * Other-to-English lookup. Passes false to MeaningLoadTask and hides the phonetic rows.
     */
    private fun showEnglishMeaning() {
        usLayout!!.visibility = View.GONE
        ukLayout!!.visibility = View.GONE

        MeaningLoadTask(searchWord, false, object :  MeaningLoadTask.MeaningLoadListener {

            override fun onMeaningLoaded(meaningModel: MeaningModel?) {

                Log.i("tag", "onProcessFinished")
                if (meaningModel == null) return

                val meaningList = meaningModel.englishMeanList
                var mean: CharSequence = "null"
                if (meaningList != null) {
                    val meaning = StringBuilder()
                    // Joins at most seven entries. Three entries ["a","b","c"] give "a, b, c".
                    // With ten entries, all seven appended ones get ", " because none is the
                    // list's last item, and "... " follows.
                    val size = min(meaningList.size, 7)
                    for (i in 0 until size) {
                        meaning.append(meaningList[i])
                        if (i != meaningList.size - 1) meaning.append(", ")
                    }
                    if (meaningList.size > 7) meaning.append("... ")
                    mean = meaning.toString()
                    // An empty join shows the no_result_word text formatted with the word.
                    if (mean == "null" || mean.isEmpty()) {
                        val format = getString(R.string.no_result_word)
                        mean = String.format(format, searchWord)
                        meanText!!.text = mean
                        val trimmedSearchWord = searchWord!!.trim { it <= ' ' }
                        // A trimmed query with an inner space, such as a phrase, shows the
                        // translate hint in place of the meaning lists.
                        if (trimmedSearchWord.contains(" ")) {
                            translateHintLayout!!.visibility = View.VISIBLE
                            otherMeanHolder!!.visibility = View.GONE
                            meanRecyclerView!!.visibility = View.GONE
                        }
                    } else meanText!!.text = meaning
                } else Log.i("tag", "mean list is null")

                if (meaningModel.otherMeanList != null) {
                    meanRecyclerView!!.layoutManager = LinearLayoutManager(context)
                    meanRecyclerView!!.adapter = OtherMeanListAdapter(meaningModel.otherMeanList, true, true)
                }

                resultLayout!!.visibility = View.VISIBLE
                resultLayout!!.startAnimation(resultExpandAnim)
            }

        }).execute()
    }

    /**
     * Must run right after inflation, because every later step reads these fields.
     */
    private fun bindViews() {
        searchBox = floatingView!!.findViewById(R.id.service_searchBox)
        closeView = floatingView!!.findViewById(R.id.close_service_view)
        expandedView = floatingView!!.findViewById(R.id.expanded_view)
        resultLayout = floatingView!!.findViewById(R.id.result_layout)
        rootLayout = floatingView!!.findViewById(R.id.service_root_layout)
        meanRecyclerView = floatingView!!.findViewById(R.id.mean_recyclerview)
        meanRecyclerView!!.layoutManager = LinearLayoutManager(context)
        searchButton = floatingView!!.findViewById(R.id.service_search_button)
        clearButton = floatingView!!.findViewById(R.id.service_clear_button)
        micButton = floatingView!!.findViewById(R.id.service_mic_button)
        meanText = floatingView!!.findViewById(R.id.service_mean)
        definitionText = floatingView!!.findViewById(R.id.service_definition_txt)
        usText = floatingView!!.findViewById(R.id.service_us_txt)
        ukText = floatingView!!.findViewById(R.id.service_uk_txt)
        usLayout = floatingView!!.findViewById(R.id.service_us_layout)
        ukLayout = floatingView!!.findViewById(R.id.service_uk_layout)
        moreButton = floatingView!!.findViewById(R.id.service_more_btn)
        settingButton = floatingView!!.findViewById(R.id.service_setting_btn)
        pastHolder = floatingView!!.findViewById(R.id.past_holder)
        pastButton = floatingView!!.findViewById(R.id.past_btn)
        wordList = floatingView!!.findViewById(R.id.service_word_list)
        translateHintLayout = floatingView!!.findViewById(R.id.translate_hint_layout)
        otherMeanHolder = floatingView!!.findViewById(R.id.other_to_eng_mean_holder)
        openIdicButton = floatingView!!.findViewById(R.id.open_idic_btn)
        animatedBg = floatingView!!.findViewById(R.id.animated_bg)


        languageDirectionHolder = floatingView!!.findViewById(R.id.languageDirectionHolder)
        sourceLang = floatingView!!.findViewById(R.id.source_lang)
        destinationLang = floatingView!!.findViewById(R.id.destination_lang)
        directionArrow = floatingView!!.findViewById(R.id.language_direction_arrow)

        // The bullet drawable goes on the left for left-to-right languages and on the right
        // otherwise.
        if (LanguageSettings.instance.isLeftToRight()) {
            meanText?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_12dp, 0, 0, 0)
        } else {
            meanText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_12dp, 0)
        }
    }

    /**
     * In instant mode a copy opens the panel and searches at once. Otherwise the background pulses
     * for 5000 ms, and tapping the window during that time searches the copy.
     */
    private fun handleClipboardText() {

        if (prefs!!.isInstantCopyTranslate) {
            if (!expandedVisible) showExpandedView()
            searchWord = clipboardText
            searchCurrentWord()
        } else {
            if (!expandedVisible) {
                animatedBg!!.visibility = View.VISIBLE
                animatedBg!!.startAnimation(bgAnim)
            }
            bgAnimating = true

            // Drops the end scheduled by an earlier copy, so each new copy gets the full five
            // seconds.
            pulseHandler.removeCallbacksAndMessages(null)
            pulseHandler.postDelayed({
                animatedBg!!.clearAnimation()
                animatedBg!!.visibility = View.GONE
                bgAnimating = false

                // When the pulse ends and the panel was never opened, the overlay is hidden,
                // unless isShowRateDialog is true.
                if (!expandedVisible) if (!prefs!!.isShowRateDialog) rootLayout!!.visibility = View.GONE
            }, 5000)
        }
    }

    /**
     * Empties the list by swapping in an empty adapter instead of hiding the view, and marks the
     * list as not shown.
     */
    private fun hideWordList() {
        Logger.log("hideWordList")
        wordList!!.adapter = FloatingWordListAdapter(ArrayList(), true, null)
        wordListShown = false
    }

    /**
     * Several views share one listener, which tells them apart by view id.
     */
    private fun setClickListeners() {
        closeView!!.setOnClickListener(buttonClickListener)
        pastButton!!.setOnClickListener(buttonClickListener)
        searchBox!!.setOnClickListener(buttonClickListener)
        clearButton!!.setOnClickListener(buttonClickListener)
        searchButton!!.setOnClickListener(buttonClickListener)
        micButton!!.setOnClickListener(buttonClickListener)
        usLayout!!.setOnClickListener(accentClickListener)
        ukLayout!!.setOnClickListener(accentClickListener)
        moreButton!!.setOnClickListener(menuClickListener)
        settingButton!!.setOnClickListener(menuClickListener)

        // Opens the main screen with the current word, using the application context for the
        // intent.
        openIdicButton!!.setOnClickListener(object :  View.OnClickListener{
            override fun onClick(view: View) {
                val intent = Intent(App.appContext, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("search_word_bundle_key", searchWord)
                startActivity(intent)
            }
        })
    }

    /**
     * Gets the window and input managers here. setupWindow and the focus helpers use them, so this
     * must run before setupWindow.
     */
    private fun setupViews() {
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        resultLayout!!.visibility = View.GONE
        searchBox!!.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Only edits made by the user get past the searching check.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Text set by the service itself does not start a new search
                if (searching) {
                    searching = false
                    return
                }
                // Any user edit hides the stale result panel.
                if (resultLayout!!.visibility == View.VISIBLE) resultLayout!!.visibility = View.GONE
                // Non-empty text starts a suggestion search and swaps the mic for the clear and
                // search buttons. Empty text goes back to the mic and empties the list.
                if (charSequence.isNotEmpty()) {
                    performSearch(charSequence.toString())
                    micButton!!.visibility = View.GONE
                    clearButton!!.visibility = View.VISIBLE
                    searchButton!!.visibility = View.VISIBLE
                } else {
                    showMicOnly()
                    if (wordListShown)
                        hideWordList()
                }

            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
        searchBox!!.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
                // Because && binds tighter than ||, either an Enter key event or the IME search
                // action alone triggers the search button. Returning false lets the editor go on
                // with its own handling.
                if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH) searchButton!!.performClick()
                return false
            }
        })

        // Shows the paste holder. Returning false leaves the long click unconsumed.
        searchBox!!.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                pastHolder!!.visibility = View.VISIBLE
                pastButton!!.requestFocus()
                return false
            }
        })

        // A start while running replaces the engines of the earlier start.
        ukTts?.shutdown()
        usTts?.shutdown()
        // Both engines report to this service's onInit, which sets their locales.
        ukTts = TextToSpeech(context, this)
        usTts = TextToSpeech(context, this)
        wordList!!.layoutManager = LinearLayoutManager(context)
        speakerAnim = AnimationUtils.loadAnimation(context, R.anim.speaker_anim)

        wordListShowAnim = AnimationUtils.loadAnimation(context, R.anim.word_list_show)
        wordListHideAnim = AnimationUtils.loadAnimation(context, R.anim.word_list_hide)

        // When the hide animation ends, the list is emptied and the animating guard is released.
        wordListHideAnim!!.setAnimationListener(object :  Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animation) {
                hideWordList()
                animating = false
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        resultExpandAnim = AnimationUtils.loadAnimation(context, R.anim.result_layout_expand)
        resultCollapseAnim = AnimationUtils.loadAnimation(context, R.anim.result_layout_collapse)

        // The result panel is set to GONE only after its collapse animation ends, so the animation
        // stays visible.
        resultCollapseAnim!!.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                resultLayout!!.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        bgAnim = AnimationUtils.loadAnimation(this, R.anim.service_bg_anim)
    }

    /**
     * getDrawingRect gives view-local bounds, so they are shifted by the view's screen position
     * before comparing raw coordinates. For example, bounds (0,0,300,200) at screen (50,100)
     * become (50,100,350,300), so the touch (60,120) is inside.
     */
    private fun isPointInView(view: View?, x: Int, y: Int): Boolean {
        val location = Rect()
        val xy = IntArray(2)
        view!!.getDrawingRect(location)
        view.getLocationOnScreen(xy)
        location.offset(xy[0], xy[1])
        return location.contains(x, y)
    }

    private fun setupWindow() {
        val displayMetrics = context!!.resources.displayMetrics
        screenHeight = displayMetrics.heightPixels

        layoutParams = WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) WindowManager.LayoutParams.TYPE_PHONE else WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT)

        layoutParams!!.gravity = Gravity.TOP or Gravity.LEFT
        // On a screen 1920 px tall, integer division places the window 213 px from the top.
        layoutParams!!.y = screenHeight / 9
        layoutParams!!.x = 0

        windowManager!!.addView(floatingView, layoutParams)

        floatingView!!.setOnTouchListener(object : View.OnTouchListener {
            private var initialX: Int = 0
            private var initialY: Int = 0
            private var initialTouchX: Float = 0.toFloat()
            private var initialTouchY: Float = 0.toFloat()
            private var lastLocationTime: Long = 0

            // lastLocationTime is set only here, so only touches within 300 ms after setupWindow
            // are ignored.
            init {
                lastLocationTime = System.currentTimeMillis()
            }

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                pastHolder!!.visibility = View.GONE
                if (System.currentTimeMillis() - lastLocationTime <= 300) {
                    return false
                }
                // A touch inside makes the window focusable so the search box can get the
                // keyboard. A touch elsewhere makes it non-focusable so other apps keep theirs.
                if (isPointInView(floatingView, event.rawX.toInt(), event.rawY.toInt())) {
                    restoreWindowFocus()
                } else {
                    suppressWindowFocus()
                }
                when (event.action) {
                    // Stores the window position and the finger position at press time. MOVE and
                    // UP work from these.
                    MotionEvent.ACTION_DOWN -> {
                        initialX = layoutParams!!.x
                        initialY = layoutParams!!.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                    }

                    MotionEvent.ACTION_UP -> {
                        val Xdiff = (event.rawX - initialTouchX).toInt()
                        val Ydiff = (event.rawY - initialTouchY).toInt()
                        // A short movement counts as a tap
                        if (abs(Xdiff) < 10 && abs(Ydiff) < 10 && !expandedVisible) {
                            showExpandedView()
                        }
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // New position equals start position plus finger travel. With a start x of
                        // 0 and a finger move of 40 px, x becomes 40.
                        layoutParams!!.x = initialX + (event.rawX - initialTouchX).toInt()
                        layoutParams!!.y = initialY + (event.rawY - initialTouchY).toInt()

                        windowManager!!.updateViewLayout(floatingView, layoutParams)
                    }
                }
                return false
            }
        })
    }

    /**
     * Runs on its own thread, because prepare() on a network source blocks until the audio is
     * buffered.
     */
    fun playTtsAudio(text: String?, lan: String) {
        val thread = Thread(Runnable {

            // The text is percent-encoded, so reserved characters such as & # + stay in the query.
            val query = "&q=" + Uri.encode(text!!)
            val lang = "&tl=$lan"
            // Builds a web text-to-speech request from the encoded word and the language code.
            val audioUrl = "https://translate.google.com/translate_tts?ie=UTF-8$query$lang&client=tw-ob"
            val uri = Uri.parse(audioUrl)
            val mediaPlayer = MediaPlayer()
            // The player is released once it has played the word, or when it fails.
            mediaPlayer.setOnCompletionListener { it.release() }

            try {
                mediaPlayer.setDataSource(context!!, uri)
                mediaPlayer.prepare()
                mediaPlayer.start()
            } catch (e: IOException) {
                e.printStackTrace()
                Log.i("test", "error")
                mediaPlayer.release()
                // The toast is posted to the view's thread, because this code runs on the worker
                // thread.
                floatingView?.post { Toast.makeText(context, R.string.an_error, Toast.LENGTH_SHORT).show() }
            }

        })
        thread.start()
    }

    /**
     * Puts back the creation-time flags without NOT_FOCUSABLE, so the search box can take keyboard
     * input.
     */
    private fun restoreWindowFocus() {

        if (!touchable) {
            layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            windowManager!!.updateViewLayout(floatingView, layoutParams)
            touchable = true
        }
    }

    /**
     * NOT_FOCUSABLE replaces NOT_TOUCH_MODAL. A non-focusable window also lets outside touches
     * through, so other apps keep both touch and keyboard.
     */
    private fun suppressWindowFocus() {
        if (touchable) {
            layoutParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
            windowManager!!.updateViewLayout(floatingView, layoutParams)
            touchable = false
        }
    }

    /**
     * Idle state of the search row, used when the box is empty or cleared.
     */
    private fun showMicOnly() {
        clearButton!!.visibility = View.GONE
        searchButton!!.visibility = View.GONE
        micButton!!.visibility = View.VISIBLE
    }

    /**
     * Empty input is ignored. Otherwise the stale result panel is hidden and the asynchronous
     * suggestion search starts.
     */
    private fun performSearch(word: String) {

        if (word.isEmpty()) return
        resultLayout!!.visibility = View.GONE
        Log.i("tag", "searchWord isSourceLangEnglish: $sourceLangEnglish")
        val sourceLang = if (sourceLangEnglish) WordState.ENGLISH else WordState.OTHER

        SearchTask(word, sourceLang, object : SearchTask.Callback {
            override fun onSearchResult(searchWord: String?, searchedWordList: List<SearchedWord>, searchWordState: WordState) {
                // When the direction is fixed, the language detected for the word drives later
                // meaning lookups.
                if (!LanguageSettings.instance.isDirectionSelectable()) sourceLangEnglish = searchWordState == WordState.ENGLISH
                if (searchedWordList.isNotEmpty())
                    showWordList(searchedWordList, sourceLangEnglish)
                else
                    hideWordList()
            }

        }).execute()
    }

    /**
     * Without RECORD_AUDIO, this starts SpeechService and returns.
     */
    private fun startSpeechRecognition() {
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            startService(Intent(context, SpeechService::class.java))
            return
        }
        val listener = SpeechRecognitionListener()
        // The recognizer is kept in a companion field, so it is shared by every instance of this
        // service. The one of an earlier tap is destroyed first.
        speechRecognizer?.destroy()
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this)

        speechRecognizer?.setRecognitionListener(listener)
        speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        // Recognition always uses en-US, whatever direction is selected.
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US") //Specify language
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak somthing...")
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        speechIntent!!.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.packageName)

        speechRecognizer?.startListening(speechIntent)
    }

    /**
     * Read by the paste button.
     */
    fun getClipboardText(): String? {
        return clipboardText
    }

    //////////////////////////////////////////////////////////////////////
    //      INNER CLASS
    //////////////////////////////////////////////////////////////////////

    inner class SpeechRecognitionListener : RecognitionListener {

        override fun onBeginningOfSpeech() {
        }

        override fun onBufferReceived(buffer: ByteArray) {

        }

        override fun onEndOfSpeech() {
        }

        /**
         * Errors are only logged, and the window state is left unchanged.
         */
        override fun onError(errorCode: Int) {
            val errorMessage = "SpeechRecognitionListener ERROR: $errorCode"
            Log.i("tag", errorMessage)
        }

        override fun onEvent(eventType: Int, params: Bundle) {

        }

        override fun onPartialResults(partialResults: Bundle) {

        }

        override fun onReadyForSpeech(params: Bundle) {

        }

        /**
         * Several candidates become a suggestion list marked as English, and a single candidate is
         * searched directly. An empty or null result does nothing.
         */
        override fun onResults(results: Bundle) {
            val nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            if (nbest != null) {
                val searchedWordList = ArrayList<SearchedWord>()
                for (word in nbest) {
                    searchedWordList.add(SearchedWord(word, ""))
                }
                if (nbest.size > 1) showWordList(searchedWordList,true) else if (nbest.size == 1) {
                    searchWord = nbest[0]
                    searchCurrentWord()
                }
            }

        }

        override fun onRmsChanged(rmsdB: Float) {

        }

    }


    /////////////////////////////////////////////////////////////////////
    //          OVERRIDE SERVICE METHODS
    /////////////////////////////////////////////////////////////////////

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Views are not built here but in onStartCommand. The clipboard listener is registered once
     * per instance and removed in onDestroy.
     */
    override fun onCreate() {
        super.onCreate()
        context = this
        prefs = AppPreferences.getInstance(this)
        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager!!.addPrimaryClipChangedListener(clipChangedListener)
    }

    /**
     * Turns each new clipboard entry into a lookup, if copy-to-translate is on.
     */
    private val clipChangedListener = object: ClipboardManager.OnPrimaryClipChangedListener {
        override fun onPrimaryClipChanged() {
            Log.i("tag", "onPrimaryClipChanged")
            if (!prefs!!.isCopyToTranslate) {
                return
            }
            val clip = clipboardManager!!.primaryClip
            if (clip != null) {
                // Only the first clip item is read. A clip with no text, or with empty text, is
                // ignored.
                val item = clip.getItemAt(0)
                val text = item.text
                if (TextUtils.isEmpty(text)) return

                // rootLayout is bound in onStartCommand. The hidden overlay is brought back so the
                // copy can be shown.
                if (rootLayout!!.visibility == View.GONE) rootLayout!!.visibility = View.VISIBLE
                // trim with it <= ' ' strips leading and trailing spaces and control characters.
                setClipboardText(text.toString().trim { it <= ' ' })
                handleClipboardText()
            }
        }
    }

    /**
     * Releases what onCreate and onStartCommand acquired. Clearing the shared recognizer means a
     * later instance does not start with an old one.
     */
    override fun onDestroy() {
        val view = floatingView
        if (view != null)
            windowManager!!.removeView(view)
        if (clipboardManager != null)
            clipboardManager!!.removePrimaryClipChangedListener(clipChangedListener)
        ukTts?.shutdown()
        usTts?.shutdown()
        speechRecognizer?.destroy()
        speechRecognizer = null
        super.onDestroy()
    }

    /**
     * Runs once for each engine. Each call sets the locales of both engines, and only the UK
     * result is checked for missing data.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = ukTts!!.setLanguage(Locale.UK)
            usTts!!.setLanguage(Locale.US)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                Log.e("TTS", "This Language is not supported")

            ukTts!!.setOnUtteranceCompletedListener(NoOpUtteranceListener)
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        // A start while running replaces the window that the earlier start added.
        floatingView?.let { windowManager!!.removeView(it) }
        // Inflated with no parent, because the view becomes the root of its own window.
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        floatingView = inflater.inflate(R.layout.floating_service_layout, null)

        bindViews()
        setupViews()
        setClickListeners()
        setupWindow()
        // The window starts non-focusable until the first touch inside it.
        suppressWindowFocus()

        // Language change
        if (LanguageSettings.instance.isDirectionSelectable()) {
            searchBox?.setOnFocusChangeListener { _, isFocused ->
                languageDirectionHolder?.visibility = if (isFocused) View.VISIBLE else View.GONE
            }
            val sourceLangName = LanguageSettings.instance.englishLanguageName()
            val destinationLangName = LanguageSettings.instance.otherLanguageName()
            sourceLang?.text = if (sourceLangEnglish) sourceLangName else destinationLangName
            destinationLang?.text = if (sourceLangEnglish) destinationLangName else sourceLangName
            directionArrow?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    changeLangDirection()
                }

            })
            sourceLang?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    changeLangDirection()
                }
            })
            destinationLang?.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    changeLangDirection()
                }
            })
        }

        // The notification flag opens the panel. A clipboard_text_bundle extra is handled like a
        // fresh copy.
        if (intent.extras != null) {
            if (intent.getBooleanExtra("arrived_from_notif_bundle", false))
                showExpandedView()
            clipboardText = intent.getStringExtra("clipboard_text_bundle")
            if (clipboardText != null) {
                handleClipboardText()
            }
        }
        // START_REDELIVER_INTENT makes the system redeliver the last intent after a restart, so
        // this method runs again with the same extras.
        return Service.START_REDELIVER_INTENT
    }


    /**
     * Set from the clipboard listener before handleClipboardText reads it.
     */
    fun setClipboardText(clipboardText: String?) {
        this.clipboardText = clipboardText
    }

    /**
     * A companion field, so one recognizer is shared by every instance of the service.
     */
    companion object {

        private var speechRecognizer: SpeechRecognizer? = null
    }
}
