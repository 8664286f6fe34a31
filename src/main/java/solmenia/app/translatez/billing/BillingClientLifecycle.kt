/*
 * Wraps one Play Billing client as a lifecycle observer, created once per process through
 * getOrCreate. On create it builds the client and connects on an IO coroutine; once setup reports
 * OK it requests SKU details for the in-app and subscription lists, then queries owned purchases.
 * Purchases from those queries or from purchase callbacks go through processPurchases. That method
 * keeps PURCHASED ones with a valid signature, sets the premium flag in PremiumManager and the
 * premium LiveData, and acknowledges new ones. SKU details are cached in skuDetailsMap and
 * signalled through skuDetailsLoaded. billingClient is lateinit, so create must run before any
 * other method that uses it.
 */
package solmenia.app.translatez.billing

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import solmenia.app.translatez.application.MainApplication
import solmenia.app.translatez.helper.PremiumManager
import solmenia.app.translatez.utils.AppLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This Lifecycle object handles querying Google Play Billing. It's our
 * one-stop shop for buy/subscribe flows and all communications with Google
 * Play. It also maintains in-memory cache of the SKU details and entitlements
 */
class BillingClientLifecycle private constructor(
    private val application: Application
) : LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Exposed values
     */

    // Purchases
    val premium = MutableLiveData<Boolean>(PremiumManager.getInstance().isPremium())

    // SkuDetails for all known SKUs.
    val skuDetailsLoaded = MutableLiveData<Boolean>(false)
    /**
     * Filled by the SKU detail callbacks, keyed by SKU string; entries are added or replaced but
     * never removed. skuDetailsLoaded turns true after the first non-empty OK response, so at that
     * moment only one SKU type may be present.
     */
    val skuDetailsMap: MutableMap<String, SkuDetails> = mutableMapOf()

    /**
     * Other members
     */
    // The billing client
    private lateinit var billingClient: BillingClient

    /**
     * Create the Billing Client and set listeners
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        AppLogger.log(TAG, "ON_CREATE")
        // The listener set here is this object, so completed or changed purchases arrive in
        // onPurchasesUpdated.
        val builder = BillingClient.newBuilder(application.applicationContext)
        builder.setListener(this)
        builder.enablePendingPurchases()
        billingClient = builder.build()
        // Connecting off the main thread; the result comes back through onBillingSetupFinished or
        // onBillingServiceDisconnected.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            connectToPlayBillingService()
        }
    }

    /**
     * Tear down
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        AppLogger.log(TAG, "ON_DESTROY")
        // endConnection is only called on a connected client; after it, the client is not rebuilt
        // unless create runs again.
        if (billingClient.isReady) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection()
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        AppLogger.log(TAG, "onBillingSetupFinished: $responseCode $debugMessage")
        // Any other setup code is only logged, and no retry is started from here.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready. You can query purchases here.
            // This doesn't mean that your app is set up correctly in the Google Play Console.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                // Both SKU queries are asynchronous, so queryPurchases runs without waiting for
                // their results.
                querySkuDetailsAsync(BillingClient.SkuType.INAPP, inAppSkus)
                querySkuDetailsAsync(BillingClient.SkuType.SUBS, subscriptionSkus)
                queryPurchases()
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        AppLogger.log(TAG, "onBillingServiceDisconnected")
        // Reconnects on every disconnect; connectToPlayBillingService does nothing if the client
        // is already ready.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            connectToPlayBillingService()
        }
    }

    /**
     * In order to make purchases, you need to connect to the Billing service first.
     *
     * Returns true if a new connection was started.
     */
    fun connectToPlayBillingService(): Boolean {
        AppLogger.log(TAG, "connectToPlayBillingService")
        // True only means an attempt was started, not that it succeeded; the outcome arrives in
        // the state listener callbacks.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Launch a billing flow
     */
    fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        val builder = BillingFlowParams.newBuilder()
        builder.setSkuDetails(skuDetails)
        val params = builder.build()
        // This code only covers launching the flow; the purchase result comes later through
        // onPurchasesUpdated.
        val responseCode = billingClient.launchBillingFlow(activity, params).responseCode
        // A failed launch logs one failure event whatever the SKU; a successful launch logs an
        // event only for the three known SKUs, and nothing for any other SKU.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            MainApplication.logAnalyticsEvent("zz_launch_billing_failed", 1.0f)
        }
        else if (skuDetails.sku == "onetime") {
            MainApplication.logAnalyticsEvent("zz_launch_billing_onetime", 1.0f)
        }
        else if (skuDetails.sku == "sub.monthly") {
            MainApplication.logAnalyticsEvent("zz_launch_billing_monthly", 1.0f)
        }
        else if (skuDetails.sku == "sub.yearly.trial1") {
            MainApplication.logAnalyticsEvent("zz_launch_billing_yearly_trial", 1.0f)
        }
    }

    /**
     * Query Google Play Billing for existing purchases.
     *
     */

    fun queryPurchases(showToast: Boolean = false) {

        AppLogger.log(TAG, "queryPurchasesAsync called")

        // Merges both SKU types into one batch; the set drops duplicate Purchase entries.
        val purchasesSet: MutableSet<Purchase> = HashSet() // empty set

        val purchasesInResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)

        // purchasesList can be null, in which case the log shows null and nothing is added.
        AppLogger.log(TAG, "queryPurchasesAsync INAPP results: " + purchasesInResult.purchasesList?.size)

        purchasesInResult.purchasesList?.let {
            purchasesSet.addAll(it)
        }

        // When subscriptions are unsupported or the check fails, only in-app purchases decide the
        // premium state.
        if (isSubscriptionSupported()) {
            val purchasesResult =
                billingClient.queryPurchases(BillingClient.SkuType.SUBS)
            purchasesResult.purchasesList?.let {
                purchasesSet.addAll(it)
            }
            AppLogger.log(
                TAG,
                "queryPurchasesAsync SUBS results: " + purchasesResult.purchasesList?.size
            )
        }

        // An empty set is still processed, which clears premium.
        processPurchases(purchasesSet, showToast)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {

        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(TAG, "onPurchasesUpdated: $responseCode $debugMessage")
        // Response codes not listed here, such as ERROR or BILLING_UNAVAILABLE, get only the debug
        // log above.
        when (responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.OK -> {
                // processPurchases judges premium from this batch alone, so an OK update with an
                // empty list clears premium; a null list changes nothing.
                purchases?.apply { processPurchases(purchases.toSet()) }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                AppLogger.log(TAG, "onPurchasesUpdated: User canceled the purchase")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                AppLogger.log(TAG, "onPurchasesUpdated: The user already owns this item")
                // Re-queries everything so the premium state matches what Play reports as owned.
                queryPurchases()
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Keeps the purchases with a valid signature, updates the premium state and
     * acknowledges the valid purchases. Runs in a coroutine.
     */
    private fun processPurchases(purchasesList: Set<Purchase>, showToast: Boolean = false) {
        // Work runs on an IO coroutine, so callers return before premium is updated.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            AppLogger.log(TAG, "processPurchases called")
            val validPurchases = ArrayList<Purchase>()
            AppLogger.log("BillingLifecycle", "processPurchases " + "newBatch content $purchasesList")
            // PENDING and UNSPECIFIED purchases never count, so a batch holding only pending
            // purchases leaves premium false.
            purchasesList.forEach { purchase ->
                when (purchase.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        if (verifyPurchase(purchase)) {
                            validPurchases.add(purchase)
                        }
                    }
                    Purchase.PurchaseState.PENDING -> {
                        AppLogger.log(TAG, "Received a pending purchase of SKU: ${purchase.sku}")
                    }
                    Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                        /*ignore*/
                    }
                }
            }
            // Example: a batch with one PURCHASED item whose signature fails and one PENDING item
            // leaves validPurchases empty, so premium becomes false.
            if (validPurchases.size == 0) {
                PremiumManager.getInstance().setPremium(false)
                // postValue is used because this runs on a background thread.
                premium.postValue(false)
                if (showToast) {
                    // Toasts must be shown on the main thread, hence the post to the main looper.
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            Toast.makeText(
                                application.applicationContext,
                                "No previous purchases were found.", Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }
            } else {
                PremiumManager.getInstance().setPremium(true)
                premium.postValue(true)
                // Premium is set before acknowledgement; an acknowledge failure is only logged and
                // does not undo premium.
                acknowledgePurchases(validPurchases)
                if (showToast) {
                    Handler(Looper.getMainLooper()).post(object : Runnable {
                        override fun run() {
                            Toast.makeText(
                                application.applicationContext,
                                "All purchases have been restored.", Toast.LENGTH_SHORT
                            ).show()
                        }
                    })
                }
            }
        }
    }

    /**
     * Call billingClient.querySkuDetailsAsync to get the SkuDetails for the given SKUs
     */
    private fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        // The SKU list and type come from the companion lists passed in by onBillingSetupFinished.
        val params = SkuDetailsParams.newBuilder().apply {
            setSkusList(skuList)
            setType(skuType)
        }.build()
        AppLogger.log(TAG, "querySkuDetailsAsync for $skuType")

        billingClient.querySkuDetailsAsync(params, object :
            SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(
                billingResult: BillingResult,
                skuDetailsList: MutableList<SkuDetails>?
            ) {
                // A failed query is only logged; skuDetailsLoaded keeps its value and the map is
                // unchanged.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    AppLogger.log(TAG, billingResult.debugMessage)
                } else {
                    // orEmpty treats a null list like an empty one, so both log the price-load
                    // failure event.
                    if (skuDetailsList.orEmpty().isEmpty()) {
                        MainApplication.logAnalyticsEvent("zz_load_price_failed", 1.0f)
                    } else {
                            skuDetailsList?.apply {
                            forEach { skuDetails ->
                                skuDetailsMap[skuDetails.sku] = skuDetails
                            }
                        }
                        // Posted once per successful query type, so it can be set true twice.
                        skuDetailsLoaded.postValue(true)
                    }
                }
            }
        })
    }

    /**
     * One stateless listener is shared by every acknowledge call; only non-OK results are logged.
     */
    private object AcknowledgeListener : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                AppLogger.log(TAG, "acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}")
            }
        }
    }

    private fun acknowledgePurchases(purchases: List<Purchase>) {
        // Acknowledge the purchases that are not acknowledged yet
        purchases.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().apply {
                        setPurchaseToken(purchase.purchaseToken)
                    }.build()
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, AcknowledgeListener)
            }
        }
    }

    /**
     * Signature verification
     */
    private fun verifyPurchase(purchase: Purchase): Boolean {
        // Checks the raw purchase JSON against its signature with PurchaseVerifier; a false result
        // drops the purchase from the valid list.
        val base64Key = PurchaseVerifier.base64Key
        return PurchaseVerifier.verifyPurchase(base64Key, purchase.originalJson, purchase.signature)
    }

    /**
     * Checks with BillingClient.isFeatureSupported whether subscriptions are supported
     */
    private fun isSubscriptionSupported(): Boolean {
        val billingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult.responseCode) {
            // On disconnect this starts a reconnect and returns false, so the current purchase
            // query skips subscriptions.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> Log.w(TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}")
        }
        return succeeded
    }

    companion object {

        private const val TAG = "BillingLifecycle"

        // These values should match the SKU values in the Google Play Store.
        private val inAppSkus = listOf("onetime")
        /**
         * These IDs are also compared literally in launchBillingFlow for analytics, so changes
         * must be made in both places.
         */
        private val subscriptionSkus = listOf("sub.monthly", "sub.yearly.trial1")

        /**
         * Volatile makes the instance written in getOrCreate visible to other threads before they
         * take the lock.
         */
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * The first caller's Application is kept; later calls ignore their argument and return the
         * existing instance.
         */
        fun getOrCreate(application: Application): BillingClientLifecycle =
            INSTANCE ?: synchronized(this) {
                // Checked again inside the lock so two threads racing past the first check do not
                // create two instances.
                INSTANCE ?: BillingClientLifecycle(application)
                    .also { INSTANCE = it }
            }
    }
}
