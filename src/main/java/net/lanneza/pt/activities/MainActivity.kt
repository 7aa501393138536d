/*
 * Runs the app's main screen. Bottom navigation switches between home, media and favourites
 * fragments. Query changes in a floating search view start a SearchTask, and searchCallback shows
 * the matches, records the detected language and starts the system spell checker when nothing is
 * found. Submitting a query opens a ResultFragment on the back stack. The activity also handles
 * voice input through a permission request and an activity result, two text-to-speech engines, an
 * in-app purchase that turns ads off, a database download check and a once-a-day update check on
 * resume. The flags inSearchMode, spellCheckVisible, searchLanguage and currentPage are shared by
 * these paths, and onBackPressed reads them to decide what a back press does.
 */
package net.lanneza.pt.activities

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.textservice.SentenceSuggestionsInfo
import android.view.textservice.SpellCheckerSession
import android.view.textservice.SuggestionsInfo
import android.view.textservice.TextInfo
import android.view.textservice.TextServicesManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlinx.android.synthetic.main.activity_main.*
import net.arlib.floatingsearchview.FloatingSearchView
import net.lanneza.pt.App
import net.lanneza.pt.PageType
import net.lanneza.pt.R
import net.lanneza.pt.TopicSubscriber
import net.lanneza.pt.WordState
import net.lanneza.pt.api.modle.AppVersion
import net.lanneza.pt.models.SearchedWord
import unnamed.AppActions
import unnamed.AppFiles
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.DatabaseHelper
import unnamed.DownloadDialog
import unnamed.FavouritesFragment
import unnamed.HomePageFragment
import unnamed.LanguageSettings
import unnamed.Logger
import unnamed.MediaPageFragment
import unnamed.MediaRepository
import unnamed.RateDialog
import unnamed.ResultFragment
import unnamed.SearchSuggestion
import unnamed.SearchTask
import unnamed.SuggestionAdapter
import unnamed.VersionChecker

/**
 * The activity is its own listener for drawer item clicks, spell-checker results and
 * text-to-speech init, so both TextToSpeech instances report to the same onInit.
 */
@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity(),
        NavigationView.OnNavigationItemSelectedListener,
        SpellCheckerSession.SpellCheckerSessionListener, TextToSpeech.OnInitListener {
    // declaring variables
    private var noResults = false
    /**
     * The page fragments stay null until setUpFragments creates them.
     */
    private var homeFragment: HomePageFragment? = null
    private var mediaFragment: MediaPageFragment? = null
    private var favouritesFragment: FavouritesFragment? = null
    /**
     * showPage iterates this array, so showPage must not run before setUpFragments assigns it;
     * setUpFragments assigns it before its own showPage call.
     */
    private lateinit var fragments: Array<Fragment>
    /**
     * Two engines are used, one per accent. Their locales are set in onInit.
     */
    private var ukSpeech: TextToSpeech? = null
    private var usSpeech: TextToSpeech? = null
    /**
     * Becomes true on the first back press at the home page and is reset 2000 ms later by
     * handleBackPress.
     */
    private var backPressedOnce = false
    private var suggestionAdapter: SuggestionAdapter? = null
    private var spellCheckerSession: SpellCheckerSession? = null
    private var billingClient: BillingClient? = null
    private var acknowledgeListener: AcknowledgePurchaseResponseListener? = null
    private var downloadDialog: DownloadDialog? = null
    /**
     * Assigned first thing in initViews. Any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Changes only when showPage finds a fragment for the requested type. onBackPressed compares
     * it with HOME_PAGE.
     */
    private var currentPage = PageType.HOME_PAGE
    /**
     * Set by performSearch and cleared by onBackPressed. While true, back and the home action
     * leave the result view instead of switching pages.
     */
    private var inSearchMode = false
    /**
     * Mirrors the visibility of spell_checker_holder. Every path that hides the view also resets
     * this flag, so onGetSentenceSuggestions knows whether the panel must be shown again.
     */
    private var spellCheckVisible = false
    /**
     * Refilled in place by onGetSentenceSuggestions, after which the adapter is notified. The
     * suggestion click handler reads rows from this list by position.
     */
    private val suggestions = ArrayList<String>()
    /**
     * Holds the language detected for the current query. performSearch maps it to a result state:
     * ENGLISH 0, OTHER 1, NOT_FOUND 2.
     */
    private var searchLanguage = WordState.ENGLISH

    /**
     * The theme is applied before super.onCreate and setContentView so that the layout is inflated
     * with it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(App.getThemeStyle())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initViews()

    }

    /**
     * When an existing instance receives a new intent, such as a shared text, its extras are
     * handled here without recreating the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntentExtras(intent)
    }

    /**
     * Every query change swaps the overflow menu and reruns the suggestion search. For example,
     * typing "c" gives a length of 1, so searchLanguage is reset to ENGLISH before
     * runTextSearch("c").
     */
    private fun setUpQueryListener() {
        searchView.setOnQueryChangeListener { oldQuery, newQuery ->
            if (newQuery.isNullOrEmpty()) {
                searchView.inflateOverflowMenu(R.menu.search_default_menu)
            } else {
                searchView.inflateOverflowMenu(R.menu.search_focused_menu)
            }
            // This also fires when the query is deleted back down to one character.
            if (newQuery.length == 1) {
                // a fresh query starts out as English
                searchLanguage = WordState.ENGLISH
            }
            runTextSearch(newQuery)
        }
    }

    /**
     * Each call builds and connects a new client. The purchase listener attached here receives the
     * outcome of any billing flow started later.
     */
    private fun setUpBillingClient(nonchangeable: Boolean) {
        Log.i("ads", "setUpBillingClient")
        val builder = BillingClient.newBuilder(this)
        builder.enablePendingPurchases()
        builder.setListener(purchaseListener)
        billingClient = builder.build()
        val listener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // When setup succeeds, the purchase flow starts only if nonchangeable is false. A
                // true value, passed on startup, only restores ownership from the purchase query.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // queryPurchases reads the purchases the billing library already holds, once
                    // the client is ready. Owning the remove-ads SKU turns ads off.
                    val purchaseResult = billingClient!!.queryPurchases(BillingClient.SkuType.INAPP)
                    // purchasesList can be null when the query fails, hence the check before
                    // looping.
                    val purchaseList = purchaseResult.purchasesList
                    if (purchaseList != null) {
                        for (purchase in purchaseList) {
                            // Only the remove-ads SKU matters here; other purchases are ignored.
                            if (purchase.sku == getString(R.string.remove_ad_id)
                                    && !AppPreferences.getInstance(App.appContext).setCanShowAds(false)) {
                                AppPreferences.getInstance(App.appContext).setCanShowAds(false)
                            }
                        }
                    }
                    // launchPurchaseFlow needs a ready client, so it is started only from this
                    // success branch.
                    if (!nonchangeable)
                        launchPurchaseFlow()
                } else if (billingResult.responseCode != BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
                    Log.i("ads", "billingResult.getResponseCode() is not OK and code is: " + billingResult.responseCode)
            }

            // This only logs. No reconnect is attempted; the next setUpBillingClient call builds a
            // fresh client.
            override fun onBillingServiceDisconnected() {
                Log.i("ads", "tionBillingServiceDisconnectedtle: ")
            }
        }
        billingClient!!.startConnection(listener)
        acknowledgeListener = object : AcknowledgePurchaseResponseListener {
            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            }

        }
    }

    /**
     * Implements press-twice-to-exit. A first press at t=0 sets the flag and shows the message. A
     * second press at t=1.5 s exits. A press at t=2.5 s finds the flag reset and shows the message
     * again.
     */
    private fun handleBackPress() {
        if (backPressedOnce) {
            // super@MainActivity calls AppCompatActivity's implementation directly, bypassing this
            // class's override, which would route straight back here.
            super@MainActivity.onBackPressed()
            return
        }
        backPressedOnce = true
        val snackbar = Snackbar.make(findViewById<View>(R.id.fragment_container)!!, getString(R.string.twice_back_to_exit), Snackbar.LENGTH_SHORT)
        snackbar.show()

        val message = getString(R.string.twice_back_to_exit)
        showSnackbar(message)
        // The no-argument Handler binds to the calling thread's looper, here the main thread. The
        // DEPRECATION suppression on the class covers this constructor.
        Handler().postDelayed({ backPressedOnce = false }, 2000)
    }

    /**
     * The dialog is created once and reused. On success the activity is finished and restarted
     * with the same intent and no animation, so onResume runs checkDatabase again with the new
     * files. On failure a non-cancelable dialog offers a retry, which reenters here and reuses the
     * same DownloadDialog, or exit through finishAffinity.
     */
    private fun showDatabaseDialog() {
        if (downloadDialog == null) {
            downloadDialog = DownloadDialog(this) { success ->
                if (success) {
                    finish()
                    startActivity(intent)
                    overridePendingTransition(0, 0)
                } else {
                    val dialogBuilder = AlertDialog.Builder(context)
                    dialogBuilder.setMessage(R.string.download_db_error)
                    dialogBuilder.setCancelable(false)
                    dialogBuilder.setPositiveButton(R.string.retry, DialogInterface.OnClickListener { dialog, which ->
                        showDatabaseDialog()
                    })
                    dialogBuilder.setNegativeButton(R.string.exit_app, DialogInterface.OnClickListener { _, _ ->
                        finishAffinity()
                    })
                    dialogBuilder.create().show()
                }
            }
        }
        // This guard keeps the dialog from being shown twice, for example when the database prompt
        // from the update check is accepted while the dialog is already open.
        if (downloadDialog != null && !downloadDialog!!.isShowing) {

            downloadDialog!!.show()

        }
    }

    /**
     * Changes only the view. Callers keep spellCheckVisible in step with it.
     */
    private fun setSpellCheckVisibleView(visibility: Boolean) {
        val container = findViewById<View>(R.id.spell_checker_holder)!!
        container.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Allow requests RECORD_AUDIO again with the same code 613, so the answer returns to
     * onRequestPermissionsResult and can start the recognizer.
     */
    private fun showSpeechPermissionDialog(permission: String) {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setMessage(resources.getString(R.string.permission_allert, permission))
        dialogBuilder.setPositiveButton(resources.getString(R.string.allow), DialogInterface.OnClickListener { _, _ ->
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.RECORD_AUDIO), 613)
            }
        })
        dialogBuilder.setNegativeButton(resources.getString(R.string.cancel), DismissDialogListener)
        dialogBuilder.create().show()
    }

    /**
     * Anchored to the content root, so the message appears whichever page is showing.
     */
    private fun showSnackbar(content: String) {
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content)!!, content, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    /**
     * The billing library calls this after a billing flow ends. With OK and a list, every purchase
     * goes to handlePurchase; any other result changes nothing.
     */
    private val purchaseListener = PurchasesUpdatedListener { billingResult, list ->
        Log.i("ads", "onPurchasesUpdated")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                handlePurchase(purchase)
            }
        } else {
            billingResult.responseCode
        }
    }

    /**
     * Only single words shorter than 18 characters are checked. For example, "recieve" (7
     * characters, no space) is sent to the spell checker, while "hello world" hides the panel.
     * Results arrive later in onGetSentenceSuggestions. The session is null when the platform gave
     * none.
     */
    private fun runSpellCheck() {
        try {
            if (spellCheckerSession == null)
                return
            val text = searchView.query
            // Trimming first means leading and trailing spaces are ignored; only inner spaces mark
            // the text as more than one word.
            if (text.isEmpty() || text.length >= 18 || text.trim().contains(" ") || text.contains("\n")) {
                spellCheckVisible = false
                setSpellCheckVisibleView(false)
                return
            }
            Logger.log("spell check: " + searchView.query)
            // The 5 caps the number of suggestions returned for each word.
            spellCheckerSession!!.getSentenceSuggestions(
                arrayOf(TextInfo(searchView.query)), 5
            )
        } catch (nullPoint: NullPointerException) {
            Log.e("tag", "getSentenceSuggestions Error: " + nullPoint)
        }
    }


    /**
     * Looks up the fragment for the page type. If the manager already holds one under the
     * fragment's simple class name, that registered instance is shown, and it may differ from the
     * field. Otherwise the field's fragment is added under that tag. Every other page is then
     * hidden.
     */
    private fun showPage(pageType: PageType) {
        val newPage: Fragment? = when (pageType) {
            PageType.HOME_PAGE -> homeFragment
            PageType.MEDIA_PAGE -> {
                val preferences = AppPreferences.getInstance(context)
                val hasSubscribedToYoutube = preferences.isYoutubeSubscribed()
                val lastYoutubeSubscription = preferences.getLastYoutubeSubscriptionTime()

                // three days since the last reminder
                val hasExpired = lastYoutubeSubscription != 0L
                        && (System.currentTimeMillis() - lastYoutubeSubscription) > 259200000
                // The dialog is posted 2 s later, but the time is stored at once, so visits within
                // the next three days skip the reminder.
                if (!hasSubscribedToYoutube && hasExpired) {
                    Handler().postDelayed({
                        RateDialog(context, R.style.Dialog).show()
                    }, 2000)
                    preferences.setLastYoutubeSubscriptionTime(System.currentTimeMillis())
                }
                mediaFragment
            }
            PageType.FAVOURITES_PAGE -> favouritesFragment
            else -> null
        }
        if (newPage != null) {
            val fragmentManager = supportFragmentManager
            val newFragmentName = newPage.javaClass.simpleName
            if (fragmentManager.findFragmentByTag(newFragmentName) != null) {
                val transaction = fragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                val page = fragmentManager.findFragmentByTag(newFragmentName)
                transaction.show(page!!)
                transaction.commit()
            } else {
                val transaction = fragmentManager.beginTransaction()
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                transaction.add(R.id.fragment_container, newPage, newFragmentName)
                transaction.commit()
            }
            // Every other page found by tag is hidden in its own transaction. setSearchFocused(false) runs once
            // for each page hidden.
            for (fragment in fragments) {
                val fragmentName = fragment.javaClass.simpleName
                // Pages are matched by simple class name, the same tag used when adding them, so
                // only fragments added here are hidden.
                if (newFragmentName != fragmentName && fragmentManager.findFragmentByTag(fragmentName) != null) {
                    val transaction = fragmentManager.beginTransaction()
                    val page = fragmentManager.findFragmentByTag(fragmentName)
                    transaction.hide(page!!)
                    transaction.commit()
                    searchView.setSearchFocused(false)
                }
            }
            currentPage = pageType
        }
    }

    /**
     * Both database files must exist and be at least 100000 bytes long; otherwise the directory is
     * prepared, the old database is removed and a download is offered. The update check runs only
     * when both files pass, so one pass never shows both prompts.
     */
    private fun checkDatabase() {
        val databaseFile = File(AppFiles.databaseFile)
        val secondDatabase = File(AppFiles.secondaryDatabaseFile)
        if (!databaseFile.exists() || databaseFile.length() < 100000
                || !secondDatabase.exists() || secondDatabase.length() < 100000) {
            val databaseDirectory = File(AppFiles.databaseDirectory)
            if (!databaseDirectory.exists()) {
                // mkdir creates only the last path component, so the parent directory must already
                // exist.
                databaseDirectory.mkdir()
            }
            val oldDatabaseFile = File(AppFiles.oldDatabaseFile)
            if (oldDatabaseFile.exists()) {
                AppUtils.deleteFolder(oldDatabaseFile)
            }

            showDatabaseDialog()
        } else {
            checkAppUpdate()
        }
    }

    /**
     * The server is asked at most once per 86,400,000 ms (24 × 60 × 60 × 1000). markUpdateChecked
     * runs before the null check, so it runs even when no version comes back.
     */
    private fun checkAppUpdate() {
        val preferences = AppPreferences.getInstance(context)
        val lastCheck = preferences.getLastUpdateCheck()
        // check at most once a day
        if (System.currentTimeMillis() - lastCheck > 86400000) {
            val versionChecker = VersionChecker(object : MediaRepository.VersionCallback {
                override fun onVersionReceived(appVersion: AppVersion?) {
                    AppPreferences.getInstance(context).markUpdateChecked()
                    if (appVersion != null) {
                        val packageInfo: PackageInfo
                        var currentVersion: Long = 0
                        // longVersionCode exists from API 28 (P) on. Older releases only have the
                        // int versionCode.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            packageInfo = packageManager.getPackageInfo(packageName, 0)
                            currentVersion = packageInfo.longVersionCode
                        } else {
                            packageInfo = packageManager.getPackageInfo(packageName, 0)
                            currentVersion = packageInfo.versionCode.toLong()
                        }
                        // An app update takes priority, and the database version is compared only
                        // when the app is current. For example, server app 12 against installed 11
                        // shows only the app prompt. Server app 11 with database 5 against a local
                        // 4 shows the database prompt, which leads to showDatabaseDialog.
                        if (appVersion.appVersion > currentVersion) {
                            val alertDialogBuilder = AlertDialog.Builder(context)
                            alertDialogBuilder.setTitle(R.string.update_available_title)
                            alertDialogBuilder.setMessage(R.string.app_update_available)
                            alertDialogBuilder.setCancelable(true)
                            alertDialogBuilder.setPositiveButton(R.string.update, DialogInterface.OnClickListener { dialog, which ->
                                AppActions.instance.openStore(context)
                            })
                            alertDialogBuilder.setNegativeButton(R.string.cancel, null)
                            alertDialogBuilder.create().show()
                        } else {
                            val currentDatabaseVersion = DatabaseHelper.getInstance().primaryDb.version
                            if (appVersion.databaseVersion > currentDatabaseVersion.toLong()) {
                                val alertDialogBuilder = AlertDialog.Builder(context)
                                alertDialogBuilder.setTitle(R.string.update_available_title)
                                alertDialogBuilder.setMessage(R.string.databse_update_available)
                                alertDialogBuilder.setCancelable(true)
                                alertDialogBuilder.setPositiveButton(R.string.update, DialogInterface.OnClickListener { dialog, which -> showDatabaseDialog() })
                                alertDialogBuilder.setNegativeButton(R.string.cancel, null)
                                alertDialogBuilder.create().show()
                            }
                        }
                    }
                }
            })
            versionChecker.execute(AppFiles.executor.get())
        }
    }

    private val searchCallback = object : SearchTask.Callback {
        // The callback records the detected language in searchLanguage, which performSearch later
        // turns into a result state. It also swaps the search direction with swapLanguages when it does not
        // match.
        override fun onSearchResult(query: String?, searchedWordList: List<SearchedWord>, state: WordState) {
            searchView.swapSuggestions(searchedWordList)
            searchLanguage = state
            // Swapping makes the view's source language match the detected state. NOT_FOUND leaves
            // the direction as it is.
            when (state) {
                WordState.ENGLISH -> {
                    if (searchView.sourceLanguageCode != LanguageSettings.instance.englishCode())
                        searchView.swapLanguages()

                }
                WordState.OTHER -> {
                    if (searchView.sourceLanguageCode != LanguageSettings.instance.otherCode())
                        searchView.swapLanguages()
                }
                else -> {}
            }
            // An empty match list is what starts the spell checker. Any match hides a panel left
            // over from the previous query.
            if (searchedWordList.isEmpty()) {
                // no result
                noResults = true
                runSpellCheck()
            } else {
                // have result
                noResults = false
                if (spellCheckVisible) {
                    spellCheckVisible = false
                    setSpellCheckVisibleView(false)
                }
            }
        }
    }

    /**
     * Returns true when either side of the view's language pair is neither the English code nor
     * the other code. For example, English source with a third code as destination gives true, so
     * runTextSearch clears suggestions and performSearch forces result state 2.
     */
    private fun isAnotherLanguageSelected(): Boolean {
        return if (searchView.sourceLanguageCode != LanguageSettings.instance.englishCode() && searchView.sourceLanguageCode != LanguageSettings.instance.otherCode())
            true
        else searchView.destinationLanguageCode != LanguageSettings.instance.englishCode() && searchView.destinationLanguageCode != LanguageSettings.instance.otherCode()
    }

    /**
     * Without the permission, the request uses code 613. onRequestPermissionsResult then starts
     * the recognizer if it is granted.
     */
    private fun startVoiceInput() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                launchSpeechRecognizer()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 613)
            }
        } else {
            launchSpeechRecognizer()
        }
    }

    /**
     * The query listener is detached while the text is set and reattached afterwards. Without
     * that, setSearchText would trigger runTextSearch, restart the suggestion search and reset
     * searchLanguage. A ResultFragment whose view is ready is reused; otherwise a new one replaces
     * the container content on the back stack.
     */
    private fun performSearch(query: String?) {
        if (!query.isNullOrEmpty()) {
            clearQueryListener()
            searchView.setSearchText(query)
            setUpQueryListener()
            inSearchMode = true
            bottomNavigationView!!.visibility = View.GONE
            searchView.setLeftActionMode(3)
            searchView.clearSuggestions()
            searchView.setSearchFocused(false)
            if (spellCheckVisible) {
                spellCheckVisible = false
                setSpellCheckVisibleView(false)
            }
            // There is no else branch, so this when expression has to cover every WordState value.
            var resultState = when (searchLanguage) {
                WordState.ENGLISH -> 0
                WordState.OTHER -> 1
                WordState.NOT_FOUND -> 2
            }
            if (isAnotherLanguageSelected()) {
                Logger.log("another is choosed")
                resultState = 2
            }
            val resultFragment: ResultFragment? = supportFragmentManager.findFragmentByTag(ResultFragment.TAG) as ResultFragment?

            if (resultFragment != null && resultFragment.isViewReady) {
                resultFragment.showResult(query.lowercase(), resultState)
            } else {
                val newResultFragment = ResultFragment()
                val arguments = Bundle()
                arguments.putString("selected_word_bundle_key", query)
                arguments.putInt("result_state_bundle_key", resultState)
                newResultFragment.arguments = arguments
                val transactionResult = supportFragmentManager.beginTransaction()
                transactionResult.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                // replace removes the page fragments from the container. addToBackStack lets a
                // back press pop the result and restore them.
                transactionResult.replace(R.id.fragment_container, newResultFragment, ResultFragment.TAG)
                transactionResult.addToBackStack(null)
                transactionResult.commit()
                Logger.log("resultState: " + resultState)

            }
        }
    }

    private fun searchWithLanguageDetection(wordToSearch: String) {
        // The English check runs first, then the other language. A word that passes neither
        // becomes NOT_FOUND, which is result state 2.
        searchLanguage = if (AppUtils.isEnglish(wordToSearch)) {
            WordState.ENGLISH
        } else {
            if (AppUtils.isOther(wordToSearch))
                WordState.OTHER
            else
                WordState.NOT_FOUND
        }
        performSearch(wordToSearch)
    }

    /**
     * Handles two inputs. One is a text/plain share: single words are searched directly, while
     * multi-word text is placed in the search box. The other is extras from the app's own
     * launches: a search word under "search_word_bundle_key" and a "speech" flag.
     */
    private fun handleIntentExtras(intent: Intent) {
        Logger.log("handleExtras")
        val action = intent.action
        val type = intent.type
        if (Intent.ACTION_SEND == action && type != null) {
            if ("text/plain" == type) {
                val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                Log.i("tag", "sharedText: " + sharedText)
                if (sharedText != null) {
                    if (sharedText.trim().contains(" ")) {
                        searchView.setSearchFocused(true)
                        searchView.setSearchText(sharedText)
                        runTextSearch(sharedText)
                        // For multi-word text runSpellCheck finds a space and only hides the
                        // panel.
                        runSpellCheck()
                    } else {
                        searchWithLanguageDetection(sharedText.trim())
                    }
                }
            }
        } else {
            val bundle = intent.extras
            if (bundle != null) {
                Log.i("tag", "extras != null")
                val wordToSearch = bundle.getString("search_word_bundle_key")
                Log.i("tag", "wordToSearch: " + wordToSearch)
                if (wordToSearch != null) {
                    // trim { it <= ' ' } strips spaces and control characters from both ends
                    // before the inner-space test.
                    if (wordToSearch.trim { it <= ' ' }.contains(" ")) {
                        searchView.setSearchText(wordToSearch)
                    } else {
                        searchWithLanguageDetection(wordToSearch)
                    }
                }
                // getBoolean returns false when the key is absent, so voice input starts only when
                // the flag is set.
                if (bundle.getBoolean("speech")) {
                    Log.i("tag", "speeeeeeeeeech")
                    startVoiceInput()
                }
            } else {
                Log.i("tag", "extras == null")
            }
        }
    }

    private fun setUpNavigationDrawer() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)!!
        // No toolbar is passed; the search view's menu button opens the drawer instead, as
        // attached below.
        val toogle = ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        drawerLayout.addDrawerListener(toogle)
        toogle.syncState()
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                // The keyboard is hidden whenever the drawer opens, so it does not cover the
                // drawer.
                AppUtils.hideKeyboard(this@MainActivity)
            }

            override fun onDrawerClosed(drawerView: View) {
            }
        })
        val navigationView = findViewById<NavigationView>(R.id.nav_view)!!
        // Clearing first stops items from doubling if this runs again. The menu with the
        // remove-ads entry is chosen by canRemoveAds.
        navigationView.menu.clear()
        if (AppActions.instance.canRemoveAds()) {
            navigationView.inflateMenu(R.menu.nav_drawer_with_remove_ad)
        } else {
            navigationView.inflateMenu(R.menu.nav_drawer)
        }
        navigationView.setNavigationItemSelectedListener(this)
        searchView.attachNavigationDrawerToMenuButton(drawerLayout)
    }

    // Implement nav drawer menu items click listener
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        item.isChecked = false
        when (item.itemId) {
            R.id.nav_my_words -> showPage(PageType.FAVOURITES_PAGE)
            R.id.nav_settings -> {
                val i = Intent(context, SettingActivity::class.java)
                startActivity(i)
                finish()
            }
            R.id.nav_share -> AppActions.instance.share(context)
            R.id.nav_rate_us -> AppActions.instance.rate(context)
            R.id.nav_about -> {
                val aboutIntent = Intent(context, AboutUsActivity::class.java)
                startActivity(aboutIntent)
            }
            R.id.nav_contact_us -> {
                val contactUsIntent = Intent(context, ContactUsActivity::class.java)
                startActivity(contactUsIntent)
            }
            R.id.nav_remove_ads -> if (AppActions.instance.canRemoveAds()) {
                // Passing false makes the new client start the purchase flow once setup succeeds.
                setUpBillingClient(false)
            }
        }

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)!!
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    private fun initFirebase() {
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(InstanceIdListener)
    }

    /**
     * These singleton objects hold no reference to the activity.
     */
    private object InstanceIdListener : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {}
    }

    /**
     * The fields must be set before the array, and the array before showPage, which iterates it.
     */
    private fun setUpFragments() {
        homeFragment = HomePageFragment()
        mediaFragment = MediaPageFragment()
        favouritesFragment = FavouritesFragment()
        fragments = arrayOf(homeFragment!!, mediaFragment!!, favouritesFragment!!)
        showPage(PageType.HOME_PAGE)
    }

    /**
     * English is the base source and the other language the base destination. Find, search and
     * suggestion clicks all go through performSearch; the mic item goes through startVoiceInput.
     */
    private fun setUpSearchView() {
        searchView.setBaseSourceLang(net.arlib.floatingsearchview.LanguageItem(LanguageSettings.instance.defaultSourceCode(), LanguageSettings.instance.englishCode()))
        searchView.setBaseDestLang(net.arlib.floatingsearchview.LanguageItem(LanguageSettings.instance.defaultDestCode(), LanguageSettings.instance.otherCode()))
        setUpQueryListener()
        searchView.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.search_find_action -> {
                    val word = searchView.query
                    performSearch(word)
                }
                R.id.search_mic_action -> {
                    startVoiceInput()
                }
            }
        }
        searchView.setOnSearchListener(object : FloatingSearchView.OnSearchListener {
            override fun onSearchAction(currentQuery: String) {
                performSearch(currentQuery)
            }

            override fun onSuggestionClicked(searchSuggestion: SearchSuggestion) {
                performSearch(searchSuggestion.word)
            }
        })
        searchView.setOnHomeActionClickListener {
            // In search mode the home action acts as a back press and leaves the result view.
            if (inSearchMode) {
                onBackPressed()
            }
            if (spellCheckVisible) {
                spellCheckVisible = false
                setSpellCheckVisibleView(false)
            }
        }
        searchView.setOnClearSearchActionListener {
            if (spellCheckVisible) {
                spellCheckVisible = false
                setSpellCheckVisibleView(false)
            }
        }
        searchView.setOnFocusChangeListener(object : FloatingSearchView.OnFocusChangeListener {
            override fun onFocus() {
                // search mode
                val text = searchView.query
                // On focus, existing text is searched again so the suggestion list is refilled.
                if (text.isNotEmpty()) {
                    runTextSearch(searchView.query)
                    searchView.inflateOverflowMenu(R.menu.search_focused_menu)
                }
            }

            override fun onFocusCleared() {
                // normal mode
                spellCheckVisible = false
                setSpellCheckVisibleView(false)
                searchView.inflateOverflowMenu(R.menu.search_default_menu)
            }
        })

        searchView.setTranslateViewListener(object : FloatingSearchView.TranslateViewListener {
            override fun onLanguagesSwapped() {
                val text = searchView.query
                // After a swap the suggestion search reruns in the new direction.
                runTextSearch(text)
            }
        })
    }

    private fun startSpellChecker(locale: Locale) {
        val textServicesManager = applicationContext.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE) as TextServicesManager
        // The final false means the given locale is used rather than the user's spell-checker
        // language setting. The call can return null, which runSpellCheck treats as no spell
        // checking.
        spellCheckerSession = textServicesManager.newSpellCheckerSession(null, locale, this, false)
    }

    private fun setUpSuggestionList() {
        val spellCheckerList = spellCheckerListView!!
        spellCheckerList.layoutManager = LinearLayoutManager(context)
        suggestionAdapter = SuggestionAdapter(suggestions)
        suggestionAdapter!!.setOnItemClickListener(object : SuggestionAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                searchView.clearSearchFocus()
                // U+200B zero-width spaces are stripped before the word is searched.
                val wordToSearch = suggestions[position].replace("\u200B", "")
                noResults = false
                searchWithLanguageDetection(wordToSearch)
            }
        })
        spellCheckerListView!!.adapter = suggestionAdapter
    }

    /**
     * Order matters: context is set first because later steps use it. The search view is set up
     * before handleIntentExtras, which writes to it. Fragments are set up before a search from
     * extras can replace the container. Billing here passes true, so it only restores ownership.
     */
    private fun initViews() {
        // set up variables
        context = this@MainActivity
        // Both engines report to onInit, which runs once for each engine and dereferences both
        // fields.
        ukSpeech = TextToSpeech(context, this)
        usSpeech = TextToSpeech(context, this)

        // set up items
        bottomNavigationView!!.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.bottom_nav_home -> {
                    showPage(PageType.HOME_PAGE)
                    true
                }
                R.id.bottom_nav_favourite -> {
                    showPage(PageType.FAVOURITES_PAGE)
                    true
                }
                R.id.bottom_nav_iLearn -> {
                    showPage(PageType.MEDIA_PAGE)
                    true
                }
                else -> false
            }
        }

        // set up drawer
        setUpNavigationDrawer()
        // set up search view
        setUpSearchView()
        // set up spellChecker suggestion listView
        setUpSuggestionList()
        // set up google firebase
        initFirebase()
        // set up fragments
        setUpFragments()
        // handle intent extras
        handleIntentExtras(intent)
        // subscribe topic
        TopicSubscriber.subscribeIfNeeded(context)

        if (AppActions.instance.canRemoveAds()) {
            setUpBillingClient(true)
        }

    }

    /**
     * Voice results are offered as suggestions rather than searched, so the user picks one.
     */
    fun showVoiceResults(voiceResults: ArrayList<String>) {
        searchView.clearSearchFocus()
        spellCheckVisible = false
        setSpellCheckVisibleView(false)
        val searchedWords = ArrayList<SearchedWord>()
        for (voiceResult in voiceResults) {
            searchedWords.add(SearchedWord(voiceResult))
        }
        searchView.swapSuggestions(searchedWords)
    }

    /**
     * Request code 567 must match the check in onActivityResult. Up to 10 US-English free-form
     * results are requested.
     */
    private fun launchSpeechRecognizer() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak somthing...")
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10)
        try {
            startActivityForResult(intent, 567)
        } catch (ex: ActivityNotFoundException) {
            val content = getString(R.string.speech_not_supported)
            showSnackbar(content)
        }


    }

    /**
     * Queries details for the remove-ads SKU and launches the flow with the first entry. The
     * purchase outcome arrives in purchaseListener. ITEM_ALREADY_OWNED turns ads off and tells the
     * user.
     */
    private fun launchPurchaseFlow() {
        if (billingClient!!.isReady) {
            Log.i("ads", "billing clinet is ready")
            val skuList = ArrayList<String>()
            skuList.add(getString(R.string.remove_ad_id))
            val params = SkuDetailsParams.newBuilder()
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
            billingClient!!.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                if (billingClient!!.isReady) {
                    Log.i("ads", "onSkuDetailsResponse skuDetailsList: $skuDetailsList")
                    if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {
                        val flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList[0])
                                .build()
                        val responseCode = billingClient!!.launchBillingFlow(this@MainActivity, flowParams).responseCode
                        if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                            if (!AppPreferences.getInstance(App.appContext).setCanShowAds(false)) {
                                AppPreferences.getInstance(App.appContext).setCanShowAds(false)
                            }
                            AlertDialog.Builder(this@MainActivity)
                                    .setMessage(R.string.allready_removed_ads)
                                    .setPositiveButton(R.string.ok, null)
                                    .create().show()
                        }
                    }
                }
            }
        }
    }

    private fun clearQueryListener() {
        searchView.setOnQueryChangeListener(null)
    }

    /**
     * Three cases. A language pair outside the two supported ones only clears suggestions. An
     * empty query hides the spell panel and the suggestions. Otherwise the source code picks the
     * search language, and a SearchTask reports back to searchCallback.
     */
    private fun runTextSearch(wordToSearch: String) {
        if (isAnotherLanguageSelected()) {
            Logger.log("another is choosed")
            searchView.clearSuggestions()

        } else if (wordToSearch.isEmpty()) {
            // hide spellCheck view
            if (spellCheckVisible) {
                spellCheckVisible = false
                setSpellCheckVisibleView(false)

            }
            // hide search result
            searchView.clearSuggestions()
        } else {
            val sourceLanguageCode = searchView.sourceLanguageCode
            val activeLang = when (sourceLanguageCode) {
                LanguageSettings.instance.englishCode() -> WordState.ENGLISH
                LanguageSettings.instance.otherCode() -> WordState.OTHER
                else -> WordState.NOT_FOUND
            }
            SearchTask(wordToSearch, activeLang, searchCallback).execute()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the recognizer request (567) is handled, and only when it succeeded with data.
        if (requestCode == 567 && resultCode == Activity.RESULT_OK && data != null) {
            val voiceResults = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (voiceResults != null) {
                for (i in voiceResults) {
                    Log.i("tag", "onActivityResult: " + i)
                }
                showVoiceResults(voiceResults)
            }
        }
    }

    /**
     * Checked in order: open drawer, then search mode, where super pops the result fragment, then
     * a non-home page, then the home page with press-twice-to-exit. The spell panel is hidden on
     * every path.
     */
    override fun onBackPressed() {
        spellCheckVisible = false
        setSpellCheckVisibleView(false)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)!!
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else if (inSearchMode) {
            bottomNavigationView!!.visibility = View.VISIBLE
            searchView.setLeftActionMode(1)
            inSearchMode = false
            super@MainActivity.onBackPressed()
        } else if (currentPage != PageType.HOME_PAGE) {
            val manager = supportFragmentManager
            if (manager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack() // go back to the previous fragment
            } else {
                // Setting selectedItemId fires the bottom navigation listener from initViews,
                // which calls showPage(HOME_PAGE).
                bottomNavigationView!!.selectedItemId = R.id.bottom_nav_home // go back to home page
            }
        } else {
            handleBackPress()
        }
    }

    fun getSearchView(): FloatingSearchView {
        return searchView
    }


    /**
     * The icon shows the mode the button switches to: a day icon in night mode, a night icon
     * otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val nightModeItem = menu.findItem(R.id.action_night)
        val appPreferences = AppPreferences.getInstance(context)
        nightModeItem.setIcon(if (appPreferences.isNightMode()) R.drawable.toolbar_day else R.drawable.toolbar_night)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> {
                val i = Intent(context, SettingActivity::class.java)
                startActivity(i)
                finish()
                return true
            }
            // The new mode is stored and applied, then recreate rebuilds the activity with the
            // matching theme from onCreate.
            R.id.action_night -> {
                val appPreferences = AppPreferences.getInstance(context)
                val isNightMode = appPreferences.isNightMode()
                AppPreferences.getInstance(context).setNightMode(!isNightMode)
                App.applyTheme(!isNightMode)
                if (isNightMode) item.setIcon(R.drawable.toolbar_day)
                else item.setIcon(R.drawable.toolbar_night)
                recreate()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * shutdown releases each engine's resources. Calls to speak after this would use a released
     * engine.
     */
    override fun onDestroy() {
        if (ukSpeech != null) {
            ukSpeech!!.stop()
            ukSpeech!!.shutdown()
        }
        if (usSpeech != null) {
            usSpeech!!.stop()
            usSpeech!!.shutdown()
        }
        super.onDestroy()
    }

    /**
     * The session is closed on every pause. onResume creates a new one.
     */
    override fun onPause() {
        super.onPause()
        spellCheckerSession?.close()
        AppUtils.hideKeyboard(this)
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The array is empty when the permission request was interrupted, so nothing is read from
        // it.
        if (grantResults.isEmpty()) {
            return
        }
        if (requestCode == 613) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchSpeechRecognizer()
            } else {
                val permission = resources.getString(R.string.speech)
                showSpeechPermissionDialog(permission)
            }
        }
    }

    /**
     * Runs on every resume, including after the download restart. The database check is delayed by
     * 700 ms, and the update check within it is still limited to once a day.
     */
    override fun onResume() {
        super.onResume()

        // check database
        Handler().postDelayed({ this.checkDatabase() }, 700)

        startSpellChecker(Locale.US)
    }

    /**
     * Flattens the suggestions of every sentence and word into one list; one word with three
     * suggestions gives three rows. The panel becomes visible only for a non-empty list. An empty
     * list hides the "did you mean" label and empties the rows, but leaves the panel's visibility
     * alone.
     */
    override fun onGetSentenceSuggestions(results: Array<SentenceSuggestionsInfo>) {
        Logger.log("onGetSentenceSuggestions")
        suggestions.clear()
        for (result in results) {
            for (i in 0 until result.suggestionsCount) {
                for (j in 0 until result.getSuggestionsInfoAt(i).suggestionsCount) {
                    Logger.log("spell checker suggests: " + result.getSuggestionsInfoAt(i).getSuggestionAt(j))
                    suggestions.add(result.getSuggestionsInfoAt(i).getSuggestionAt(j))
                }
            }
        }
        if (suggestions.isNotEmpty()) {
            if (!spellCheckVisible) {
                spellCheckVisible = true
                setSpellCheckVisibleView(true)
            }
            didYouMeanTxv!!.visibility = View.VISIBLE
            suggestionAdapter!!.notifyDataSetChanged()
        } else {
            didYouMeanTxv!!.visibility = View.GONE
            suggestionAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Only sentence-level results are requested in runSpellCheck, so nothing is done here.
     */
    override fun onGetSuggestions(results: Array<SuggestionsInfo>) {
        Logger.log("onGetSuggestions")

    }

    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    // Text To Speach stuffs
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val ukResult = ukSpeech!!.setLanguage(Locale.UK)
            usSpeech!!.setLanguage(Locale.US)
            if (ukResult == TextToSpeech.LANG_MISSING_DATA || ukResult == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported")
            }
            ukSpeech!!.setOnUtteranceCompletedListener(UtteranceListener)
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    /**
     * QUEUE_FLUSH drops anything still queued on this engine before speaking.
     */
    fun speakBritish(text: String) {
        ukSpeech!!.speak(text, TextToSpeech.QUEUE_FLUSH, null)
        val message = getString(R.string.tts_toast)
        showSnackbar(message)
    }

    fun speakAmerican(text: String) {
        usSpeech!!.speak(text, TextToSpeech.QUEUE_FLUSH, null)
        val message = getString(R.string.tts_toast)
        showSnackbar(message)
    }

    private object UtteranceListener : TextToSpeech.OnUtteranceCompletedListener {
        override fun onUtteranceCompleted(uttId: String?) {

        }
    }

    /**
     * Only PURCHASED purchases are handled; pending ones are ignored. Ads are turned off first. A
     * purchase that is not yet acknowledged is then acknowledged with its token, as the billing
     * library requires.
     */
    fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!AppPreferences.getInstance(App.appContext).setCanShowAds(false)) {
                AppPreferences.getInstance(App.appContext).setCanShowAds(false)
            }
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams
                        .newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener)
            }
        }

    }

}
